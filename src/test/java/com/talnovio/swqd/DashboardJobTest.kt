package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
}
