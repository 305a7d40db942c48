/*
 * Checks the dashboard for three kinds of login. The location card must show the laboratory and
 * district, only the district, or only the state. The image carousel must follow swipes and keep
 * turning by itself afterwards.
 */
package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import kotlin.math.abs
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun locationCardFollowsTheUserType() {
        // Each pair holds a login and every text its location card must show. The launched app is
        // closed before the next login.
        for ((login, texts) in listOf(
            TestApp.labUser to listOf("Amrapur District Water Testing Laboratory", "Amrapur"),
            TestApp.districtUser to listOf("Amrapur"),
            TestApp.stateUser to listOf("West Bengal")
        )) {
            val scenario = TestApp.launch(login)
            rule.waitForText("Field Test Kit")
            texts.forEach { text -> rule.waitUntil(15_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() } }
            scenario.close()
        }
    }

    @Test
    fun carouselKeepsTurningAfterASwipeToItsLastPage() {
        // The NABL caption holds the second one's words, so it is looked for first.
        val captions = listOf("NABL", "Field Test Kit", "Water Quality Testing Laboratories")
        // Returns the first caption whose node sits within 5px of the screen's horizontal middle,
        // or null while the carousel is between pages.
        fun centred(): String? {
            val middle = rule.onRoot().fetchSemanticsNode().size.width / 2f
            return captions.firstOrNull { caption ->
                rule.onAllNodesWithText(caption, substring = true).fetchSemanticsNodes()
                    .any { abs(it.boundsInRoot.center.x - middle) < 5f }
            }
        }
        TestApp.launch(TestApp.stateUser)
        rule.waitForText("Field Test Kit")
        rule.waitUntilLoaded()
        // Swiping at the caption's height keeps the gesture on the carousel rather than on other
        // parts of the screen.
        val y = rule.onNodeWithText("Field Test Kit").fetchSemanticsNode().boundsInRoot.center.y
        for (caption in listOf("Water Quality Testing Laboratories", "NABL")) {
            // A right-to-left swipe across 80% of the width moves one page forward.
            rule.onRoot().performTouchInput { swipe(Offset(width * 0.9f, y), Offset(width * 0.1f, y), 300) }
            rule.waitUntil(5_000) { centred() == caption }
        }
        // From the last page it wraps to the first, then goes on to the second.
        for (caption in listOf("Field Test Kit", "Water Quality Testing Laboratories")) {
            // The longer wait leaves room for the carousel's own timer to advance without any
            // touch.
            rule.waitUntil(30_000) { centred() == caption }
        }
    }
}
