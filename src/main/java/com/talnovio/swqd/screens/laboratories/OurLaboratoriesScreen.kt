/*
 * Shows a laboratory dashboard for one district and block: lab, OMAS and NABL counts, lab and OMAS
 * progress against targets, and the top labs for the current financial year. The composable keeps
 * every selection and every shown figure in remembered local state. LaunchedEffect blocks keyed on
 * that state call the view model's loaders, and further effects copy the view model's published
 * results back into local ints. Those ints feed animated values that the cards display. Requests
 * follow a fixed order: a district code must exist before blocks load, a block is needed before
 * counts load, and year and month are also needed before targets load.
 */
package com.talnovio.swqd.screens.laboratories

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.components.GenericCustomDropDown
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.getFinancialYear
import com.talnovio.swqd.utils.isNetworkAvailable
import java.time.Month

/**
 * Selections and figures live in remember, so they survive recomposition but reset when the screen
 * leaves the composition. The view model only fetches data and publishes it through its state
 * fields.
 */
@Composable
fun OurLaboratoriesScreen(
    navController: NavController,
    viewModel: OurLaboratoriesViewModel = viewModel()
) {
    // Used only for the isNetworkAvailable checks, which make every fetch effect return early when
    // offline.
    val context = LocalContext.current

    // The name only labels the district dropdown. The code is what the fetch effects key on, and
    // an empty code means nothing is chosen, so those effects return early.
    var selectedDistrictName by remember {
        mutableStateOf("")
    }
    var selectedDistrictCode by remember {
        mutableStateOf("")
    }

    // Block name and code are cleared whenever a new district is picked, so lab and target
    // requests wait until a block of the new district is chosen.
    var selectedBlockName by remember {
        mutableStateOf("")
    }
    var selectedBlockCode by remember {
        mutableStateOf("")
    }
    // Whenever this is empty, it is sent to the lab data and target requests as null.
    var selectedLabCode by remember { mutableStateOf("") }

    // Holds the year string exactly as getPastYears returns it. That string is sent as the year of
    // the target request.
    var selectedYear by remember {
        mutableStateOf("")
    }
    // selectedMonth holds the enum name shown in the dropdown. selectedMonthCount holds its number
    // as text ("1" to "12"), and that number is what the target request receives.
    var selectedMonth by remember {
        mutableStateOf("")
    }
    var selectedMonthCount by remember {
        mutableStateOf("")
    }

    // The counts start at 0, so on the first load the animated values count up from zero. They
    // change only when a complete labData arrives.
    var totalNoOfLaboratory by remember {
        mutableIntStateOf(0)
    }
    var totalNoMAS by remember {
        mutableIntStateOf(0)
    }
    var totalNoOfNABLLaboratory by remember {
        mutableIntStateOf(0)
    }

    // Targets and achievements copied from labTargetData. A zero in either member of a pair makes
    // that pair's ratio 0.
    var labTarget by remember {
        mutableIntStateOf(0)
    }
    var labAchievement by remember {
        mutableIntStateOf(0)
    }
    var omasTarget by remember {
        mutableIntStateOf(0)
    }
    var omasAchievement by remember {
        mutableIntStateOf(0)
    }

    // Each change of the count starts a 2000 ms eased animation. For example, going from 0 to 40
    // shows the intermediate whole numbers in the card text over two seconds.
    val animatedTotalNoOfLaboratory = animateIntAsState(
        targetValue = totalNoOfLaboratory,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "noOfLaboratoryAnimation"
    )
    val animatedTotalNoMAS = animateIntAsState(
        targetValue = totalNoMAS,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "totalNoOMASAnimation"
    )
    val animatedTotalNoOfNABLLaboratory = animateIntAsState(
        targetValue = totalNoOfNABLLaboratory,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "totalNoOfNABLAnimation"
    )

    // The ratio is achievement over target, for example 45 of 60 gives 0.75. A zero on either side
    // gives 0f instead of dividing by zero. A ratio above 1 is kept here and only capped in the
    // card's label.
    val labAchievementInPercentage = animateFloatAsState(
        targetValue = if (labAchievement != 0 && labTarget != 0) {
            labAchievement / labTarget.toFloat()
        } else 0f,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "labAchievementPercentage"
    )
    // Same rule for OMAS: 12 achieved of 8 targeted gives 1.5. The card's label shows that as
    // "100.00%", and the bar gets 1.5 as it is.
    val omasAchievementInPercentage = animateFloatAsState(
        targetValue = if (omasAchievement != 0 && omasTarget != 0) {
            omasAchievement / omasTarget.toFloat()
        } else 0f,
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "omasAchievementPercentage"
    )

    // Until the data store emits, this is a default LoginInModel. The effects keyed on loginData
    // therefore run again once the stored login arrives.
    val loginData = viewModel.getFromDataStore().collectAsState(initial = LoginInModel()).value

    // Runs once per entry into the composition. The district list is loaded only when the login
    // carries no district (empty or the text "null"), which is also the only case in which the
    // district dropdown is shown.
    LaunchedEffect(key1 = Unit) {
        if (!isNetworkAvailable(context)) return@LaunchedEffect
        if (loginData.dist_code.isEmpty() || loginData.dist_code == "null") {
            viewModel.getDistrictList()
        }
    }
    // A login district replaces any selection. Writing it into selectedDistrictCode changes this
    // effect's own key, so the effect runs once more with the same value and then settles. With a
    // login lab code, the blocks come from that lab's jurisdiction instead of the district,
    // matching which block dropdown is drawn below.
    LaunchedEffect(key1 = loginData, key2 = selectedDistrictCode) {
        if (!isNetworkAvailable(context)) return@LaunchedEffect
        selectedDistrictCode = if (loginData.dist_code.isEmpty() || loginData.dist_code == "null") {
            selectedDistrictCode
        } else loginData.dist_code

        if (selectedDistrictCode.isEmpty()) return@LaunchedEffect

        if (loginData.labCode.isEmpty() || loginData.labCode == "null") {
            viewModel.getBlocks(selectedDistrictCode)
        } else {
            viewModel.getLabJurisdictionLabList(labCode = loginData.labCode)
        }
    }
    // Fetches the lab, OMAS and NABL counts once both district and block are set. It fetches again
    // whenever either of them, or the lab code, changes.
    LaunchedEffect(key1 = selectedDistrictCode, key2 = selectedBlockCode, key3 = selectedLabCode) {
        if (!isNetworkAvailable(context)) return@LaunchedEffect
        if (selectedDistrictCode.isEmpty()) return@LaunchedEffect
        if (selectedBlockCode.isEmpty()) return@LaunchedEffect
        viewModel.getLabData(
            selectedDistrictCode,
            selectedBlockCode,
            if (selectedLabCode.isNullOrEmpty()) null else selectedLabCode
        )
    }
    // The four values are joined into one string key, so a change in any of them relaunches the
    // effect. The request is skipped until all four are non-empty; selectedLabCode is read but is
    // not part of the key.
    LaunchedEffect(key1 = selectedDistrictCode + selectedBlockCode + selectedYear + selectedMonthCount) {
        if (!isNetworkAvailable(context)) return@LaunchedEffect
        if (selectedDistrictCode.isEmpty()) return@LaunchedEffect
        if (selectedBlockCode.isEmpty()) return@LaunchedEffect
        if (selectedYear.isEmpty()) return@LaunchedEffect
        if (selectedMonthCount.isEmpty()) return@LaunchedEffect

        viewModel.getLabTarget(
            selectedDistrictCode,
            selectedBlockCode,
            if (selectedLabCode.isNullOrEmpty()) null else selectedLabCode,
            year = selectedYear,
            month = selectedMonthCount
        )
    }
    // Keyed on the published value, so it reruns when the view model posts a different labData.
    // Counts are copied only when all three fields are present; otherwise the previously shown
    // numbers stay.
    LaunchedEffect(key1 = viewModel.labData.value) {
        val labData = viewModel.labData.value
        if (labData.nabl_lab != null && labData.omas_lab != null && labData.total_lab != null) {
            totalNoOfLaboratory = labData.total_lab!!
            totalNoMAS = labData.omas_lab!!
            totalNoOfNABLLaboratory = labData.nabl_lab!!
        }
    }
    // All four target fields must be non-null before any of them is copied. A partial response
    // leaves both progress cards unchanged.
    LaunchedEffect(key1 = viewModel.labTargetData.value) {
        val labTargetData = viewModel.labTargetData.value
        if (labTargetData.lab_target != null && labTargetData.lab_achieve != null && labTargetData.omas_target != null && labTargetData.omas_achieve != null) {
            labTarget = labTargetData.lab_target!!
            labAchievement = labTargetData.lab_achieve!!
            omasTarget = labTargetData.omas_target!!
            omasAchievement = labTargetData.omas_achieve!!
        }
    }
    // Top labs depend only on the district and the current financial year, so changing the block
    // or the month does not refetch them.
    LaunchedEffect(key1 = selectedDistrictCode) {
        if (!isNetworkAvailable(context)) return@LaunchedEffect
        if (selectedDistrictCode.isEmpty()) return@LaunchedEffect
        viewModel.getTopPerformingLab(selectedDistrictCode, getFinancialYear().toString())
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // While loading, the content is dimmed to 60 % and gestures are disabled, so selections
        // cannot change mid-request. The spinner sits outside this Column and stays fully opaque.
        Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .alpha(if (viewModel.isLoading.value) 0.6f else 1f)
                    .gesturesDisabled(disabled = viewModel.isLoading.value)
                .padding(horizontal = 10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Screen title
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        2.dp, Color.Black,
                        RoundedCornerShape(5.dp)
                    )
                    .background(
                        Color(0xFF82BA97),
                        RoundedCornerShape(5.dp)
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Our Laboratories",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // District selection, only when the login has no district assigned
            if (loginData.dist_code.isEmpty() || loginData.dist_code == "null") {
                // Picking a district clears the block, which stops the count and target effects
                // until a new block is chosen. Null names map to empty strings, so the text list
                // keeps one entry per district.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = selectedDistrictName.ifEmpty { "Please Select District Name" },
                    genericDropDownList = viewModel.districtList.value,
                    onGenericDropDownSelected = {
                        selectedDistrictCode = it.district_Code.toString()
                        selectedDistrictName = it.districtName.toString()
                        selectedBlockCode = ""
                        selectedBlockName = ""
                    },
                    onDropDownSelected = {},
                    dropDownList = viewModel.districtList.value.map { it.districtName ?: "" },
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // Block selection: district blocks, or the lab's jurisdiction blocks
            if (loginData.labCode.isEmpty() || loginData.labCode == "null") {
                // Without a login lab code, the blocks come from the district list loaded by
                // getBlocks.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = selectedBlockName.ifEmpty { "Select Block" },
                    genericDropDownList = viewModel.blockList.value,
                    onGenericDropDownSelected = {
                        selectedBlockName = it.block_name.toString()
                        selectedBlockCode = it.block_code.toString()
                    },
                    onDropDownSelected = {},
                    dropDownList = viewModel.blockList.value.map { it.block_name ?: "" },
                )
            } else {
                // With a login lab code, the blocks come from getLabJurisdictionLabList. Choosing
                // one sets the same block fields as the district-based dropdown.
                GenericCustomDropDown(
                    title = "",
                    dropDownSelectedText = selectedBlockName.ifEmpty { "Select Block" },
                    genericDropDownList = viewModel.labJurisdictionBlockList.value,
                    onGenericDropDownSelected = {
                        selectedBlockName = it.block_name.toString()
                        selectedBlockCode = it.block_code.toString()
                    },
                    onDropDownSelected = {},
                    dropDownList = viewModel.labJurisdictionBlockList.value.map { it.block_name ?: "" },
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // Laboratory and OMAS counts
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The two cards share one Box and are aligned to its start and end. The gap
                // between them comes from each card taking 0.49 of the width.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.49f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(
                            2.dp, Color.Black,
                            RoundedCornerShape(5.dp)
                        )
                        .background(
                            Color(0xFF82BA97),
                            RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "No of Laboratory - ${animatedTotalNoOfLaboratory.value}",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.49f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(
                            2.dp, Color.Black,
                            RoundedCornerShape(5.dp)
                        )
                        .background(
                            Color(0xFFD17878),
                            RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "No of OMAS - ${animatedTotalNoMAS.value}",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(modifier = Modifier.height(15.dp))

            // NABL laboratory count
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color(0xFF82BA97),
                        RoundedCornerShape(5.dp)
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "No of NABL Laboratory - ${animatedTotalNoOfNABLLaboratory.value}",
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // Year and month filters
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.45f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(
                            2.dp, Color.Black,
                            RoundedCornerShape(5.dp)
                        )
                        .background(
                            Color(0xFF746E77),
                            RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "Year", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
                Spacer(modifier = Modifier.width(10.dp))
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.45f)
                        .clip(RoundedCornerShape(5.dp))
                        .border(
                            2.dp, Color.Black,
                            RoundedCornerShape(5.dp)
                        )
                        .background(
                            Color(0xFF746E77),
                            RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "Month", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Both lists come from getPastYears(10), so the shown text and the selected value
                // are the same string.
                GenericCustomDropDown(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.45f),
                    title = "",
                    dropDownSelectedText = selectedYear.ifEmpty { "Select Year" },
                    genericDropDownList = viewModel.getPastYears(10),
                    onGenericDropDownSelected = { selectedYear = it },
                    onDropDownSelected = {},
                    dropDownList = viewModel.getPastYears(10),
                )

                Spacer(modifier = Modifier.width(10.dp))

                // The options are Month enum names, whose toString is the upper-case constant
                // name, so each pick matches one branch. For example, "MARCH" stores "3", which
                // becomes the month of the target request.
                GenericCustomDropDown(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.45f),
                    title = "",
                    dropDownSelectedText = selectedMonth.ifEmpty { "Select Month" },
                    genericDropDownList = Month.entries.map { it.toString() },
                    onGenericDropDownSelected = {
                        selectedMonth = it
                        selectedMonthCount = when (it) {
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
                                else -> "0"
                            }
            },
                    onDropDownSelected = {},
                    dropDownList = Month.entries.map { it.toString() },
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // Laboratory target achievement
            LaboratoryAchievingCard(
                text = "Water Quality Testing: Laboratory",
                target = labTarget,
                achievementInPercentage = labAchievementInPercentage.value
            )
            Spacer(modifier = Modifier.height(15.dp))

            // OMAS target achievement
            LaboratoryAchievingCard(
                text = "Water Quality Testing: OMAS",
                target = omasTarget,
                achievementInPercentage = omasAchievementInPercentage.value
            )
            Spacer(modifier = Modifier.height(15.dp))

            // Top 3 performing labs
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        2.dp, Color.Black,
                        RoundedCornerShape(5.dp)
                    )
                    .background(
                        Color(0xFF88CEEB),
                        RoundedCornerShape(5.dp)
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Uses the same getFinancialYear() call as the top-lab request, so the heading
                // matches the data.
                Text(
                    text = "Top 3 Performing Laboratory Financial Year - ${getFinancialYear()} in the district",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(modifier = Modifier.height(15.dp))

            // A null list draws no rows. Rows with index 3 and up are skipped, though iteration
            // continues over them. A null entry draws no row but still adds its spacer. Each row
            // reads "name-total", for example "Lab A-120".
            viewModel.labTopPerformingData.value?.forEachIndexed { index, labData ->
                if (index > 2) return@forEachIndexed
                if (labData != null) {
                    SingleTopPerformingLab("${labData.lab_name}-${labData.total_test}")
                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        // Drawn centred over the dimmed content for as long as isLoading is true.
        if (viewModel.isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Cyan
            )
        }
    }

}

/**
 * Shows a title, the target, and a bar filled by the achievement ratio, with a percentage label
 * laid over the bar. The ratio passed in is already animated, so the bar and the label move
 * together over two seconds.
 */
@Composable
fun LaboratoryAchievingCard(text: String, target: Int, achievementInPercentage: Float) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.Black, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = Color.Black,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Target:-${target}",
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The ratio is passed to the bar unchanged. Values of 1 and above show a full bar.
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp),
                progress = { achievementInPercentage },
                color = Color.Green,
                trackColor = Color(0xFFD17878),
                strokeCap = StrokeCap.Butt
            )
            // Ratios above 1 are shown as "100.00%". Otherwise the ratio is scaled and printed
            // with two decimals: 0.756 gives "75.60%", and 0 gives "0.00%".
            val achievedPercentage =
                if (achievementInPercentage > 1f) "100.00%" else "%.2f%%".format(100 * achievementInPercentage)
            // Inside the centred Box this text sits on top of the progress bar, so it is white to
            // contrast with the bar colours.
            Text(
                text = "Achieved ${achievedPercentage}",
                color = Color.White
            )
        }
    }
}

/**
 * Draws one full-width bordered row for a top-performing lab. The caller builds the text, so this
 * composable formats nothing.
 */
@Composable
fun SingleTopPerformingLab(labName: String) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                2.dp, Color.Black,
                RoundedCornerShape(5.dp)
            )
            .background(
                Color.White,
                RoundedCornerShape(5.dp)
            )
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = labName,
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

internal object OurLaboratoriesDistrictSelectedNoOp : (String) -> Unit {

    override fun invoke(it: String) {
    }
}

internal object OurLaboratoriesBlockSelectedNoOp : (String) -> Unit {

    override fun invoke(it: String) {
    }
}

internal object OurLaboratoriesJurisdictionBlockSelectedNoOp : (String) -> Unit {

    override fun invoke(it: String) {
    }
}

internal object OurLaboratoriesYearSelectedNoOp : (String) -> Unit {

    override fun invoke(it: String) {
    }
}

internal object OurLaboratoriesMonthSelectedNoOp : (String) -> Unit {

    override fun invoke(it: String) {
    }
}
