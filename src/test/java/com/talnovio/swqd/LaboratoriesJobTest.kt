/*
 * Opens the Our Laboratories screen from the dashboard as a state or laboratory user and picks
 * district, block, year and month. It then checks the laboratory counts, the laboratory and OMAS
 * targets with their achieved percentages, and the top laboratories. All of these are read back
 * from the screen's texts, in order.
 */
package com.talnovio.swqd

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.talnovio.swqd.utils.getFinancialYear
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Our Laboratories (dashboard button "Our laboratories"), against stub-data.json's "labs" and
 * "labMonthly". Top labs are ranked over the current financial year.
 */
@RunWith(RobolectricTestRunner::class)
class LaboratoriesJobTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun stateUserPicksFiltersAndSeesCountsTargetsAndTopLabs() {
        rule.openFromDashboard(TestApp.stateUser, "Our laboratories", "Our Laboratories")
        rule.pick("Please Select District Name", "Amrapur")
        rule.pick("Select Block", "Kheri")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "DECEMBER")
        // Labs covering Kheri: L1011 (NABL) and L1012 (OMAS kit); December targets summed over both.
        rule.assertLabScreen(
            counts = listOf(2, 1, 1),
            targets = listOf("Target:-200", "Achieved 52.50%", "Target:-70", "Achieved 42.86%"),
            topLabs = listOf("Amrapur District Water Testing Laboratory-272", "Kheri Sub-Divisional Water Testing Laboratory-168"),
        )
    }

    @Test
    fun withoutABlockOnlyTheDistrictsTopLabsShow() {
        rule.openFromDashboard(TestApp.stateUser, "Our laboratories", "Our Laboratories")
        // No block is picked here, so the counts and targets are expected to stay at zero.
        rule.pick("Please Select District Name", "Belgaon")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "NOVEMBER")
        rule.waitUntilLoaded()
        rule.assertLabScreen(
            counts = listOf(0, 0, 0),
            targets = listOf("Target:-0", "Achieved 0.00%", "Target:-0", "Achieved 0.00%"),
            topLabs = listOf("Belgaon District Water Testing Laboratory-361"),
        )
    }

    @Test
    fun labUserBlocksComeFromItsJurisdictionAndAMonthChangeRefetchesTargets() {
        rule.openFromDashboard(TestApp.labUser, "Our laboratories", "Our Laboratories")
        rule.pick("Select Block", "Amrapur Sadar")
        rule.pick("Select Year", getFinancialYear().toString())
        rule.pick("Select Month", "NOVEMBER")
        // Only L1011 covers Amrapur Sadar: 110 of 120 tests, 36 of 40 OMAS tests in November.
        val counts = listOf(1, 0, 1)
        val topLabs = listOf("Amrapur District Water Testing Laboratory-272", "Kheri Sub-Divisional Water Testing Laboratory-168")
        // Worked example: 110 of 120 tests is 91.67%, and 36 of 40 OMAS tests is 90.00%.
        rule.assertLabScreen(counts, listOf("Target:-120", "Achieved 91.67%", "Target:-40", "Achieved 90.00%"), topLabs)
        // The month dropdown is found by the value it now shows. Picking from NOVEMBER switches to
        // OCTOBER, so the targets must be fetched again.
        rule.pick("NOVEMBER", "OCTOBER")
        rule.assertLabScreen(counts, listOf("Target:-120", "Achieved 81.67%", "Target:-40", "Achieved 77.50%"), topLabs)
    }

    /** [counts]: laboratories, OMAS, NABL laboratories; [targets]: laboratory then OMAS target and achieved %. */
    private fun ComposeTestRule.assertLabScreen(counts: List<Int>, targets: List<String>, topLabs: List<String>) {
        // Expected order: the three counts, then the four target lines, then the top laboratories
        // as name-count lines.
        val expected = listOf(
            "No of Laboratory - ${counts[0]}", "No of OMAS - ${counts[1]}", "No of NABL Laboratory - ${counts[2]}",
        ) + targets + topLabs
        fun shown(): List<String> {
            val texts = screenTexts()
            // Only texts after the top-laboratory heading are searched for name-count lines. If
            // the heading is missing, indexOfFirst gives -1, and the +1 makes the drop keep every
            // text.
            val afterHeading = texts.drop(texts.indexOfFirst { it.startsWith("Top 3 Performing Laboratory") } + 1)
            // Count and target lines are picked by prefix. Name-count lines must end in a dash and
            // digits, as in a name followed by -272, so the top laboratories are recognised
            // without knowing their names.
            return texts.filter { it.startsWith("No of ") || it.startsWith("Target:-") || it.startsWith("Achieved ") } +
                afterHeading.filter { it.matches(Regex(".+-\\d+")) }
        }
        // A timeout is swallowed so that assertEquals reports the expected and shown lists instead
        // of a bare timeout.
        runCatching { waitUntil(15_000) { shown() == expected } }
        assertEquals(expected, shown())
    }
}
