/*
 * Checks what follows the splash: the login screen when nothing is stored, and the dashboard when
 * the state user is stored.
 */
package com.talnovio.swqd

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun splashThenLoginWhenNothingStored() {
        // With the clock halted the splash cannot advance, so it can be asserted before
        // autoAdvance lets the app move on.
        rule.mainClock.autoAdvance = false
        TestApp.launch()
        rule.onNodeWithContentDescription("splash_screen_background").assertIsDisplayed()
        rule.mainClock.autoAdvance = true
        rule.waitForText("SIGN IN")
        rule.onNodeWithText("Email").assertIsDisplayed()
    }

    @Test
    fun splashThenDashboardWithStoredLogin() {
        TestApp.launch(TestApp.stateUser)
        rule.waitForText("Our laboratories")
        rule.waitForText("West Bengal")
    }
}
