/*
 * Shows a Compose screen for Water Quality Testing by FTK. The user picks a district (only when
 * the login has none), a block, a year and a month, and the screen asks the view model for FTK
 * records. Login details come from the view model's DataStore flow. Three LaunchedEffects then
 * load, in turn, the district list, the block list (or the lab jurisdiction list) and the FTK
 * data, and a fourth turns viewModel.ftkData into remembered counters. The text rows and two pie
 * charts read those counters. Every dropdown callback zeroes all counters except the gram
 * panchayat total, so stale figures are cleared until the next response.
 */
package com.talnovio.swqd.screens.testingFTK

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.jaikeerthick.composable_graphs.composables.pie.PieChart
import com.jaikeerthick.composable_graphs.composables.pie.model.PieData
import com.jaikeerthick.composable_graphs.composables.pie.style.PieChartStyle
import com.jaikeerthick.composable_graphs.composables.pie.style.PieChartVisibility
import com.talnovio.swqd.components.GenericCustomDropDown
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.screens.pwssSchemeCoverageStatus.InformationContent
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.isNetworkAvailable
import java.time.Month

/**
 * The view model comes from viewModel(), so its data outlives recomposition. The selections and
 * counters below are remember-ed, so they are lost when this composable leaves composition.
 */
@Composable
fun TestingFTK(navController: NavController, viewModel: TestingFTKViewModel = viewModel()) {
    // Used only for the isNetworkAvailable checks at the start of the effects.
    val context = LocalContext.current

    // The name is only displayed; the code is a key of the block-loading effect and the
    // FTK-loading effect. An empty string means nothing has been chosen yet.
    var selectedDistrictName = remember { mutableStateOf("") }
    var selectedDistrictCode = remember { mutableStateOf("") }

    // An empty block code stops getFTK from being called, and every district change clears it back
    // to empty.
    var selectedBlockName = remember { mutableStateOf("") }
    var selectedBlockCode = remember { mutableStateOf("") }

    // selectedMonth keeps the enum name shown in the dropdown, while selectedMonthCount holds the
    // number string sent to getFTK, for example "MARCH" gives "3".
    var selectedYear = remember { mutableStateOf("") }
    var selectedMonth = remember { mutableStateOf("") }
    var selectedMonthCount = remember { mutableStateOf("") }

    // This count is set only from total_gp in a response and is never zeroed by the dropdown
    // callbacks, so it keeps the last value until a new response arrives.
    var totalGramPanchayatPresent= remember { mutableIntStateOf(0) }
    // These counters are derived from ftk_data by the processing effect and reset to 0 by every
    // dropdown selection.
    var totalGramPanchayatCoverageAchieved = remember { mutableIntStateOf(0) }
    var noOfTestConducted = remember { mutableIntStateOf(0) }
    var noOfFTKUsers = remember { mutableIntStateOf(0) }
    var noOfSourceTested = remember { mutableIntStateOf(0) }

    // These feed the source pie chart; each counts records whose source_site equals one exact
    // uppercase string.
    var anganwadiSourceSiteCount = remember { mutableIntStateOf(0) }
    var schoolSourceSiteCount = remember { mutableIntStateOf(0) }
    var houseHoldSourceSiteCount = remember { mutableIntStateOf(0) }
    var habitationSourceSiteCount = remember { mutableIntStateOf(0) }

    // Sizes are in plain floats and turned into dp where used; small is both padding and the gap
    // between rows, and large separates the result sections.
    val small = 10f
    val borderWidth = 2f
    val cornerRadius = 5f
    val large = 15f



    // Data from DataStore
    val loginDetails by viewModel.fromDataStore.collectAsState(LoginInModel())

    // Load DataStore-dependent data
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the screen enters composition; if the
        // device is offline at that moment, the district list is not requested by this effect
        // again.
        if (!context.isNetworkAvailable()) return@LaunchedEffect
        // A dist_code of "" or the text "null" means the login carries no district, so the
        // district dropdown needs the list.
        if (loginDetails.dist_code.isEmpty() || loginDetails.dist_code == "null")
            viewModel.getDistrictList()

    }

    // Dependent Data
    LaunchedEffect(loginDetails, selectedDistrictCode.value) {
        // Keyed on the login details and the chosen district code, so it reruns when DataStore
        // emits or the user picks a district.
        if (!context.isNetworkAvailable()) return@LaunchedEffect
        // Determine district code
        val distCode = if (loginDetails.dist_code.isEmpty() || loginDetails.dist_code == "null") {
            selectedDistrictCode.value
        } else {
            loginDetails.dist_code
        }

        // Empty here means neither the login nor the dropdown gave a district, as before the first
        // choice.
        if (distCode.isEmpty()) return@LaunchedEffect // No data to load

        // Without a lab code, the blocks of the district are loaded; with one, the lab's
        // jurisdiction list is loaded from labCode alone, and distCode only has to be non-empty.
        if (loginDetails.labCode.isEmpty() || loginDetails.labCode == "null")
            viewModel.getBlocks(distCode)
        else
            viewModel.getLabJurisdictionLabList(loginDetails.labCode)
    }


    // Load Dependent data
    LaunchedEffect(
        loginDetails.toString() + selectedDistrictCode.value + selectedBlockCode.value +
                selectedYear.value + selectedMonthCount.value
    ) {

            // Determine district code
            val distCode = if (loginDetails.dist_code.isEmpty() || loginDetails.dist_code == "null") {
                // The effect key joins the login text and all four selections, so any change
                // restarts it and Compose cancels the coroutine started for the previous key. The
                // district is resolved the same way as in the block effect.
                selectedDistrictCode.value
            } else {
                loginDetails.dist_code
            }

            // The network check runs on every restart, so going offline simply skips this load.
            if (!context.isNetworkAvailable()) return@LaunchedEffect



            // All four inputs must be present before anything is fetched, so picking a year and
            // month without a block does nothing. The month list comes from Month.entries, so any
            // month picked in the dropdown maps to "1" through "12".
            if (distCode.isEmpty()) return@LaunchedEffect // No data to load
            if (selectedBlockCode.value.isEmpty()) return@LaunchedEffect
            if (selectedYear.value.isEmpty()) return@LaunchedEffect
            if (selectedMonthCount.value.isEmpty()) return@LaunchedEffect

            // The response is not returned here; it is picked up by the effect keyed on
            // viewModel.ftkData.value below.
            viewModel.getFTK(
                districtCode =distCode,
                blockCode = selectedBlockCode.value,
                year = selectedYear.value,
                month = selectedMonthCount.value
            )




    }

    // Restarts whenever the value of ftkData read during composition differs from the previous
    // key; a null value does nothing because of let.
    LaunchedEffect(viewModel.ftkData.value) {
        viewModel.ftkData.value?.let { ftkResponse ->
            // Process FTK data here

            // 1. Pass total gp
            totalGramPanchayatPresent.intValue = ftkResponse.total_gp

            // Only total_gp is applied when the list is empty or missing. The other counts keep
            // whatever the dropdown callbacks last reset them to, which is 0 after any new selection.
            if (ftkResponse.ftk_data.isNullOrEmpty()) return@LaunchedEffect


            // 2. Get List of Gram panchayat codes
            // Group By WQMIS Gram panchayat Code

            val gpList = ftkResponse.ftk_data!!.filter {data ->
                    if(data?.wqmis_pan_code != null) {
                        // Only records with a non-null, non-zero wqmis_pan_code count toward WQMIS
                        // grouping, so codes [5, 0, null, 9] keep the records with 5 and 9.
                        if(data.wqmis_pan_code == 0) {
                            false
                        }else {
                            true
                        }
                    }else{
                        false
                    }
                }


            // Each key is one distinct panchayat, so codes [5, 5, 9] give two groups.
            val tempGpValues = gpList.groupBy { it?.wqmis_pan_code }
            // Debug output to standard out listing every WQMIS code in the response, including
            // null and 0.
            println("wqmis-${ftkResponse.ftk_data.groupBy { it?.wqmis_pan_code }.keys}")

            // WQMIS grouping is used whenever at least one record has a usable WQMIS code; then
            // records without one are left out of the coverage count. The block and panchayat pair
            // is used only when no record has such a code.
            val totalUniquePanchayats = if (tempGpValues.isNotEmpty()) {

                tempGpValues

            } else {
                // Group By Non WQMIS panchayat Identity (block code followed by panchayat code)

                val gpNonWqisList = ftkResponse.ftk_data.filter { data ->
                    if (data?.block_code != null && data.pan_code != null) {
                        // A record is kept only when both block_code and pan_code are non-null and
                        // non-zero; the null tests inside repeat the outer check.
                        if (data.block_code != null && data.block_code == 0) {
                            false
                        } else if (data.pan_code != null && data.pan_code == 0) {
                            false
                        } else {
                            true
                        }

                    } else {
                        false
                    }
                }

                  // The key is the pair of codes, so block 1 with panchayat 23 and block 12 with
                  // panchayat 3 stay two panchayats.
                  gpNonWqisList.groupBy { pData ->
                     Pair(pData?.block_code, pData?.pan_code)
                }
            }

            // Debug output of the grouping keys, whichever grouping was chosen.
            println(totalUniquePanchayats.keys)


            // Coverage is the number of groups, so it works for either key type; for example,
            // records for panchayats 5, 5 and 9 give 2.
            totalGramPanchayatCoverageAchieved.intValue = totalUniquePanchayats.size

            // Every record counts as a test, including those dropped from the panchayat grouping.
            noOfTestConducted.intValue = ftkResponse.ftk_data.size


            // 3. NO of FTK Users
            val ftkUsers = ftkResponse.ftk_data
                .filter { ftkData -> ftkData?.asa_worker_phone?.isNotEmpty()==true }.groupBy { ftkData ->
                    ftkData?.asa_worker_phone
                }
            // Users are distinct non-empty phone numbers, and null or "" phones are left out, so
            // phones ["a", "a", "", null] give 1.
            noOfFTKUsers.intValue = ftkUsers.size


            // 4. NO of Source Tested
            val sourceTested = ftkResponse.ftk_data.groupBy({  ftkData -> ftkData?._id })
            // Sources are distinct _id values; all records with a null _id, or null records, fall
            // into one null group and count as a single source.
            noOfSourceTested.intValue = sourceTested.size

            // 5. Calculate the no of sources tested by sites
            anganwadiSourceSiteCount.intValue =  ftkResponse.ftk_data.filter {  ftkData -> ftkData?.source_site == "ANGANWADI" }.size
            // Matching is exact and case-sensitive, so a record with any other source_site is not
            // counted and the four site counts can add up to less than the number of tests.
            schoolSourceSiteCount.intValue= ftkResponse.ftk_data.filter {  ftkData -> ftkData?.source_site == "SCHOOL" }.size
            habitationSourceSiteCount.intValue= ftkResponse.ftk_data.filter {  ftkData -> ftkData?.source_site == "HABITATION" }.size
            houseHoldSourceSiteCount.intValue= ftkResponse.ftk_data.filter {  ftkData -> ftkData?.source_site == "HOUSEHOLD" }.size

            // Debug output of the four site counts.
            println("anganwadi_count ${anganwadiSourceSiteCount.intValue}")
            println("school_count ${schoolSourceSiteCount.intValue}")
            println("habitation_count ${habitationSourceSiteCount.intValue}")
            println("household_count ${houseHoldSourceSiteCount.intValue}")

        }
    }










    // UI
    Box(modifier = Modifier
        .fillMaxSize()
    ){




        // While isLoading is true, the form is drawn at 0.6 alpha and isLoading is passed to
        // gesturesDisabled; the column scrolls because the result sections run past one screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (viewModel.isLoading.value) 0.6f else 1f)
                .gesturesDisabled(viewModel.isLoading.value)
                .padding(horizontal = small.dp)
                .verticalScroll(rememberScrollState())
        ) {

            // Screen Title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = borderWidth.dp,
                        color = Color.Black,
                        shape = RoundedCornerShape(cornerRadius.dp)
                    )
                    .background(
                        color = Color(0xFF018001),
                        shape = RoundedCornerShape(cornerRadius.dp)
                    )
                    .padding(small.dp),
                contentAlignment = Alignment.Center
            ) {
                // The screen title sits in a bordered, rounded box across the full width.
                Text(
                    text = "Water Quality Testing by FTK",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // District selection when the login has no district
            if (loginDetails.dist_code.isEmpty() || loginDetails.dist_code == "null") {

                // Shown only when the login has no district. Choosing one sets the code that
                // restarts the block-loading effect, clears the block so no FTK call runs until a
                // new block is picked, and zeroes the derived counters.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText =
                        if(selectedDistrictName.value.isEmpty()){
                            "Please Select District Name"
                        }else{
                            selectedDistrictName.value
                        },
                    dropDownList = viewModel.districtList.value.map { district -> district.districtName.toString() },
                    genericDropDownList = viewModel.districtList.value,
                    onGenericDropDownSelected = { districtName ->
                        selectedDistrictCode.value = districtName.district_Code.toString()
                        selectedDistrictName.value = districtName.districtName.toString()

                        selectedBlockCode.value = ""
                        selectedBlockName.value = ""

                        // UI
                        totalGramPanchayatCoverageAchieved.intValue = 0
                        noOfTestConducted.intValue = 0
                        noOfFTKUsers.intValue = 0
                        noOfSourceTested.intValue = 0

                        // Sites
                        anganwadiSourceSiteCount.intValue = 0
                        schoolSourceSiteCount.intValue = 0
                        habitationSourceSiteCount.intValue= 0
                        houseHoldSourceSiteCount.intValue = 0

                    }
                ) { item -> item.toString() }

            }





            //-- Block code / LabCode--

            Spacer(modifier = Modifier.height(5.dp))

            // Block Code or  Lab Code
            if (loginDetails.labCode.isEmpty() || loginDetails.labCode == "null") { // Block

                // Used when the login has no lab code; the chosen block_code completes the inputs
                // for getFTK, and the counters are zeroed until the new response is processed.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = if(selectedBlockName.value.isEmpty()) {
                        "Select Block"
                    }else{ selectedBlockName.value },
                    dropDownList = viewModel.blockList.value.map { block -> block.block_name.toString() },
                    genericDropDownList = viewModel.blockList.value,
                    onGenericDropDownSelected = { blockName ->
                        selectedBlockName.value = blockName.block_name.toString()
                        selectedBlockCode.value = blockName.block_code.toString()

                        // UI
                        totalGramPanchayatCoverageAchieved.intValue = 0
                        noOfTestConducted.intValue = 0
                        noOfFTKUsers.intValue = 0
                        noOfSourceTested.intValue = 0

                        // Sites
                        anganwadiSourceSiteCount.intValue = 0
                        schoolSourceSiteCount.intValue = 0
                        habitationSourceSiteCount.intValue= 0
                        houseHoldSourceSiteCount.intValue = 0

                    }
                ) { item -> item.toString() }

            }else{ // Lab Code

                // Used when the login has a lab code; items are read through the same block_name
                // and block_code fields as the plain block list, and selection has the same
                // effects.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = if(selectedBlockName.value.isEmpty()) {
                        "Select Block"
                    }else{ selectedBlockName.value },
                    dropDownList = viewModel.labJurisdictionBlockList.value.map { block -> block.block_name.toString() },
                    genericDropDownList = viewModel.labJurisdictionBlockList.value,
                    onGenericDropDownSelected = { blockName ->
                        selectedBlockName.value = blockName.block_name.toString()
                        selectedBlockCode.value = blockName.block_code.toString()

                        // UI
                        totalGramPanchayatCoverageAchieved.intValue = 0
                        noOfTestConducted.intValue = 0
                        noOfFTKUsers.intValue = 0
                        noOfSourceTested.intValue = 0

                        // Sites
                        anganwadiSourceSiteCount.intValue = 0
                        schoolSourceSiteCount.intValue = 0
                        habitationSourceSiteCount.intValue= 0
                        houseHoldSourceSiteCount.intValue = 0

                    }
                ) { item -> item.toString() }


            }




            Spacer(modifier = Modifier.height(small.dp))

            // The two headers sit in one Box, each 45% wide and aligned to opposite edges, which
            // leaves a 10% gap between them; the Spacer inside a Box does not push them apart.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {


                // The Year label is aligned to the start so it sits above the year dropdown placed
                // the same way below.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.45f)
                        .clip(RoundedCornerShape(cornerRadius.dp))
                        .border(
                            width = borderWidth.dp,
                            color = Color.Black,
                            shape = RoundedCornerShape(cornerRadius.dp)
                        )
                        .background(
                            color = Color(0xFF746E77),
                            shape = RoundedCornerShape(cornerRadius.dp)
                        )
                        .padding(small.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label is white semi-bold text centred in the grey header box.
                    Text(
                        text = "Year",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // Spacer between the two boxes
                Spacer(modifier = Modifier.width(small.dp))

                // Month Header
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.45f)
                        .clip(RoundedCornerShape(cornerRadius.dp))
                        .border(
                            width = borderWidth.dp,
                            color = Color.Black,
                            shape = RoundedCornerShape(cornerRadius.dp)
                        )
                        .background(
                            color = Color(0xFF746E77),
                            shape = RoundedCornerShape(cornerRadius.dp)
                        )
                        .padding(small.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The Month label is aligned to the end so it sits above the month dropdown.
                    Text(
                        text = "Month",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }






            // Year and Month Dropdowns
            Spacer(modifier = Modifier.height(small.dp))
            // Mirrors the header row: two 45% wide dropdowns aligned to opposite edges so each
            // sits under its label.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The options come from getPastYears(10), called for both lists on each
                // recomposition; the chosen string is stored unchanged and sent as the year.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = if(selectedYear.value.isEmpty()) {
                        "Select Year"
                    }else{ selectedYear.value },
                    dropDownList = viewModel.getPastYears(10),
                    genericDropDownList = viewModel.getPastYears(10),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.45f),
                    onGenericDropDownSelected = { year ->
                        selectedYear.value = year

                        totalGramPanchayatCoverageAchieved.intValue = 0
                        noOfTestConducted.intValue = 0
                        noOfFTKUsers.intValue = 0
                        noOfSourceTested.intValue = 0

                        // Sites
                        anganwadiSourceSiteCount.intValue = 0
                        schoolSourceSiteCount.intValue = 0
                        habitationSourceSiteCount.intValue= 0
                        houseHoldSourceSiteCount.intValue = 0
                    }
                ) { item -> item.toString() }

                // Inside a Box this Spacer does not separate the dropdowns; their alignment does.
                Spacer(modifier = Modifier.width(small.dp))

                // The options are the uppercase names of java.time.Month, which is why the when
                // branch matches names such as "OCTOBER", giving "10".
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = if(selectedMonth.value.isEmpty()) {
                        "Select Month"
                    }else{ selectedMonth.value },
                    dropDownList = Month.entries.map { it.toString() },
                    genericDropDownList = Month.entries.map { it.toString() },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.45f),
                    onGenericDropDownSelected = { month ->
                        selectedMonth.value = month
                         selectedMonthCount.value = when (month) {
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
                            else -> "0" // Handle invalid month names
                        }
                        totalGramPanchayatCoverageAchieved.intValue = 0
                        noOfTestConducted.intValue = 0
                        noOfFTKUsers.intValue = 0
                        noOfSourceTested.intValue = 0

                        // Sites
                        anganwadiSourceSiteCount.intValue = 0
                        schoolSourceSiteCount.intValue = 0
                        habitationSourceSiteCount.intValue= 0
                        houseHoldSourceSiteCount.intValue = 0

                    }
                ) { item -> item.toString() }
            }

        // Total No. of Gram Panchayat Present
        Spacer(modifier = Modifier.height(large.dp))

        // Shows total_gp from the last response; this value is not cleared when a selection
        // changes.
        InformationContent( text = "Total No. of Gram Panchayat Present - ${totalGramPanchayatPresent.intValue}",
            contentColor = Color(0xFF9BCD31), )


        // Total No. of GramPanchayat Coverage Achieved - UI
        Spacer(modifier = Modifier.height(large.dp))

        // Shows the number of distinct panchayats worked out from ftk_data, or 0 after any new
        // selection.
        InformationContent( text = "Total No. of GramPanchayat Coverage\n Achieved-  ${totalGramPanchayatCoverageAchieved.intValue}",
            contentColor = Color(0xFFF4A460), )

        Spacer(modifier = Modifier.height(large.dp))
        // The heading is centred in the Column for the coverage chart below it.
        Text(
            text = "No of Gram Panchayat Coverage Achieved\n(Water Quality Testing by FTK)",
            color = Color.Black,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )



        // Pie Chart
        Spacer(modifier = Modifier.height(large.dp))


        // The coverage chart is composed only when coverage is above 0, so it disappears after any
        // selection change and after a response with no usable panchayat codes.
        if (totalGramPanchayatCoverageAchieved.intValue > 0) {
            // The red slice is present minus covered, so present 40 and covered 25 give 15. takeIf
            // drops any slice of 0 or less, so when covered equals present only the green slice is
            // drawn.
            PieChart(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(220.dp),
                data = listOfNotNull(
                    PieData(
                        value = totalGramPanchayatCoverageAchieved.intValue.toFloat(),
                        color = Color.Green,
                        description = "GP Covered",
                        sliceLabelTextColor = Color.White,
                    ).takeIf { it.value > 0 },
                    PieData(
                        value = totalGramPanchayatPresent.intValue.toFloat() - totalGramPanchayatCoverageAchieved.intValue.toFloat(),
                        color = Color.Red,
                        description = "GP Uncovered",
                        sliceLabelTextColor = Color.White,
                    ).takeIf { it.value > 0 },

                    ),
                style = PieChartStyle(visibility = PieChartVisibility(showSliceLabels = true, showEntireSlice = true)),
                onSliceClick={

                }
            )
        }







        // No. of Tests Conducted - UI
        Spacer(modifier = Modifier.height(large.dp))

        // Shows the number of records in ftk_data, counting every record.
        InformationContent( text = "No. of Tests Conducted - ${noOfTestConducted.intValue}",
            contentColor = Color(0xFF88CEEB), )



        // Total No. of FTK Users - UI
        Spacer(modifier = Modifier.height(large.dp))

        // Shows the number of distinct non-empty worker phone numbers.
        InformationContent( text = "Total No. of FTK Users - ${noOfFTKUsers.intValue}",
            contentColor = Color(0xFFF4A460), )


        // Total No. of Sources Tested - UI
        Spacer(modifier = Modifier.height(large.dp))

        // Shows the number of distinct _id values in ftk_data.
        InformationContent( text = "Total No. of Sources Tested - ${noOfSourceTested.intValue}",
            contentColor = Color(0xFF88CEEB), )


        //No of Sources Tested by FTK Pie Chart

        Spacer(modifier = Modifier.height(large.dp))
        // The heading is centred in the Column for the site chart below it.
        Text(
            text = "No of Sources Tested by FTK",
            color = Color.Black,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(large.dp))

        // Unlike the coverage chart, this one is not wrapped in a condition; each site slice is
        // kept only when its count is above 0, so after a reset it receives an empty list.
        PieChart(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(220.dp),
            data = listOfNotNull(
                PieData(
                    value = houseHoldSourceSiteCount.intValue.toFloat(),
                    color = Color.Magenta,
                    description = "HouseHold",
                    sliceLabelTextColor = Color.White,
                ).takeIf { it.value > 0 },
                PieData(
                    value = schoolSourceSiteCount.intValue.toFloat(),
                    color = Color.Cyan,
                    description = "School",
                    sliceLabelTextColor = Color.White,
                ).takeIf { it.value > 0 },
                PieData(
                    value = anganwadiSourceSiteCount.intValue.toFloat(),
                    color = Color.Gray,
                    description = "Anganwadi",
                    sliceLabelTextColor = Color.White,
                ).takeIf { it.value > 0 },
                PieData(
                    value = habitationSourceSiteCount.intValue.toFloat(),
                    color = Color.Blue,
                    description = "Habitation",
                    sliceLabelTextColor = Color.White,
                ).takeIf { it.value > 0 },
            ),
            style = PieChartStyle(visibility = PieChartVisibility(showSliceLabels = true, showEntireSlice = true)),
            onSliceClick={

            }
        )

        }














        // The spinner is drawn after the Column in the same Box, so it lies centred on top of the
        // dimmed form while loading.
        if(viewModel.isLoading.value)
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Cyan
            )










    }
}

/**
 * Singleton (String) -> Unit whose invoke ignores its argument and returns at once.
 */
internal object TestingFTKDistrictSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

/**
 * Singleton (String) -> Unit whose invoke does nothing with the given string.
 */
internal object TestingFTKBlockSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

/**
 * Singleton (String) -> Unit with an empty invoke, so calling it has no effect.
 */
internal object TestingFTKJurisdictionBlockSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

/**
 * Singleton (String) -> Unit that ignores the string passed to it.
 */
internal object TestingFTKYearSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

/**
 * Singleton (String) -> Unit whose invoke body is empty.
 */
internal object TestingFTKMonthSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

/**
 * Singleton (PieData) -> Unit that ignores the slice passed to it.
 */
internal object TestingFTKCoverageSliceClickNoOp : Function1<PieData, Unit> {
    override fun invoke(it: PieData) { }
}

/**
 * Singleton (PieData) -> Unit with an empty invoke, so any slice passed in is ignored.
 */
internal object TestingFTKSourcesSliceClickNoOp : Function1<PieData, Unit> {
    override fun invoke(it: PieData) { }
}
