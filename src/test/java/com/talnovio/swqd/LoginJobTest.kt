/*
 * Drives the login screen under Robolectric and reads outcomes from Robolectric's latest toast and
 * from the login the app stored through DataStoreManager. One test walks the empty-field checks
 * and a state-level sign-in. The other tries a wrong password, an app version the stub rejects and
 * a missing network.
 */
package com.talnovio.swqd

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * performTextReplacement overwrites whatever the fields hold, so signIn can be repeated on the
     * same screen after a refused attempt.
     */
    private fun signIn(email: String, password: String) {
        rule.onNodeWithText("Email").performTextReplacement(email)
        rule.onNodeWithText("Password").performTextReplacement(password)
        rule.onNodeWithText("SIGN IN").performClick()
    }

    /**
     * Sign-in replies arrive asynchronously, so this waits up to 15 s for the latest toast to
     * equal text.
     */
    private fun waitForToast(text: String) = rule.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun stateUserSignsInAndIsStoredAsStateLevel() {
        TestApp.launch()
        rule.waitForText("SIGN IN")
        rule.onNodeWithText("SIGN IN").performClick()
        // The toast is read without waiting: the empty-field check answers on the click itself,
        // before any request is sent.
        assertEquals("Provide Email", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Email").performTextInput("state@swqd.test")
        rule.onNodeWithText("SIGN IN").performClick()
        assertEquals("Provide Password", ShadowToast.getTextOfLatestToast())

        signIn("state@swqd.test", "State@123")
        waitForToast("Login successful")
        rule.waitForText("West Bengal")
        val stored = TestApp.storedLogin()
        assertEquals(true, stored.loginStatus)
        assertEquals("SL", stored.user_type)
        assertEquals("sl-4f2a9c1e7b", stored.api_token)
        // The server's reply carries the password; it is not kept on the device.
        assertEquals("", stored.password_text)
    }

    @Test
    fun refusedSignIns() {
        TestApp.launch()
        rule.waitForText("SIGN IN")
        signIn("je.l1011@swqd.test", "wrong")
        waitForToast("Invalid email or password")

        // The stub backend is shared by the whole run, so the raised appVersion is put back in
        // finally even if the wait fails.
        TestApp.backend.appVersion = "1.6"
        try {
            signIn("je.l1011@swqd.test", "Je@12345")
            waitForToast("You are not in latest version,please update your App and then continue using")
        } finally {
            TestApp.backend.appVersion = "1.5"
        }

        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // With no active network the toast is already there right after the click, and the stored
        // login stays signed out.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        signIn("je.l1011@swqd.test", "Je@12345")
        assertEquals("Check Network", ShadowToast.getTextOfLatestToast())
        assertEquals(false, TestApp.storedLogin().loginStatus)
    }
}
