/*
 * Launches the app once signed out and once as a state user. On each first screen it taps the left
 * logo and expects a toast that reports the app version.
 */
package com.talnovio.swqd

import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppVersionJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun leftLogoToastsTheVersionOnLoginAndInTheApp() {
        for ((login, screenText) in listOf(null to "SIGN IN", TestApp.stateUser to "Our laboratories")) {
            val scenario = TestApp.launch(login)
            rule.waitForText(screenText)
            // Clearing earlier toasts means the latest toast must come from this tap, not from
            // login or loading.
            ShadowToast.reset()
            rule.onNodeWithContentDescription("biswaBanglaIcon").performTouchInput { click() }
            rule.waitForIdle()
            assertEquals("App version: 1.5", ShadowToast.getTextOfLatestToast())
            scenario.close()
        }
    }
}
