package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
        for ((login, place) in listOf(
            TestApp.labUser to "Amrapur District Water Testing Laboratory",
            TestApp.districtUser to "Amrapur",
            TestApp.stateUser to "West Bengal"
        )) {
            val scenario = TestApp.launch(login)
            rule.waitForText("Field Test Kit")
            rule.waitForText(place)
            if (login == TestApp.labUser) rule.waitForText("Amrapur")
            scenario.close()
        }
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val scenario = TestApp.launch(TestApp.stateUser)
        for ((button, screenText) in listOf(
            "Status Of Water Quality" to "Status of Water Quality",
            "PWSS" to "PWSS Scheme Coverage Status",
            "Our Treatment Units" to "Our Treatment Unit",
            "Our laboratories" to "Our Laboratories",
            "FTK" to "Water Quality Testing by FTK"
        )) {
            rule.waitForText(button)
            rule.onNodeWithText(button).performScrollTo().performClick()
            rule.waitForText(screenText)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
    }
}
