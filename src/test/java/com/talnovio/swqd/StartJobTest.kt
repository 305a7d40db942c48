package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenLoginWhenNothingStored() {
        rule.mainClock.autoAdvance = false
        rule.onNodeWithContentDescription("splash_screen_background").assertIsDisplayed()
        rule.mainClock.autoAdvance = true
        rule.waitUntil(5_000) { rule.onAllNodesWithText("SIGN IN").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Email").assertIsDisplayed()
    }
}
