package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.talnovio.swqd.model.LoginInModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: Our Treatment Units (POST /api/app-acw-summary), counts from stub-data.json's treatmentUnits. */
@RunWith(RobolectricTestRunner::class)
class TreatmentUnitJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Clicks [text] again while the screen ignores it (a load in progress disables gestures) until [done]. */
    private fun clickUntil(text: String, done: () -> Boolean) {
        rule.waitForText(text)
        repeat(20) {
            if (!done()) {
                rule.onNodeWithText(text).performScrollTo().performClick()
                runCatching { rule.waitUntil(1_000, done) }
            }
        }
    }

    private fun open(login: LoginInModel) {
        TestApp.launch(login)
        clickUntil("Our Treatment Units") { rule.onAllNodesWithText("Our Treatment Unit").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Opens the drop-down [field], picks [item] and waits for the menu to close. */
    private fun pick(field: String, item: String) {
        clickUntil(field) { rule.onAllNodes(isRoot()).fetchSemanticsNodes().size > 1 }
        rule.onAllNodesWithText(item).fetchSemanticsNodes().size.let { rule.onAllNodesWithText(item)[it - 1].performScrollTo().performClick() }
        rule.waitUntil(5_000) { rule.onAllNodes(isRoot()).fetchSemanticsNodes().size == 1 }
    }

    /** The four tiles as "AIRP=n CWPP=n ATM=n WTP=n" (each tile's label is followed by its count). */
    private fun tiles() = rule.screenTexts().zipWithNext()
        .filter { it.first in listOf("AIRP", "CWPP", "ATM", "WTP") }.joinToString(" ") { "${it.first}=${it.second}" }

    private fun waitForTiles(expected: String) {
        runCatching { rule.waitUntil(10_000) { tiles() == expected } }
        assertEquals(expected, tiles())
    }

    @Test
    fun stateUserPicksDistrictYearMonthAndSeesUnitCounts() {
        open(TestApp.stateUser)
        pick("Please Select District Name", "Belgaon")
        pick("Select Year", "2026")
        pick("Select Month", "DECEMBER")
        // Belgaon, 12/2026: tu09, tu10 CWPP, tu11 ATM, tu12 WTP.
        waitForTiles("AIRP=0 CWPP=2 ATM=1 WTP=1")
    }

    @Test
    fun missingMonthSendsNoRequestAndTilesStayZero() {
        open(TestApp.stateUser)
        pick("Please Select District Name", "Amrapur")
        pick("Select Year", "2026")
        // Without the month guard the stub would count all of 2026 (AIRP 3, CWPP 1, ATM 1, WTP 3).
        Thread.sleep(1_500)
        rule.waitForIdle()
        assertEquals("AIRP=0 CWPP=0 ATM=0 WTP=0", tiles())
        rule.onNodeWithText("Select Month").fetchSemanticsNode()
    }

    @Test
    fun districtLoginPreselectsItsDistrictAndNewMonthRecountsFromZero() {
        open(TestApp.districtUser)
        rule.waitForText("Amrapur")
        pick("Select Year", "2026")
        pick("Select Month", "DECEMBER")
        waitForTiles("AIRP=2 CWPP=1 ATM=1 WTP=1")
        // November is tallied from zero, not on top of December (which would give AIRP 3 ...).
        pick("DECEMBER", "NOVEMBER")
        waitForTiles("AIRP=1 CWPP=0 ATM=0 WTP=2")
    }
}
