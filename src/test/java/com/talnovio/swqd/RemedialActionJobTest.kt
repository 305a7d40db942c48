package com.talnovio.swqd

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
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

/**
 * The JE reaches the pending records of its lab from "sowq" and takes one remedial action.
 * The only tests that change the backend: they take the actions on wq001, wq003 and wq020 (lab L1011).
 */
@RunWith(RobolectricTestRunner::class)
class RemedialActionJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun gone(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

    /** As the JE: "sowq" with [block] and its own lab, then "Remedial Action Pending". */
    private fun openPendingRecords(block: String) {
        rule.openFromDashboard(TestApp.labUser, "Status Of Water Quality", "Select District")
        rule.waitUntil(15_000) { !gone("Amrapur") }
        rule.waitUntilLoaded()
        rule.pick("All", block)
        rule.pick("All", "Amrapur District Water Testing Laboratory")
        rule.waitUntil(15_000) { StatusScreen.counts(rule)[3].let { it != null && it != "0" } }
        rule.waitUntilLoaded()
        rule.onNodeWithText("Remedial Action Pending").performScrollTo().performClick()
    }

    @Test
    fun labUserTakesARemedialActionOnAPendingRecord() {
        openPendingRecords("Amrapur Sadar")

        // Block 1011 of L1011 has five pending records, one page (card "1"); wq001 comes first.
        rule.waitForText("Tube well near Amrapur Bazar primary school")
        val listed = rule.screenTexts()
        assertTrue(listed.toString(), listed.containsAll(listOf("1", "Village: Amrapur Bazar", "Panchayat: Amrapur")))

        rule.onAllNodesWithContentDescription("editAction")[0].performClick()
        rule.waitForText("Please Select Remedial Action")
        // wq001 is a LAB-tested tube well failing total coliform.
        assertTrue(!gone("tc=3.0") && !gone("Sample ID: S-1011-0001"))
        rule.onNodeWithText("Save").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("Please select Remedial Action", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Please Select").performScrollTo().performClick()
        rule.waitForText("Gram Pradhan alerted through SMS for disinfection of the handpump tubewell")
        assertTrue(!gone("Community has been sensitized and diverted to a nearby tested and safe drinking water source"))
        rule.onNodeWithText("Gram Pradhan alerted through SMS for disinfection of the handpump tubewell").performClick()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        rule.waitForText("Do you want to take the action?")
        rule.onNodeWithText("Yes").performClick()

        rule.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() == "Remedial action taken for wq001 (tc)" }
        // The list reloads without wq001: wq002 comes first now.
        rule.waitUntil(15_000) { gone("Save") && gone("Tube well near Amrapur Bazar primary school") && !gone("Stand post, Dighi PWSS") }
    }

    /** wq003 and wq020 are L1011's two pending records in Kheri. */
    @Test
    fun takingTheLastPendingRecordsActionLeavesNoRecordListed() {
        openPendingRecords("Kheri")
        for ((record, next) in listOf("Tube well at Kheri market" to "Household tap (FHTC), Telipara", "Household tap (FHTC), Telipara" to null)) {
            rule.waitForText(record)
            rule.onAllNodesWithContentDescription("editAction")[0].performClick()
            rule.waitForText("Please Select Remedial Action")
            rule.onNodeWithText("Please Select").performScrollTo().performClick()
            rule.waitUntil(5_000) { rule.onAllNodes(hasAnyAncestor(isPopup()) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(hasAnyAncestor(isPopup()) and hasClickAction()).onFirst().performClick()
            rule.onNodeWithText("Save").performScrollTo().performClick()
            rule.waitForText("Do you want to take the action?")
            rule.onNodeWithText("Yes").performClick()
            // The page reloads without the record; after the last one no record is left on it.
            rule.waitUntil(15_000) { gone("Save") && gone(record) && (next == null || !gone(next)) }
        }
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("editAction").fetchSemanticsNodes().isEmpty() }
    }
}
