/*
 * Plain JVM tests, with no Robolectric runner, of remedialActionChecking and getImageUrl. Each
 * case builds a Data with only the fields under test set. The tests cover the order in which
 * failures are reported, the bacteriological rules per tester, the free residual chlorine band,
 * chemical limits and their remarks per source, physical limits, and the image folder each tester
 * and site maps to.
 */
package com.talnovio.swqd

import com.talnovio.swqd.networking.response.RemedialActionDataResponse.Data
import com.talnovio.swqd.utils.getImageUrl
import com.talnovio.swqd.utils.remedialActionChecking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules that the remedial action listing rests on: utils/RemedialActionChecking.kt and utils/GetImageURL.kt (plain JVM). */
class RemedialActionCheckingTest {
    /**
     * Water source type keys as Data carries them in water_source_type_id; chemical remarks depend
     * on which of them a record has.
     */
    private val tube = "key_tube_well"
    private val piped = "key_piped_water"
    /**
     * Remark texts are compared verbatim with what remedialActionChecking returns.
     */
    private val divert = "Community has been sensitized and diverted to a nearby tested and safe drinking water source"
    private val dosing = "Checked and increased chlorine dosing"
    private val pwss = "Operationalization of PWSS Scheme has been optimized"
    private val airp = "Operationalization of Arsenic and Iron Removal Plants checked and optimized"

    /** "parameter/TYPE" of the first failure, or "safe". */
    private fun first(d: Data) = remedialActionChecking(d).let { if (it.flag) "safe" else "${it.parameter}/${it.parameterType}" }

    @Test
    fun checksRunBacteriologicalThenChemicalThenPhysicalAndReportOnlyTheFirst() {
        // d starts out failing every parameter the check reads, and is then cleared one field at a
        // time.
        var d = Data(
            source_tested_by = "LAB", water_source_type_id = piped, tc_value = "3", residual_chlorine_value = "0.1",
            fluoride_value = "2", chloride_value = "1500", arsenic_value = "0.5", iron_value = "2", alkalinity_v = "300",
            total_hardness_value = "700", manganese_value = "1", calcium_v = "100", Magnesium_v = "50",
            turbidity_value = "5", ph_value = "9", tds_value = "3000", colour_v = "20", odour_v = "Bad", taste_v = "Bad",
        )
        // Each step clears the failure just reported, so the next one in the order shows.
        val clear = listOf<(Data) -> Data>(
            { it.copy(tc_value = null) }, { it.copy(residual_chlorine_value = null) }, { it.copy(fluoride_value = null) },
            { it.copy(chloride_value = null) }, { it.copy(arsenic_value = null) }, { it.copy(iron_value = null) },
            { it.copy(alkalinity_v = null) }, { it.copy(total_hardness_value = null) }, { it.copy(manganese_value = null) },
            { it.copy(calcium_v = null) }, { it.copy(Magnesium_v = null) }, { it.copy(turbidity_value = null) },
            { it.copy(ph_value = null) }, { it.copy(tds_value = null) }, { it.copy(colour_v = null) },
            { it.copy(odour_v = null) }, { it.copy(taste_v = null) },
        )
        // map evaluates first(d) before applying each step, so the 17 steps give 17 reports and
        // the final first(d) an eighteenth. For example, the first report is tc/BACTERIOLOGICAL,
        // and once tc is cleared the residual chlorine of 0.1 shows as frc/CHEMICAL.
        val seen = clear.map { step -> first(d).also { d = step(d) } } + first(d)
        val chemical = listOf("frc", "fluoride", "chloride", "arsenic", "iron", "alkalinity", "hardness", "manganese", "calcium", "magnesium")
        val physical = listOf("turbidity", "ph", "tds", "colour", "odour", "taste")
        assertEquals(
            listOf("tc/BACTERIOLOGICAL") + chemical.map { "$it/CHEMICAL" } + physical.map { "$it/PHYSICAL" } + "safe",
            seen,
        )
        // With every reading cleared, the result carries NA as its type, a tested value of 0 and
        // no remarks.
        val safe = remedialActionChecking(d)
        assertEquals(Triple("NA", 0f, emptyList<String>()), Triple(safe.parameterType, safe.testedValue, safe.remedialAction))
    }

