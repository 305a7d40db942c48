package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
}
