package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.talnovio.swqd.utils.getFinancialYear
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Our Treatment Units (POST /api/app-acw-summary), counts from stub-data.json's treatmentUnits. */
@RunWith(RobolectricTestRunner::class)
class TreatmentUnitJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** The four tiles as "AIRP=n CWPP=n ATM=n WTP=n" (each tile's label is followed by its count). */
    private fun tiles() = rule.screenTexts().zipWithNext()
        .filter { it.first in listOf("AIRP", "CWPP", "ATM", "WTP") }.joinToString(" ") { "${it.first}=${it.second}" }

    private fun waitForTiles(expected: String) {
        runCatching { rule.waitUntil(10_000) { tiles() == expected } }
        assertEquals(expected, tiles())
    }

    @Test
    fun stateUserPicksDistrictYearMonthAndSeesUnitCounts() {
        rule.openFromDashboard(TestApp.stateUser, "Our Treatment Units", "Our Treatment Unit")
        rule.pick("Please Select District Name", "Belgaon")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // Belgaon, December: tu09, tu10 CWPP, tu11 ATM, tu12 WTP.
        waitForTiles("AIRP=0 CWPP=2 ATM=1 WTP=1")
    }

    @Test
    fun missingMonthSendsNoRequestAndTilesStayZero() {
        rule.openFromDashboard(TestApp.stateUser, "Our Treatment Units", "Our Treatment Unit")
        rule.pick("Please Select District Name", "Amrapur")
        rule.pick("Select Year", getFinancialYear().toString())
        // Without the month guard the stub would count all of the year (AIRP 3, CWPP 1, ATM 1, WTP 3).
        Thread.sleep(1_500)
        rule.waitForIdle()
        assertEquals("AIRP=0 CWPP=0 ATM=0 WTP=0", tiles())
        rule.onNodeWithText("Select Month").fetchSemanticsNode()
    }

    @Test
    fun districtLoginPreselectsItsDistrictAndNewMonthRecountsFromZero() {
        rule.openFromDashboard(TestApp.districtUser, "Our Treatment Units", "Our Treatment Unit")
        rule.waitForText("Amrapur")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        waitForTiles("AIRP=2 CWPP=1 ATM=1 WTP=1")
        // November is tallied from zero, not on top of December (which would give AIRP 3 ...).
        rule.pick("DECEMBER", "NOVEMBER")
        waitForTiles("AIRP=1 CWPP=0 ATM=0 WTP=2")
    }
}