    @Test
    fun bacteriologicalChecksFollowTheTesterAndPickRemarksBySite() {
        // lab sets only tc and fc. omas sets tc and TTC with the tester given, so one helper
        // covers both OMAS and MLV.
        fun lab(tc: String?, fc: String?) = first(Data(source_tested_by = "LAB", tc_value = tc, fc_value = fc))
        fun omas(by: String, tc: String?, ttc: String?) = first(Data(source_tested_by = by, tc_value = tc, TTC_value = ttc))
        // fc (LAB) and TTC (OMAS, MLV) are read whenever tc has not failed: beside a zero tc or without one.
        assertEquals(
            listOf("tc/BACTERIOLOGICAL", "safe", "ecoli/BACTERIOLOGICAL", "ecoli/BACTERIOLOGICAL"),
            listOf(lab("1", null), lab("0", "0"), lab("0", "2"), lab(null, "2")),
        )
        assertEquals(
            listOf("tc/BACTERIOLOGICAL", "ecoli/BACTERIOLOGICAL", "ecoli/BACTERIOLOGICAL", "ecoli/BACTERIOLOGICAL", "safe"),
            listOf(omas("OMAS", "2", null), omas("OMAS", null, "1"), omas("MLV", null, "3"), omas("MLV", "0", "3"), omas("OMAS", null, "0")),
        )
        // testedValue is the failing reading as a float: tc "3" gives 3f.
        val failing = remedialActionChecking(Data(source_tested_by = "LAB", tc_value = "3"))
        assertEquals(3f, failing.testedValue)
        // Remarks depend on site before type. The FHTC site yields only the dosing remark even on
        // a tube well, and SCHOOL drops the SMS remark that a plain tube well gets.
        fun remarks(site: String?, type: String?) =
            remedialActionChecking(Data(source_tested_by = "LAB", tc_value = "3", source_site = site, water_source_type_id = type)).remedialAction
        assertEquals(listOf(dosing), remarks("FHTC", tube))
        assertEquals(listOf(divert, "Gram Pradhan alerted through SMS for disinfection of the handpump tubewell"), remarks(null, tube))
        assertEquals(listOf(divert, dosing), remarks(null, piped))
        assertEquals(listOf(divert), remarks("SCHOOL", tube))
    }

    @Test
    fun freeResidualChlorineHasABandOnlyForPipedWaterAndHouseholdTaps() {
        // The helper defaults to piped water with no site. single() also asserts that a failing
        // reading carries exactly one remark.
        fun frc(v: String, site: String? = null, type: String? = piped) =
            remedialActionChecking(Data(residual_chlorine_value = v, source_site = site, water_source_type_id = type))
                .let { if (it.flag) "safe" else it.remedialAction.single() }
        val low = "Increased chlorine dosing"
        val high = "Chlorine dose decreased for maintaining optimum free residual chlorine in supplied water"
        // Worked band on piped water: 0 and 0.19 are low, 0.21 and 1.0 pass, 1.01 is high and -0.1
        // passes. The FHTC site gets the band with no type or on a tube well, while a tube well
        // without that site passes at 0.1.
        assertEquals(
            listOf(low, low, "safe", "safe", high, "safe", low, high, "safe"),
            listOf(frc("0"), frc("0.19"), frc("0.21"), frc("1.0"), frc("1.01"), frc("-0.1"),
                frc("0.19", site = "FHTC", type = null), frc("1.5", site = "FHTC", type = tube), frc("0.1", type = tube)),
        )
    }

    @Test
    fun chemicalLimitsAndTheirSourceSplits() {
        // name, setter, value at the limit (passes), value above it, remarks for tube well / piped / FHTC site / other source.
        class Case(val name: String, val set: Data.(String) -> Data, val at: String, val over: String, val remarks: List<List<String>?>)
        // local fails only tube wells, piped water and the FHTC site, with the last two sharing a
        // remark, and lets an open well pass. everywhere fails all four sources with the divert
        // remark.
        val local = { tubeWell: List<String>, pipedOrTap: List<String> -> listOf(tubeWell, pipedOrTap, pipedOrTap, null) }
        val everywhere = listOf(listOf(divert), listOf(divert), listOf(divert), listOf(divert))
        val cases = listOf(
            Case("fluoride", { copy(fluoride_value = it) }, "1.0", "1.01",
                local(listOf("Community has been sensitized and diverted to ae nearby tested and safe drinking water sourc"), listOf("$pwss."))),
            Case("chloride", { copy(chloride_value = it) }, "1000", "1000.5", local(listOf(divert), listOf("$pwss."))),
            Case("arsenic", { copy(arsenic_value = it) }, "0.01", "0.011", local(listOf(divert), listOf(divert, airp))),
            Case("iron", { copy(iron_value = it) }, "1.0", "1.01", local(listOf(divert), listOf(divert, airp))),
            Case("alkalinity", { copy(alkalinity_v = it) }, "200", "200.5", local(listOf(divert), listOf(pwss))),
            Case("hardness", { copy(total_hardness_value = it) }, "600", "600.5", everywhere),
            Case("manganese", { copy(manganese_value = it) }, "0.29", "0.31", everywhere),
            Case("calcium", { copy(calcium_v = it) }, "75", "75.5", local(listOf(divert), listOf(pwss))),
            Case("magnesium", { copy(Magnesium_v = it) }, "30", "30.5", local(listOf(divert), listOf(pwss))),
        )
        // The FHTC source has no type, so it tests whether the site alone brings the piped-water
        // remarks.
        val sources = listOf(Data(water_source_type_id = tube), Data(water_source_type_id = piped),
            Data(source_site = "FHTC"), Data(water_source_type_id = "key_open_well"))
        for (case in cases) {
            sources.forEachIndexed { i, source ->
                val where = "${case.name} on ${source.source_site ?: source.water_source_type_id}"
                // Each limit is inclusive: a reading equal to it passes on every source.
                assertEquals("$where at its limit", "safe", first(source.(case.set)(case.at)))
                val over = remedialActionChecking(source.(case.set)(case.over))
                val got = if (over.flag) null else over.remedialAction
                assertEquals(where, case.remarks[i], got)
                // When a source fails, the reported parameter must match the case name, for
                // example hardness for total_hardness_value.
                if (got != null) assertEquals(where, case.name, over.parameter)
            }
        }
    }

