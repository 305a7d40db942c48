/*
 * Opens the PWSS coverage screen as each of the stored state, district and lab users, picks
 * filters from its drop-downs and checks the three total lines against the stub's records. Every
 * pick waits for loading to end, and assertTotals polls for the expected lines before asserting
 * them.
 */
package com.talnovio.swqd

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.talnovio.swqd.utils.getFinancialYear
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** PWSS Scheme Coverage Status (dashboard button "PWSS"), against stub-data.json's "pwss" records. */
@RunWith(RobolectricTestRunner::class)
class PwssJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun stateUserPicksDistrictBlockYearMonthAndSeesTotals() {
        // openFromDashboard stores the login, launches the app and taps PWSS until the screen
        // title shows.
        rule.openFromDashboard(TestApp.stateUser, "PWSS", "PWSS Scheme Coverage Status")
        rule.pick("Please Select District Name", "Amrapur")
        rule.pick("Please Select Block Name", "Amrapur Sadar")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // Amrapur Sadar, December: pw01 safe, pw02 unsafe (residual chlorine 0.1 < 0.2).
        rule.assertTotals(total = 2, safe = 1, unsafe = 1)
    }

    @Test
    fun withoutABlockTheTotalsStayZero() {
        // A district login gets no district picker; its blocks come from its stored district.
        rule.openFromDashboard(TestApp.districtUser, "PWSS", "PWSS Scheme Coverage Status")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        rule.waitUntilLoaded()
        assertTrue(rule.onAllNodesWithText("Please Select District Name").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Please Select Block Name").assertExists()
        // District 101 has 3 records in December; none may be counted until a block is picked.
        rule.assertTotals(total = 0, safe = 0, unsafe = 0)
    }

    @Test
    fun labUserBlocksComeFromItsJurisdictionAndEachFilterChangeRecounts() {
        rule.openFromDashboard(TestApp.labUser, "PWSS", "PWSS Scheme Coverage Status")
        rule.pick("Please Select Block Name", "Kheri")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        rule.assertTotals(total = 1, safe = 0, unsafe = 1) // pw03: total coliform 2 > 0
        // pick finds a drop-down by the text it shows, so after a pick the chosen item, here
        // DECEMBER, is the field to tap for the next change.
        rule.pick("DECEMBER", "NOVEMBER")
        rule.assertTotals(total = 1, safe = 1, unsafe = 0) // pw07: chlorine 0.3, coliform 0
        rule.pick("Kheri", "Amrapur Sadar")
        rule.assertTotals(total = 1, safe = 1, unsafe = 0) // pw06
    }

    private fun ComposeTestRule.assertTotals(total: Int, safe: Int, unsafe: Int) {
        val expected = listOf(
            "Total No. of Piped Water Supply - $total",
            "Safe Piped Water Supply -  $safe",
            "Unsafe Piped Water Supply -  $unsafe",
        )
        // runCatching drops the timeout, so a wrong count fails in the assertEquals below, which
        // shows the lines actually on screen. The filter keeps only the total lines, in drawing
        // order.
        runCatching { waitUntil(15_000) { screenTexts().containsAll(expected) } }
        assertEquals(expected, screenTexts().filter { it.contains("Piped Water Supply - ") })
    }
}
