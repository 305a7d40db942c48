package com.talnovio.swqd

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The "sowq" screen, its filters and the counts of POST api/get-remedial-action-count-new. */
@RunWith(RobolectricTestRunner::class)
class WaterQualityStatusJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun districtUserFiltersByBlockAndLabAndReadsTheCounts() {
        rule.openFromDashboard(TestApp.districtUser, "Status Of Water Quality", "Select District")
        // A DC user is held to the district of its login, preselected.
        rule.waitForText("Amrapur")
        rule.waitUntilLoaded()
        rule.pick("All", "Kheri")
        rule.pick("All", "Kheri Sub-Divisional Water Testing Laboratory")
        // Lab L1012 in this financial year: wq004 (arsenic, action taken), wq007 (safe), wq013
        // (odour, pending); wq017 is of the year before. Taken = unsafe - pending.
        val expected = listOf("3", "Safe Sources -1", "Unsafe Sources -2", "1", "1")
        runCatching { rule.waitUntil(15_000) { StatusScreen.counts(rule) == expected } }
        assertEquals(expected, StatusScreen.counts(rule))
    }

    @Test
    fun blockBackToAllDropsTheBlocksLabs() {
        rule.openFromDashboard(TestApp.districtUser, "Status Of Water Quality", "Select District")
        rule.waitForText("Amrapur")
        rule.waitUntilLoaded()
        rule.pick("All", "Kheri")
        rule.pick("Kheri", "All")
        // The lab field reads "All" again; its menu must not offer Kheri's laboratories any more.
        rule.onAllNodesWithText("All").onLast().performScrollTo().performClick()
        rule.waitForIdle()
        assertTrue(rule.screenTexts().toString(), rule.screenTexts().none { it.startsWith("Kheri Sub-Divisional") })
    }

    @Test
    fun labUserWithoutABlockIsToldToSelectOne() {
        rule.openFromDashboard(TestApp.labUser, "Status Of Water Quality", "Select District")
        // The lab's district comes preselected from its jurisdiction (its counts come); block and
        // lab stay "All".
        rule.waitUntil(15_000) { StatusScreen.counts(rule)[3].let { it != null && it != "0" } }
        rule.waitUntilLoaded()
        rule.onNodeWithText("Remedial Action Pending").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("Please select block", ShadowToast.getTextOfLatestToast())
    }
}

/** The "sowq" screen as a user works it; shared with RemedialActionJobTest. */
object StatusScreen {
    /** Tested, safe, unsafe, pending and taken as the "sowq" screen shows them. */
    fun counts(rule: ComposeTestRule): List<String?> {
        val texts = rule.screenTexts()
        fun after(label: String) = texts.getOrNull(texts.indexOfFirst { it.startsWith(label) } + 1)
        return listOf(
            after("Total no. of Drinking Water"),
            texts.firstOrNull { it.startsWith("Safe Sources -") },
            texts.firstOrNull { it.startsWith("Unsafe Sources -") },
            after("Remedial Action Pending"),
            after("Remedial Action Taken"),
        )
    }
}