    @Test
    fun physicalLimitsApplyToEverySource() {
        // Forces an open-well type to show these limits hold outside tube wells and piped water,
        // and keeps only the parameter name.
        fun p(d: Data) = first(d.copy(water_source_type_id = "key_open_well")).substringBefore("/")
        // pH passes from 6.5 to 8.5 inclusive and fails at 6.4 and 8.6. Odour and taste pass only
        // on the exact text Agreeable, so lowercase or empty text fails.
        assertEquals(
            listOf("safe", "turbidity", "safe", "safe", "ph", "ph", "safe", "tds", "safe", "colour", "safe", "odour", "safe", "taste"),
            listOf(
                p(Data(turbidity_value = "1")), p(Data(turbidity_value = "1.1")),
                p(Data(ph_value = "6.5")), p(Data(ph_value = "8.5")), p(Data(ph_value = "6.4")), p(Data(ph_value = "8.6")),
                p(Data(tds_value = "2000")), p(Data(tds_value = "2000.5")), p(Data(colour_v = "15")), p(Data(colour_v = "15.5")),
                p(Data(odour_v = "Agreeable")), p(Data(odour_v = "agreeable")), p(Data(taste_v = "Agreeable")), p(Data(taste_v = "")),
            ),
        )
    }

    @Test
    fun imageUrlFollowsTesterDataSourceAndSite() {
        // Only tester, image name, data source and site vary; img_test is fixed and appears in
        // none of the expected results.
        fun url(by: String?, img: String = "a.1.jpg", from: String? = null, site: String? = null) =
            getImageUrl(Data(source_tested_by = by, img_source = img, img_test = "t.jpg", data_taken_from = from, source_site = site))
        val none = "http://static.example/dist/img/no_image.jpg"
        // The tester picks the folder. OMAS uses Omas, or SchoolOmas when the data comes from
        // OmasSchoolWaterTest, and BCC uses the mobile service folder. LAB goes by data source
        // first, then by site: SCHOOL and ANGANWADI map to School and FHTC maps to Routine. An
        // empty image gives the no-image placeholder for these testers, while FTK gives an empty
        // string.
        assertEquals(
            listOf(
                "https://images.example/Omas/a.1.jpg", "https://images.example/Omas/b.jpg",
                "https://images.example/SchoolOmas/a.1.jpg", none,
                "http://maps.example/spot_source/mobile_service_test/a.1.jpg", none,
                "http://maps.example/spot_source/mobile_service_test/imgs/a.1.jpg",
                "https://images.example/School/a.1.jpg", "https://images.example/School/a.1.jpg",
                "https://images.example/Routine/a.1.jpg", none, "",
            ),
            listOf(
                url("OMAS"), url("OMAS", img = "b.jpg"),
                url("OMAS", from = "OmasSchoolWaterTest"), url("OMAS", img = ""),
                url("BCC"), url("BCC", img = ""),
                url("LAB", from = "json_nadia", site = "SCHOOL"),
                url("LAB", site = "ANGANWADI"), url("LAB", site = "SCHOOL"),
                url("LAB", site = "FHTC"), url("LAB", img = ""), url("FTK"),
            ),
        )
    }
}
