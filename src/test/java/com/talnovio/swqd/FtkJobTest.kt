package com.talnovio.swqd

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.talnovio.swqd.utils.getFinancialYear
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Water Quality Testing by FTK (POST /api/ftk-summary-count-new-app), from stub-data.json's ftkTests. */
@RunWith(RobolectricTestRunner::class)
class FtkJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** The five counts: GP present, GP covered, tests, FTK users, sources tested. */
    private fun counts() = rule.screenTexts().filter { it.startsWith("Total No.") || it.startsWith("No. of Tests") }
        .map { it.substringAfterLast('-').trim() }

    private fun waitForCounts(expected: List<String>) {
        runCatching { rule.waitUntil(10_000) { counts() == expected } }
        assertEquals(expected, counts())
    }

    @Test
    fun stateUserPicksDistrictBlockYearMonthAndSeesFtkCounts() {
        rule.openFromDashboard(TestApp.stateUser, "FTK", "Water Quality Testing by FTK")
        rule.pick("Please Select District Name", "Amrapur")
        rule.pick("Select Block", "Amrapur Sadar")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // Block 1011, December: 4 rows (source 5101 twice, 5102, 5103) in both of the block's 2 GPs,
        // by 2 workers' phones, 3 distinct sources.
        waitForCounts(listOf("2", "2", "4", "2", "3"))
    }

    @Test
    fun missingBlockSendsNoRequestAndCountsStayZero() {
        rule.openFromDashboard(TestApp.stateUser, "FTK", "Water Quality Testing by FTK")
        rule.pick("Please Select District Name", "Amrapur")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // Without the block guard the stub would answer for the whole district (4 GPs, 5 tests).
        Thread.sleep(1_500)
        rule.waitForIdle()
        assertEquals(listOf("0", "0", "0", "0", "0"), counts())
        assertTrue(rule.screenTexts().contains("Select Block"))
    }

    @Test
    fun labLoginPicksBlockFromItsJurisdictionWithoutDistrict() {
        rule.openFromDashboard(TestApp.labUser, "FTK", "Water Quality Testing by FTK")
        rule.pick("Select Block", "Kheri")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // District 101 comes from the login; block 1012, December: one test (5201) of 2 GPs.
        waitForCounts(listOf("2", "1", "1", "1", "1"))
        assertTrue(rule.onAllNodesWithText("Please Select District Name").fetchSemanticsNodes().isEmpty())
    }
}
