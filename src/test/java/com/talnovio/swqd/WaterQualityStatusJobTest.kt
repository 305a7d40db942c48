package com.talnovio.swqd

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 4: the "sowq" screen, its filters and the counts of POST api/get-remedial-action-count-new. */
@RunWith(RobolectricTestRunner::class)
class WaterQualityStatusJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun districtUserFiltersByBlockAndLabAndReadsTheCounts() {
        TestApp.launch(TestApp.districtUser)
        StatusScreen.open(rule)
        // A DC user is held to the district of its login, preselected.
        rule.waitForText("Amrapur")
        StatusScreen.waitForLoaded(rule)
        StatusScreen.pick(rule, "All", "Kheri")
        StatusScreen.pick(rule, "All", "Kheri Sub-Divisional Water Testing Laboratory")
        // Lab L1012 in financial year 2026: wq004 (arsenic, action taken), wq007 (safe), wq013
        // (odour, pending); wq017 is of 2025. Taken = unsafe - pending.
        val expected = listOf("3", "Safe Sources -1", "Unsafe Sources -2", "1", "1")
        runCatching { rule.waitUntil(15_000) { StatusScreen.counts(rule) == expected } }
        assertEquals(expected, StatusScreen.counts(rule))
    }

    @Test
    fun labUserWithoutABlockIsToldToSelectOne() {
        TestApp.launch(TestApp.labUser)
        StatusScreen.open(rule)
        // The lab's district comes preselected from its jurisdiction (its counts come); block and
        // lab stay "All".
        rule.waitUntil(15_000) { StatusScreen.counts(rule)[3].let { it != null && it != "0" } }
        StatusScreen.waitForLoaded(rule)
        rule.onNodeWithText("Remedial Action Pending").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("Please select block", ShadowToast.getTextOfLatestToast())
    }
}

/** The "sowq" screen as a user works it; shared with RemedialActionJobTest. */
object StatusScreen {
    /** Taps the dashboard button (again, until the dashboard has loaded and takes taps). */
    fun open(rule: ComposeTestRule) = rule.waitUntil(15_000) {
        val open = rule.onAllNodesWithText("Select District").fetchSemanticsNodes().isNotEmpty()
        if (!open && rule.onAllNodesWithText("Status Of Water Quality").fetchSemanticsNodes().isNotEmpty()) {
            rule.onNodeWithText("Status Of Water Quality").performScrollTo().performClick()
        }
        open
    }

    /** Waits until no request spinner is left (the screens ignore taps while one runs). */
    fun waitForLoaded(rule: ComposeTestRule) {
        rule.waitForIdle()
        rule.waitUntil(15_000) {
            rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
        }
    }

    /** Opens the drop-down showing [field] (again, until its list has come) and picks [item]. */
    fun pick(rule: ComposeTestRule, field: String, item: String) {
        rule.waitUntil(15_000) {
            if (rule.onAllNodesWithText(item).fetchSemanticsNodes().isEmpty()) rule.onAllNodesWithText(field)[0].performScrollTo().performClick()
            rule.onAllNodesWithText(item).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText(item).performClick()
        waitForLoaded(rule)
    }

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
