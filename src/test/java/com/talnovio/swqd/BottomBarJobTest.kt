/*
 * Drives the bottom bar as a signed-in laboratory user. The social tabs must fire view intents for
 * their pages, and logout must ask first and clear the stored login only on Yes. A page that no
 * installed app can open must raise a toast.
 */
package com.talnovio.swqd

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BottomBarJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The shadow application records each activity the app starts, so the test can read the
     * intents back.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun socialTabsOpenTheirPagesAndLogoutAsksFirst() {
        TestApp.launch(TestApp.labUser)
        rule.waitForText("Our laboratories")

        rule.onNodeWithContentDescription("Facebook").performClick()
        rule.waitForIdle()
        // nextStartedActivity takes the oldest unread intent off the recorded list, so each call
        // sees the next tab's intent.
        val facebook = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, facebook.action)
        assertEquals("https://m.facebook.com/sampledepartment", facebook.dataString)
        rule.onNodeWithContentDescription("Tweeter").performClick()
        rule.waitForIdle()
        assertEquals("https://twitter.com/sampledepartment?s=08", app.nextStartedActivity.dataString)

        rule.onNodeWithContentDescription("Logout").performClick()
        rule.waitForText("Do you Want to logout?")
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        // Cancel must leave the stored login untouched.
        assertTrue(TestApp.storedLogin().loginStatus)

        rule.onNodeWithContentDescription("Home").performClick()
        rule.onNodeWithContentDescription("Logout").performClick()
        rule.waitForText("Do you Want to logout?")
        rule.onNodeWithText("Yes").performClick()
        rule.waitForText("SIGN IN")
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast())
        // Yes clears the stored login and returns to the sign-in screen with a toast.
        assertEquals(false, TestApp.storedLogin().loginStatus)
    }

    @Test
    fun pageThatNothingCanOpenIsToasted() {
        TestApp.launch(TestApp.labUser)
        rule.waitForText("Our laboratories")
        // With activity checking on, Robolectric throws when no activity resolves an intent. The
        // tap therefore exercises the path where the page cannot be opened.
        app.checkActivities(true)
        rule.onNodeWithContentDescription("Facebook").performClick()
        rule.waitForIdle()
        assertNotNull(ShadowToast.getLatestToast())
    }
}
