/*
 * Grades one water-test record against a fixed ladder of limits and reports the first breach it
 * finds. remedialActionChecking walks the bacteriological, then chemical, then physical parameters
 * in a set order and returns at the first value outside its limit, so later parameters are never
 * examined once one fails. Several limits and action texts depend on source_site and
 * water_source_type_id, and a parameter whose branches match neither is skipped. For
 * bacteriological failures the action list comes from bacteriologicalParameterChecking. A record
 * with nothing out of range yields flag true, an empty parameter, type "NA" and no actions.
 */
package com.talnovio.swqd.utils

import com.talnovio.swqd.model.RemedialActionReturnModel
import com.talnovio.swqd.networking.response.RemedialActionDataResponse

/**
 * On a failure it returns flag false with the parameter name, its category, the tested value as a
 * Float and the action texts. The order of the blocks below decides which failure wins: a record
 * with a positive tc and a pH of 9 reports only "tc". Null fields count as not tested and are
 * passed over.
 */
fun remedialActionChecking(sourceData: RemedialActionDataResponse.Data): RemedialActionReturnModel {
    // Bacteriological check
    if(sourceData.source_tested_by =="OMAS" || sourceData.source_tested_by == "MLV") {
        val ttc_value = sourceData.TTC_value
        val tc_value = sourceData.tc_value
        if(tc_value != null) {
            // The comparison is made on the toInt() result, not on the raw field. Any positive
            // count fails, and zero passes on to the next check.
            if(tc_value.toInt() > 0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "tc",
                    parameterType = "BACTERIOLOGICAL",
                    testedValue = tc_value.toFloat(),
                    remedialAction = bacteriologicalParameterChecking(sourceData)
                )
            }
        }
        // Reached only when tc was null or not positive, and TTC is tested the same way, on its
        // toInt() result.
        if(ttc_value != null){
            // TTC is looked at whenever tc has not failed, so a positive TTC fails even beside a
            // tc of zero.
            if(ttc_value.toInt() > 0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "ecoli",
                    parameterType = "BACTERIOLOGICAL",
                    testedValue = ttc_value.toFloat(),
                    remedialAction = bacteriologicalParameterChecking(sourceData)
                )
            }
        }
    } else {
        // tc and fc are read the same way as in the branch above, so a null in either one simply
        // goes untested.
        val tc_value = sourceData.tc_value
        val fc_value = sourceData.fc_value
        // As in the branch above, fc is looked at whenever tc has not failed, a null tc included.
        if(tc_value != null || fc_value != null) {
            // A tc of zero skips this return and still lets fc be checked through the else branch.
            if(tc_value != null && tc_value.toInt() > 0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "tc",
                    parameterType = "BACTERIOLOGICAL",
                    testedValue = tc_value.toFloat(),
                    remedialAction = bacteriologicalParameterChecking(sourceData)
                )
            }
            else if(fc_value != null) {
                if(fc_value.toInt() > 0) {
                    return RemedialActionReturnModel(
                        flag = false,
                        parameter = "ecoli",
                        parameterType = "BACTERIOLOGICAL",
                        testedValue = fc_value.toFloat(),
                        remedialAction = bacteriologicalParameterChecking(sourceData)
                    )
                }
            }
        }
    }
    // FRC low and high
    val frcValue = sourceData.residual_chlorine_value
    // Free residual chlorine is judged only for an FHTC site or a key_piped_water source. Because
    // the site is tested first, an FHTC record never reaches the second branch, though both
    // branches use the same limits and texts.
    if(frcValue!= null) {
        if(sourceData.source_site == "FHTC" ){
            val value = frcValue.toFloat()
            // Too little and too much chlorine both fail: 0.15 asks for more dosing, 1.3 asks for
            // less, and 0.5 lies in the gap above 0.2 up to 1.0 and passes. A negative reading
            // matches neither test and passes.
            if(value >= 0f && value <= 0.2){
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "frc",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Increased chlorine dosing")
                )
            }
            else if(value > 1.0){
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "frc",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Chlorine dose decreased for maintaining optimum free residual chlorine in supplied water")
                )
            }
        } else if(sourceData.water_source_type_id == "key_piped_water" ){
            // Same thresholds and texts as the FHTC branch, reached only by piped records whose
            // site is not FHTC.
            val value = frcValue.toFloat()
            if(value >= 0f && value <= 0.2){
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "frc",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Increased chlorine dosing")
                )
            }
            else if(value > 1.0){
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "frc",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Chlorine dose decreased for maintaining optimum free residual chlorine in supplied water")
                )
            }
        }
    }
    // Fluoride
    val fluorideValue = sourceData.fluoride_value
    // A record that fits neither branch below skips fluoride altogether.
    if(fluorideValue != null) {
        val value = fluorideValue.toFloat()
        // An FHTC site or a piped source takes the scheme action, and the tube well branch is
        // reached only when neither holds. The limit is strict, so exactly 1.0 passes and 1.01
        // fails.
        if(sourceData.source_site == "FHTC" || sourceData.water_source_type_id =="key_piped_water") {
            if(value > 1.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "fluoride",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Operationalization of PWSS Scheme has been optimized.")
                )
            }
        } else if(sourceData.water_source_type_id == "key_tube_well") {
            // Same 1.0 limit as above, but a tube well gets the community diversion text instead.
            if(value > 1.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "fluoride",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to ae nearby tested and safe drinking water sourc")
                )
            }
        }
    }
    // Chloride
    val chlorideValue = sourceData.chloride_value
    if(chlorideValue != null) {
        val value = chlorideValue.toFloat()
        if(sourceData.source_site == "FHTC" || sourceData.water_source_type_id =="key_piped_water") {
            // Chloride fails only above 1000.0. As with fluoride, both source groups share the
            // limit and only the action text differs.
            if(value > 1000.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "chloride",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Operationalization of PWSS Scheme has been optimized.")
                )
            }
        } else if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 1000.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "chloride",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        }
    }
    // Arsenic
    val arsenicValue = sourceData.arsenic_value
    if(arsenicValue != null) {
        val value = arsenicValue.toFloat()
        // Arsenic fails above 0.01 for all three source kinds. FHTC and piped sources get both the
        // diversion text and the removal-plant text, while a tube well gets only the diversion
        // text.
        if(sourceData.source_site == "FHTC"){
            if(value > 0.01) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "arsenic",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Operationalization of Arsenic and Iron Removal Plants checked and optimized")
                )
            }
        } else if(sourceData.water_source_type_id =="key_piped_water") {
            if(value > 0.01) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "arsenic",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Operationalization of Arsenic and Iron Removal Plants checked and optimized")
                )
            }
        } else if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 0.01) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "arsenic",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        }
    }
    // Iron
    val ironValue = sourceData.iron_value
    if(ironValue != null) {
        val value = ironValue.toFloat()
        // Unlike the arsenic block, the tube well type is tested before the FHTC site, so a record
        // that is both gets one action rather than two.
        if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 1.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "iron",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        } else if(sourceData.water_source_type_id == "key_piped_water") {
            // A piped source gets both texts. An FHTC site reaches its branch below only when its
            // type is neither tube well nor piped.
            if(value > 1.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "iron",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Operationalization of Arsenic and Iron Removal Plants checked and optimized")
                )
            }
        } else if(sourceData.source_site == "FHTC") {
            if(value > 1.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "iron",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Operationalization of Arsenic and Iron Removal Plants checked and optimized")
                )
            }
        }
    }
    // Alkalinity
    val alkalinity = sourceData.alkalinity_v
    if(alkalinity != null) {
        val value = alkalinity.toFloat()
        // The tube well type is tested first again, so a tube well at an FHTC site gets the
        // diversion text, not the scheme text. Alkalinity fails above 200.0.
        if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 200.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "alkalinity",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        } else if(sourceData.water_source_type_id == "key_piped_water" || sourceData.source_site == "FHTC") {
            if(value > 200.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "alkalinity",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Operationalization of PWSS Scheme has been optimized")
                )
            }
        }
    }
    // Total Hardness
    val hardness = sourceData.total_hardness_value
    // Hardness and manganese apply to any source, with no site or type test, so records from
    // unlisted source kinds are still judged on them. Hardness fails above 600.0.
    if(hardness != null) {
        val value = hardness.toFloat()
        if(value > 600.0){
            return RemedialActionReturnModel(
                flag = false,
                parameter = "hardness",
                parameterType = "CHEMICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Manganese
    val manganese = sourceData.manganese_value
    if(manganese != null){
        val value = manganese.toFloat()
        // Manganese fails above 0.3.
        if(value > 0.3) {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "manganese",
                parameterType = "CHEMICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Calcium
    val calcium = sourceData.calcium_v
    // Calcium (above 75.0) and magnesium (above 30.0) follow the alkalinity pattern. A tube well
    // is tested first and gets the diversion text, then a piped or FHTC source gets the scheme
    // text, and other sources skip these checks.
    if(calcium != null) {
        val value = calcium.toFloat()
        if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 75.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "calcium",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        } else if(sourceData.water_source_type_id == "key_piped_water" || sourceData.source_site == "FHTC") {
            if(value > 75.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "calcium",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Operationalization of PWSS Scheme has been optimized")
                )
            }
        }
    }
    // Magnesium
    val magnesium = sourceData.Magnesium_v
    if(magnesium != null) {
        val value = magnesium.toFloat()
        if(sourceData.water_source_type_id == "key_tube_well") {
            if(value > 30.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "magnesium",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
                )
            }
        } else if(sourceData.water_source_type_id == "key_piped_water" || sourceData.source_site == "FHTC") {
            if(value > 30.0) {
                return RemedialActionReturnModel(
                    flag = false,
                    parameter = "magnesium",
                    parameterType = "CHEMICAL",
                    testedValue = value,
                    remedialAction = listOf("Operationalization of PWSS Scheme has been optimized")
                )
            }
        }
    }
    // Turbidity
    val turbidity = sourceData.turbidity_value
    if(turbidity != null) {
        val value = turbidity.toFloat()
        // The physical checks from here on take no account of source kind. Turbidity fails above
        // 1.
        if(value > 1){
            return RemedialActionReturnModel(
                flag = false,
                parameter = "turbidity",
                parameterType = "PHYSICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // PH
    val ph = sourceData.ph_value
    if(ph != null) {
        val value = ph.toFloat()
        // pH is the one two-sided check: 6.2 and 8.9 fail, while 6.5 and 8.5 themselves pass.
        if(value < 6.5 || value > 8.5) {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "ph",
                parameterType = "PHYSICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // TDS
    val tds = sourceData.tds_value
    if(tds != null) {
        val value = tds.toFloat()
        // TDS fails only above 2000, so 2000 itself passes.
        if(value > 2000) {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "tds",
                parameterType = "PHYSICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Colour
    val colour =  sourceData.colour_v
    if(colour != null) {
        val value = colour.toFloat()
        // Colour fails above 15: 15 passes and 16 fails.
        if (value > 15) {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "colour",
                parameterType = "PHYSICAL",
                testedValue = value,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Odour
    val odour = sourceData.odour_v
    if(odour != null) {
        // Odour and taste are text, matched exactly and case-sensitively against "Agreeable", and
        // any other non-null text fails. testedValue is set to 0f because there is no number to
        // report.
        if (odour != "Agreeable") {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "odour",
                parameterType = "PHYSICAL",
                testedValue = 0f,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Taste
    val taste = sourceData.taste_v
    if(taste != null) {
        if (taste != "Agreeable") {
            return RemedialActionReturnModel(
                flag = false,
                parameter = "taste",
                parameterType = "PHYSICAL",
                testedValue = 0f,
                remedialAction = listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
            )
        }
    }
    // Reached only when every field checked was in range or null, so a record with no readings at
    // all also gets flag true.
    return RemedialActionReturnModel(
        flag = true,
        parameter = "",
        parameterType = "NA",
        remedialAction = emptyList(),
    )
}

/**
 * Picks the action texts for a bacteriological failure from the source. An FHTC site gets the
 * dosing text alone, and a site-less tube well or piped source gets the diversion text plus one
 * more. Anything else, such as a piped source with a non-FHTC site, gets the diversion text alone.
 */
fun bacteriologicalParameterChecking(sourceData: RemedialActionDataResponse.Data): List<String>{
    // The source type is only consulted when no source site is given
    return if(sourceData.source_site == "FHTC") listOf("Checked and increased chlorine dosing")
    else if(sourceData.source_site == null && sourceData.water_source_type_id == "key_tube_well") listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Gram Pradhan alerted through SMS for disinfection of the handpump tubewell")
    else if(sourceData.source_site == null && sourceData.water_source_type_id == "key_piped_water") listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source", "Checked and increased chlorine dosing")
    else listOf("Community has been sensitized and diverted to a nearby tested and safe drinking water source")
}
