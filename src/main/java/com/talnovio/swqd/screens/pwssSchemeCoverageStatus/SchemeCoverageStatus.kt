/*
 * Shows how many piped water supply records exist for one district, block, year and month, and how
 * many of them count as safe or unsafe, using three text boxes and a speedometer gauge. The
 * selections live in remembered state. LaunchedEffects keyed on those selections ask
 * SchemeCoverageStatusViewModel to load districts, blocks or lab jurisdiction blocks, and PWSS
 * data, and a final effect counts the loaded records into the totals. The district and lab code
 * stored in the login details decide which dropdowns appear. Every selection change resets the
 * three totals to "0" until they are counted again.
 */
package com.talnovio.swqd.screens.pwssSchemeCoverageStatus

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.github.anastr.speedometer.SpeedView
import com.github.anastr.speedometer.components.Section
import com.talnovio.swqd.components.GenericCustomDropDown
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.isNetworkAvailable
import java.time.Month
import kotlinx.collections.immutable.toImmutableList

@Composable
fun SchemeCoverageStatus(navController: NavController, viewModel: SchemeCoverageStatusViewModel = viewModel()) {
    val context = LocalContext.current
    // District and block are each held as a display name and a code. The names feed the dropdown
    // labels, and the codes feed the loading effects and the record filter.
    var selectedDistrictName by remember { mutableStateOf("") }
    var selectedDistrictCode by remember { mutableStateOf("") }
    var selectedBlockName by remember { mutableStateOf("") }
    var selectedBlockCode by remember { mutableStateOf("") }
    // selectedMonth holds the Month name shown in the dropdown, such as "MARCH".
    // selectedMonthCount holds its number as a string, "3", which is what getPWSSData receives.
    var selectedYear by remember { mutableStateOf("") }
    var selectedMonth by remember { mutableStateOf("") }
    var selectedMonthCount by remember { mutableStateOf("") }
    // Define the value for Total No. of Piped Water Supply
    var totalNoOfPipedWaterSupply by remember { mutableStateOf("0") }
    // The totals are strings because they go straight into the labels. They are parsed back with
    // toInt or toFloat for the safe count and the gauge, so they must hold digits, and every
    // assignment on this screen writes one.
    var totalNoOfSafePipedWaterSupply by remember { mutableStateOf("0") }
    var totalNoOfUnSafePipedWaterSupply by remember { mutableStateOf("0") }

   // Eases the gauge needle towards the safe count over 2 seconds each time that count changes,
   // including when a selection resets it to "0".
   val animatedValue by animateFloatAsState(
        targetValue = totalNoOfSafePipedWaterSupply.toFloat(),
        animationSpec = tween(
            durationMillis = 2000,

            easing = FastOutSlowInEasing
        ), label = "speedMeter"
    )
    // Share of safe records, recomputed while the animation runs. With 8 records of which 6 are
    // safe, it climbs towards 6 / 8 = 0.75. With no records the total is 0, so 0 / 0 gives NaN and
    // any remaining animated value above 0 gives infinity. The section choice below handles both
    // cases.
    val offset by remember { derivedStateOf {  animatedValue / totalNoOfPipedWaterSupply.toFloat()  } }


    //from data store
    val loginDetails by viewModel.getFromDataStore().collectAsState(
        initial = LoginInModel()
    )

    // Keyed on Unit, so it runs once when the screen enters composition and not again when the
    // login details change. The district list is loaded only when no district is stored, which is
    // also the only case in which the district dropdown is shown.
    LaunchedEffect(Unit) {
        // Each loading effect does nothing when offline, and because its keys have not changed it
        // does not run again when the network returns.
        if(!context.isNetworkAvailable())return@LaunchedEffect
        if (loginDetails.dist_code.isNullOrEmpty() || loginDetails.dist_code == "null") {
            viewModel.getDistrictList()
        }
    }
    // Restarts whenever the login details or the chosen district change. A stored district takes
    // precedence over the chosen one, and with neither nothing loads. A stored lab code loads that
    // lab's jurisdiction list instead of the district's blocks, which matches the block dropdown
    // drawn below.
    LaunchedEffect(loginDetails, selectedDistrictCode) {
        if(!context.isNetworkAvailable())return@LaunchedEffect
        val distCode = if (loginDetails.dist_code.isNullOrEmpty() || loginDetails.dist_code == "null") {
            selectedDistrictCode
        } else {
            loginDetails.dist_code!!
        }
        if (distCode.isEmpty()) {
            return@LaunchedEffect
        } else {
            if (loginDetails.labCode.isNullOrEmpty() || loginDetails.labCode == "null") {
                viewModel.getBlocks(distCode)
            } else {
                viewModel.getLabJurisdictionLabList(loginDetails.labCode!!)
            }
        }
    }

    // Data is fetched only once both a year and a month are chosen, and changing either one
    // fetches again. District and block are not sent; the records are filtered on the device
    // below.
    LaunchedEffect(selectedYear,selectedMonthCount){
        if (!context.isNetworkAvailable()) return@LaunchedEffect
        if(selectedYear.isEmpty() || selectedMonthCount.isEmpty()) return@LaunchedEffect
            viewModel.getPWSSData(selectedYear,selectedMonthCount)
    }

    //Calculation Processing
    LaunchedEffect(viewModel.dataList.value,selectedBlockCode) {

        // This effect restarts when the loaded data list or the chosen block changes. A year or
        // month change alone does not restart it, but a new data list from the resulting fetch
        // does. A district change clears the block, which makes this effect return early. The
        // district is resolved the same way as in the block-loading effect.
        val distCode = if (loginDetails.dist_code.isNullOrEmpty() || loginDetails.dist_code == "null") {
            selectedDistrictCode
        } else {
            loginDetails.dist_code!!
        }
        if (distCode.isEmpty()) {
            return@LaunchedEffect
        }
        // Without a block nothing is counted, and the totals stay as last set, which after any
        // selection change is "0".
        if (selectedBlockCode.isEmpty()) {
            return@LaunchedEffect
        } else {
            // Only the first element of the loaded list is read. Its data entries are the
            // individual records, matched here by district code and block code.
            val pwssDataList = viewModel.dataList.value
            if(pwssDataList != null && pwssDataList.isNotEmpty()){

                val possibleDistBlockData = pwssDataList[0]?.data?.filter {
                     it?.dist_code == distCode && it.block_code == selectedBlockCode
                }
                // The total is the number of matching records, or "0" when the first element or
                // its data is null.
                totalNoOfPipedWaterSupply = possibleDistBlockData?.size?.toString() ?: "0"

                // Unsafe when tc_value is positive or residual chlorine is outside 0.2..1.0
                totalNoOfUnSafePipedWaterSupply = (pwssDataList[0]?.data?.count {
                    // A record missing either tc_value or residual_chlorine_value is never counted
                    // as unsafe, so the subtraction below counts it as safe. For example, tc "0"
                    // with chlorine "0.5" is safe, while tc "0" with chlorine "1.2" and tc "3"
                    // with chlorine "0.5" are both unsafe.
                    it?.dist_code == distCode && selectedBlockCode == it.block_code &&
                            it.tc_value != null && it!!.residual_chlorine_value != null &&
                            (it.tc_value!!.toFloat() > 0.0f || it.residual_chlorine_value!!.toFloat() < 0.2 || it.residual_chlorine_value!!.toFloat() > 1.0)
                } ?: 0).toString()
                // The safe count is derived rather than counted directly: 10 matching records with
                // 3 unsafe gives "7". Assigning it moves the gauge's animation target.
                totalNoOfSafePipedWaterSupply = (totalNoOfPipedWaterSupply.toInt() - totalNoOfUnSafePipedWaterSupply.toInt()).toString()
            }

        }


    }


    // The outer Box lets the progress indicator draw over the form. While the view model reports
    // loading, the form is dimmed to 60% opacity and its gestures are disabled.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (viewModel.isLoading.value) 0.6f else 1f)
                .gesturesDisabled(viewModel.isLoading.value)
                .padding(horizontal = 10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .border(2.dp, Color.Black, RoundedCornerShape(5.dp))
                    .background(Color(0xFF018001), RoundedCornerShape(5.dp))
                    .padding(10.dp), contentAlignment = Alignment.Center

            ) {

                Text(
                    text = "PWSS Scheme Coverage Status",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The district picker appears only when no district is stored in the login details.
            if (loginDetails.dist_code.isNullOrEmpty() || loginDetails.dist_code == "null") {

                // Picking a district clears the block and zeroes the totals. The new code restarts
                // the block-loading effect, and the empty block code stops the counting effect
                // from using the old block.
                GenericCustomDropDown(
                    dropDownList = viewModel.districtList.value.map { it.districtName ?: "" },
                    genericDropDownList = viewModel.districtList.value,
                    onGenericDropDownSelected = { item ->
                        selectedDistrictCode = item.district_Code.toString()
                        selectedDistrictName = item.districtName.toString()
                        selectedBlockCode = ""
                        selectedBlockName = ""
                        totalNoOfPipedWaterSupply = "0"
                        totalNoOfSafePipedWaterSupply = "0"
                        totalNoOfUnSafePipedWaterSupply = "0"

                    },
                    onDropDownSelected = {

                    },
                    dropDownSelectedText = if (selectedDistrictName.isEmpty()) "Please Select District Name" else selectedDistrictName,
                    title = ""
                )
            }
            // Without a stored lab code, blocks come from blockList, which is loaded per district.
            // With a lab code, they come from labJurisdictionBlockList, which is loaded for that
            // lab. Both pickers handle a selection the same way.
            if (loginDetails.labCode.isNullOrEmpty() || loginDetails.labCode == "null") {

                GenericCustomDropDown(
                    dropDownList = viewModel.blockList.value.map { it.block_name ?: "" },
                    genericDropDownList = viewModel.blockList.value,
                    onGenericDropDownSelected = { item ->
                        // Picking the block already chosen keeps its totals: nothing would count them again.
                        if (item.block_code.toString() == selectedBlockCode) return@GenericCustomDropDown
                        selectedBlockName = item.block_name.toString()
                        selectedBlockCode = item.block_code.toString()
                        totalNoOfPipedWaterSupply = "0"
                        totalNoOfSafePipedWaterSupply = "0"
                        totalNoOfUnSafePipedWaterSupply = "0"
                    },
                    onDropDownSelected = {

                    },
                    dropDownSelectedText = if (selectedBlockName.isEmpty()) "Please Select Block Name" else selectedBlockName,
                    title = ""
                )
            } else {
                GenericCustomDropDown(
                    dropDownList = viewModel.labJurisdictionBlockList.value.map { it.block_name ?: "" },
                    genericDropDownList = viewModel.labJurisdictionBlockList.value,
                    onGenericDropDownSelected = { item ->
                        // Picking the block already chosen keeps its totals: nothing would count them again.
                        if (item.block_code.toString() == selectedBlockCode) return@GenericCustomDropDown
                        selectedBlockName = item.block_name.toString()
                        selectedBlockCode = item.block_code.toString()
                        totalNoOfPipedWaterSupply = "0"
                        totalNoOfSafePipedWaterSupply = "0"
                        totalNoOfUnSafePipedWaterSupply = "0"
                    },
                    onDropDownSelected = {

                    },
                    dropDownSelectedText = if (selectedBlockName.isEmpty()) "Please Select Block Name" else selectedBlockName,
                    title = ""
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The labels sit at the start and end of a full-width Box, each 45% wide, so they line
            // up with the two dropdowns in the Box below.
            Box(Modifier
                .fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(.45f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(2.dp, Color.Black, RoundedCornerShape(5.dp))
                        .background(Color(0xFF746E77), RoundedCornerShape(5.dp))
                        .padding(10.dp), contentAlignment = Alignment.Center
                ) {
                    Text(text = "Year", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
                Spacer(modifier = Modifier.width(10.dp))
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(.45f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(2.dp, Color.Black, RoundedCornerShape(5.dp))
                        .background(Color(0xFF746E77), RoundedCornerShape(5.dp))
                        .padding(10.dp), contentAlignment = Alignment.Center
                ) {
                    Text(text = "Month", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Box(Modifier.fillMaxWidth()) {
                // Picking the year that is already chosen returns early, so the totals are not
                // zeroed when the fetch effect's keys stay the same and nothing would be fetched.
                GenericCustomDropDown(
                    dropDownList = viewModel.getPastYears(10),
                    genericDropDownList = viewModel.getPastYears(10),
                    onGenericDropDownSelected = { item ->
                        if (item == selectedYear) return@GenericCustomDropDown
                        selectedYear = item
                        totalNoOfPipedWaterSupply = "0"
                        totalNoOfSafePipedWaterSupply = "0"
                        totalNoOfUnSafePipedWaterSupply = "0"
                    },
                    onDropDownSelected = {

                    },
                    dropDownSelectedText = if (selectedYear.isEmpty()) "Select Year" else selectedYear,
                    title = "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(.45f)
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Month names come from java.time.Month, so the list runs from JANUARY to
                // DECEMBER, and each name maps to its month number as a string, for example
                // "OCTOBER" to "10". Changing the month restarts the fetch effect through
                // selectedMonthCount.
                GenericCustomDropDown(
                    dropDownList = Month.entries.map { it.toString() },
                    genericDropDownList = Month.entries.map { it.toString() },
                    onGenericDropDownSelected = { item ->
                        if (item == selectedMonth) return@GenericCustomDropDown
                        selectedMonth = item
                        selectedMonthCount = when(item){
                            "JANUARY" -> "1"
                            "FEBRUARY" -> "2"
                            "MARCH" -> "3"
                            "APRIL" -> "4"
                            "MAY" -> "5"
                            "JUNE" -> "6"
                            "JULY" -> "7"
                            "AUGUST" -> "8"
                            "SEPTEMBER" -> "9"
                            "OCTOBER" -> "10"
                            "NOVEMBER" -> "11"
                            "DECEMBER" -> "12"
                            else -> {"0"}
                        }
                        totalNoOfPipedWaterSupply = "0"
                        totalNoOfSafePipedWaterSupply = "0"
                        totalNoOfUnSafePipedWaterSupply = "0"
                    },
                    onDropDownSelected = {

                    },
                    dropDownSelectedText = if (selectedMonth.isEmpty()) "Select Month" else selectedMonth,
                    title = "",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(.45f)
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            // The boxes show the totals as they stand. They read "0" until a district, block, year
            // and month are all chosen and the data has been counted.
            InformationContent(text = "Total No. of Piped Water Supply - $totalNoOfPipedWaterSupply", contentColor = Color(
                0xFF88CEEB
            ))
            Spacer(modifier = Modifier.height(15.dp))
            InformationContent(text = "Safe Piped Water Supply -  $totalNoOfSafePipedWaterSupply", contentColor = Color(
                0xFFF4A460
            ))
            Spacer(modifier = Modifier.height(15.dp))
            InformationContent(text = "Unsafe Piped Water Supply -  $totalNoOfUnSafePipedWaterSupply", contentColor = Color(
                0xFF88CEEB
            ))
            Spacer(modifier = Modifier.height(40.dp))
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                println(offset)
                // Colours the gauge from offset. NaN (no records), 0 (none safe) and values above
                // 1 (animation still running after the total dropped to 0) draw no sections.
                // Exactly 1 draws the whole arc green. Otherwise the arc is green up to the safe
                // share and red after it, so 0.75 gives green from 0 to 0.75 and red from 0.75 to
                // 1.
                val sections = when {
                    offset.isNaN() || offset == 0.0f || offset > 1f -> emptyList()
                    offset == 1f -> {
                        listOf(
                            Section(0f, 1f, Color.Green)
                        )
                    }

                    else -> {
                        listOf(
                            Section(0f, offset, Color.Green),
                            Section(offset, 1f, Color.Red)
                        )
                    }
                }

                // The needle range runs from 0 to the record total. A total of 0 would leave an
                // empty range, so 100 is used in that case.
                SpeedView(
                    speed = animatedValue,
                    modifier = Modifier.size(250.dp),
                    minSpeed = 0f,
                    maxSpeed =if(totalNoOfPipedWaterSupply.toFloat()== 0f) 100f else totalNoOfPipedWaterSupply.toFloat(),
                    sections = sections.toImmutableList(),
                    unit = "",
                    centerContent = {
                        Text(text = "Total - $totalNoOfPipedWaterSupply")
                    })
            }
        }
        // Drawn after the Column, so it sits on top of the form, centred in the outer Box.
        if (viewModel.isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.Cyan)
        }
    }
}


/**
 * Draws the given text in white semibold, centred in a full-width box filled with contentColor and
 * outlined with a fixed blue rounded border.
 */
@Composable
fun InformationContent(text: String,contentColor:Color) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(2.dp,Color(0xFF4251B5),RoundedCornerShape(5.dp))
            .background(contentColor,RoundedCornerShape(5.dp))
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A singleton (String) -> Unit that ignores its argument. The four objects below have the same
 * shape, each a separate instance under its own name.
 */
internal object SchemeCoverageStatusDistrictSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}

internal object SchemeCoverageStatusBlockSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}

internal object SchemeCoverageStatusJurisdictionBlockSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}

internal object SchemeCoverageStatusYearSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}

internal object SchemeCoverageStatusMonthSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing.
    }
}
