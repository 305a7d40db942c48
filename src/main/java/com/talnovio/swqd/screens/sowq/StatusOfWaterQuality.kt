/*
 * Shows a water-quality summary where the user narrows results by district, block and lab, then
 * sees tested, safe, unsafe and remedial-action counts for the current financial year. A chain of
 * LaunchedEffects drives the screen. The logged-in user read from the data store decides which
 * district source is loaded. Incoming view-model lists are copied into local dropdown lists, and
 * the first district is auto-selected. Each change of the selected codes refetches the counts, and
 * dropdown callbacks reset the lower levels so the effects cascade downward. Users of type JE
 * follow a separate lab-code path and are the only ones the pending box navigates for.
 */
package com.talnovio.swqd.screens.sowq

import android.widget.Toast
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.components.GenericCustomDropDown
import com.talnovio.swqd.model.BlockModel
import com.talnovio.swqd.model.DistrictModel
import com.talnovio.swqd.model.LabModel
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.getFinancialYear
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.isNetworkAvailable
import com.talnovio.swqd.utils.ResponseState

@Composable
fun StatusOfWaterQuality(navController: NavController, viewModel: SOWQViewModel = viewModel()) {
    val context = LocalContext.current
    val isLoading = remember{ mutableStateOf(false) }
    // Starts as an empty LoginInModel until the data store emits, so every effect keyed on
    // loginDetails runs once with blank values and again when the stored login arrives.
    val loginDetails by viewModel.getFromDataStore().collectAsState(initial = LoginInModel())
    // Raw counts written only by the response effect below; the UI shows their animated versions,
    // while the click handler reads the raw pending value.
    val totalNoOfTested = remember { mutableIntStateOf(0) }
    val safeSourceCount = remember { mutableIntStateOf(0) }
    val unsafeSourceCount = remember { mutableIntStateOf(0) }
    val remedialActionPendingCount = remember { mutableIntStateOf(0) }
    // Recomputed whenever either source count changes, e.g. unsafe 12 and pending 5 give 7 taken;
    // there is no clamping, so the value follows the subtraction as is.
    val remedialActionTakenCount = remember {
        derivedStateOf {
            unsafeSourceCount.intValue - remedialActionPendingCount.intValue
        }
    }
    // Local copies that back the three dropdowns; they are rebuilt from the view-model lists by
    // the effects below rather than bound to them directly.
    val districtList = remember { mutableStateListOf<DistrictModel>() }
    val blockList = remember { mutableStateListOf<BlockModel>() }
    val labList = remember { mutableStateListOf<LabModel>() }
    // Selected names and codes. An empty code stands for "All" or nothing chosen, and the
    // dropdowns show "All" whenever the name is empty.
    var districtName  by remember { mutableStateOf("") }
    var districtCode  by remember { mutableStateOf("") }
    var blockName  by remember { mutableStateOf("") }
    var blockCode  by remember { mutableStateOf("") }
    var labName  by remember { mutableStateOf("") }
    var labCode  by remember { mutableStateOf("") }

    // Each animateIntAsState counts the shown number from its previous value to the new target
    // whenever a fetched count changes, instead of jumping straight to it.
    val totalNoOfTestedAnimation by animateIntAsState(
        targetValue = totalNoOfTested.intValue, label = "totalNoOfTestedAnimation"
    )
    val safeSourceCountAnimation by animateIntAsState(
        targetValue = safeSourceCount.intValue, label = "safeSourceCountAnimation"
    )
    val unsafeSourceCountAnimation by animateIntAsState(
        targetValue = unsafeSourceCount.intValue, label = "unsafeSourceCountAnimation"
    )
    val remedialActionPendingCountAnimation by animateIntAsState(
        targetValue = remedialActionPendingCount.intValue, label = "remedialActionPendingCountAnimation"
    )
    val remedialActionTakenAnimation by animateIntAsState(
        targetValue = remedialActionTakenCount.value, label = "remedialActionPendingCountAnimation"
    )
    // Runs once per login value and does nothing offline. JE users load the district and block
    // jurisdiction of their lab, but only when labCode is neither empty nor the literal text
    // "null". DC, EE, AE, DWSM and SL users load the full district list. Any other user type
    // triggers no load, so its dropdowns stay empty.
    LaunchedEffect(loginDetails) {
        if(!isNetworkAvailable(context)){
            return@LaunchedEffect
        }
        if(loginDetails.user_type in listOf("DC", "EE", "AE", "JE","DWSM","SL")){
            if(loginDetails.user_type == "JE"){
                if(loginDetails.labCode.isNotEmpty() && loginDetails.labCode != "null"){
                    viewModel.getLabJurisdictionLabList(loginDetails.labCode)
                }
            }else{
                viewModel.getDistrictList()
            }
        }
    }
    // Block fetch for non-JE users only, run once a district is selected; JE blocks come instead
    // from the jurisdiction list filtered in the effect keyed on labJurisdictionBlockList.
    LaunchedEffect(districtCode, loginDetails) {
        if(districtCode.isEmpty()){
            return@LaunchedEffect
        }
        if(loginDetails.user_type=="JE"){
            return@LaunchedEffect
        }
        if(!isNetworkAvailable(context)){
            return@LaunchedEffect
        }
        viewModel.getBlocks(districtCode)
    }
    // Keyed on blockCode alone, so changing the district by itself does not reload labs. District
    // selection resets blockCode to "", which makes this effect return early until a block is
    // picked. The previous block's labs are dropped first, so none of them can be picked for
    // another block, "All" or another district.
    LaunchedEffect(blockCode) {
        // Resetting the view model's list as well makes the effect keyed on
        // viewModel.labList.value see a change, so a later response equal to the previous list is
        // still copied in.
        labList.clear()
        viewModel.labList.value = emptyList()
        if(districtCode.isEmpty()){
            return@LaunchedEffect
        }
        if(blockCode.isEmpty()){
            return@LaunchedEffect
        }
        if(!isNetworkAvailable(context)){
            return@LaunchedEffect
        }
        viewModel.getLabList(districtCode, blockCode)
    }
    // Refetches counts whenever any selected code changes, but only once a district is chosen.
    // Empty block or lab codes, meaning "All", are sent as null; e.g. district "D1" with block and
    // lab on "All" calls getRemedialActionCount("D1", null, null, year). districtCode is never
    // null here, because the empty case returns first.
    LaunchedEffect(districtCode, blockCode,labCode) {
        if(!isNetworkAvailable(context)){
            return@LaunchedEffect
        }
        println("labCode "+labCode)
        println("districtCode "+districtCode)
        println("blockCode "+blockCode)
        if(districtCode.isEmpty()){
            return@LaunchedEffect
        }
        viewModel.getRemedialActionCount(
            districtCode.ifEmpty { null },
            blockCode.ifEmpty { null },
            labCode.ifEmpty { null },
            getFinancialYear().toString()
        )
    }
    // Fills the district dropdown from the JE jurisdiction response, skipping null rows. A null
    // DistrictName or District_Code becomes the text "null" through the string template. Setting
    // the first entry as selected starts the JE block filter and the count fetch without any user
    // action.
    LaunchedEffect(viewModel.labJurisdictionDistrictList.value) {
        if(viewModel.labJurisdictionDistrictList.value.isEmpty()){
            return@LaunchedEffect
        }
        districtList.clear()
        viewModel.labJurisdictionDistrictList.value.filterNotNull().forEach {
            districtList.add(
                DistrictModel(
                    "${it.DistrictName}",
                    "${it.District_Code}"
                )
            )
        }
        if(districtList.isNotEmpty()){
            districtName = districtList[0].districtName
            districtCode = districtList[0].districtCode
        }
    }
    // Fills the district dropdown for non-JE users once the full list arrives. DC, EE, AE and DWSM
    // users keep only the entries matching their dist_code; if dist_code is empty, the dropdown is
    // left as it was. SL users get every district. In both branches the first entry becomes the
    // selection, which starts the block and count effects.
    LaunchedEffect(viewModel.districtList.value,loginDetails) {
        if(loginDetails.user_type=="JE"){
            return@LaunchedEffect
        }
        if(viewModel.districtList.value.isEmpty()){
            return@LaunchedEffect
        }
        if(loginDetails.user_type in listOf("DC", "EE", "AE","DWSM")){
            val distCode = loginDetails.dist_code
            if(distCode.isEmpty()){
                return@LaunchedEffect
            }
            districtList.clear()
            viewModel.districtList.value.forEach {
                if(it.district_Code == distCode){
                    districtList.add(
                        DistrictModel(
                            "${it.districtName}",
                            it.district_Code.toString()
                        )
                    )
                }
            }
            if(districtList.isNotEmpty()){
                districtName = districtList[0].districtName
                districtCode = districtList[0].districtCode
            }
        }else if(loginDetails.user_type=="SL"){
            districtList.clear()
            viewModel.districtList.value.forEach {
                districtList.add(
                    DistrictModel(
                        "${it.districtName}",
                        "${it.district_Code}"
                    )
                )
            }
            if(districtList.isNotEmpty()){
                districtName = districtList[0].districtName
                districtCode = districtList[0].districtCode
            }
        }
    }
    // JE block list: an "All" row with an empty code comes first, followed only by jurisdiction
    // blocks whose dist_code equals the selected district. Keying on districtCode re-filters the
    // same response whenever the district changes, with no new request.
    LaunchedEffect(loginDetails,viewModel.labJurisdictionBlockList.value,districtCode) {
        if (loginDetails.user_type == "JE") {
            if(viewModel.labJurisdictionBlockList.value.isEmpty()){
                return@LaunchedEffect
            }
            blockList.clear()
            blockList.add(BlockModel(districtCode, "All", ""))
            viewModel.labJurisdictionBlockList.value.filterNotNull().forEach {
                if(it.dist_code==districtCode){
                    blockList.add(
                        BlockModel(
                            it.dist_code.toString(),
                            "${it.block_name}",
                            "${it.block_code}"
                        )
                    )
                }
            }
        }
    }
    // Non-JE block list: "All" with an empty code, then every block returned by getBlocks, which
    // was already requested for the selected district. An empty response leaves the previous list
    // in place.
    LaunchedEffect(loginDetails,viewModel.blockList.value,districtCode) {
        if(loginDetails.user_type=="JE"){
            return@LaunchedEffect
        }
        if(viewModel.blockList.value.isEmpty()){
            return@LaunchedEffect
        }
        blockList.clear()
        blockList.add(BlockModel(districtCode, "All", ""))
        viewModel.blockList.value.forEach { data ->
            blockList.add(
                BlockModel(
                    "${data.dist_code}",
                    "${data.block_name}",
                    "${data.block_code}"
                )
            )
        }
    }

    // Rebuilds the lab dropdown with "All" first. JE users see only the lab whose labCode equals
    // their own, while others see every lab. loginDetails is read at run time but is not a key, so
    // a login change alone does not rebuild this list.
    LaunchedEffect(viewModel.labList.value) {
        if (viewModel.labList.value.isEmpty()){
            return@LaunchedEffect
        }
        labList.clear()
        labList.add(LabModel("All", ""))
        if(loginDetails.user_type=="JE"){
            viewModel.labList.value.forEach {
                if(it.labCode==loginDetails.labCode){
                    labList.add(
                        LabModel(
                            "${it.lab_name}",
                            it.labCode.toString()
                        )
                    )
                }
            }
        }else{
            viewModel.labList.value.forEach {
                labList.add(
                    LabModel(
                        "${it.lab_name}",
                        "${it.labCode}"
                    )
                )
            }
        }
    }
    // Maps the count request state onto the loading flag and counts. Only the first data row is
    // used, and each null field becomes 0. On Error or Empty, or on a Success with no rows, the
    // counts keep their previous values.
    LaunchedEffect( viewModel.remedialActionCountResponse.value) {
        when(val response=viewModel.remedialActionCountResponse.value){
            is ResponseState.Loading->{
                isLoading.value = true
            }
            is ResponseState.Success->{
                isLoading.value = false
                val responseData = response.data
                responseData?.data?.getOrNull(0)?.let {
                    totalNoOfTested.intValue = it.total_test?.toInt() ?: 0
                    safeSourceCount.intValue = it.safe?.toInt() ?: 0
                    unsafeSourceCount.intValue = it.unsafe?.toInt() ?: 0
                    remedialActionPendingCount.intValue = it.rem_pending?.toInt() ?: 0
                }
            }
            is ResponseState.Error->{
                isLoading.value = false
            }
            is ResponseState.Empty->{
                isLoading.value = false
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize()){
        // While the view model reports loading, the content is dimmed to 60% opacity and
        // gesturesDisabled is applied, and the spinner below is drawn over it in the outer Box.
        Column(
            modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (viewModel.isLoading.value) 0.6f else 1f)
                    .gesturesDisabled(viewModel.isLoading.value)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF01008A), shape = RoundedCornerShape(5.dp))
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Status of Water Quality",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))
                // Choosing a district resets block and lab to "All" with empty codes. That change
                // clears the lab list, starts a block fetch for non-JE users or a re-filter for JE
                // users, and refetches the counts at district level.
                GenericCustomDropDown(
                    dropDownList = districtList.toList().map { it.districtName },
                    dropDownSelectedText = districtName.ifEmpty { "All" },
                    onGenericDropDownSelected = {
                        districtName = it.districtName
                        districtCode = it.districtCode
                        blockName  = "All"
                        blockCode  = ""
                        labName  = "All"
                        labCode  = ""
                    },
                    title = "Select District",
                    genericDropDownList = districtList,
                    onDropDownSelected = {}
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Choosing a block resets only the lab. Its new code clears the old labs and loads
                // labs for that district and block, unless "All" was picked, in which case the
                // effect stops at the empty-code check.
                GenericCustomDropDown(
                    dropDownList = blockList.toList().map { it.blockName },
                    dropDownSelectedText = blockName.ifEmpty { "All" },
                    onGenericDropDownSelected = {
                        blockName = it.blockName
                        blockCode = it.blockCode
                        labName  = "All"
                        labCode  = ""
                    },
                    title = "Select Block",
                    genericDropDownList = blockList,
                    onDropDownSelected = {}
                )

                Spacer(modifier = Modifier.height(20.dp))
                // Picking a lab changes labCode, which refetches the counts for that single lab;
                // picking "All" sets the code back to empty, so labCode is sent as null.
                GenericCustomDropDown(
                    dropDownList = labList.map { it.labName },
                    dropDownSelectedText = labName.ifEmpty { "All" },
                    onGenericDropDownSelected = {
                        labName = it.labName
                        labCode = it.labCode
                    },
                    title = "Select Lab",
                    genericDropDownList = labList,
                    onDropDownSelected = {}
                )
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF81BB93), shape = RoundedCornerShape(5.dp))
                        .border(
                            width = 2.dp,
                            color = Color(0xFF01008A),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The year range shows the value from getFinancialYear() followed by that
                    // value plus one; the same value is passed as text to the count request.
                    Text(
                        text = "Total no. of Drinking Water\n Sources Tested(${getFinancialYear()}-${getFinancialYear() + 1})",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        minLines = 2
                    )
                    Text(
                        text = "${totalNoOfTestedAnimation}",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .width(150.dp)
                            .height(40.dp)
                            .background(Color(0xFF81BB93), shape = RoundedCornerShape(5.dp))
                            .border(
                                width = 1.dp,
                                color = Color(0xFF01008A),
                                shape = RoundedCornerShape(5.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Safe Sources -" + (safeSourceCountAnimation).toString(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(150.dp)
                            .height(40.dp)
                            .background(Color(0xFFD17978), shape = RoundedCornerShape(5.dp))
                            .border(
                                width = 1.dp,
                                color = Color(0xFF01008A),
                                shape = RoundedCornerShape(5.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Unsafe Sources -" + (unsafeSourceCountAnimation).toString(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                // Only JE users get a response from the click; for other user types the handler
                // does nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickable {
                            if(loginDetails.user_type == "JE"){
                                println("labCode "+labCode)
                                println("districtCode "+districtCode)
                                println("blockCode "+blockCode)
                                // District, block and lab must each hold a real code. Since the
                                // "All" rows carry an empty code, choosing "All" at any level
                                // stops here with a toast.
                                if(districtCode.isEmpty()){
                                    Toast.makeText(context, "Please select district", Toast.LENGTH_SHORT).show()
                                    return@clickable
                                }
                                if(blockCode.isEmpty()){
                                    Toast.makeText(context, "Please select block", Toast.LENGTH_SHORT).show()
                                    return@clickable
                                }
                                if(labCode.isEmpty()){
                                    Toast.makeText(context, "Please select lab", Toast.LENGTH_SHORT).show()
                                    return@clickable
                                }
                                // Reads the raw fetched count rather than the animated one, so a
                                // mid-animation number on screen does not affect the check.
                                if (remedialActionPendingCount.intValue == 0){
                                    Toast.makeText(context, "No remedial action pending", Toast.LENGTH_SHORT).show()
                                    return@clickable
                                }
                                // Passes the three selected codes as query parameters of the
                                // remedialActionListingPage route.
                                navController.navigate("remedialActionListingPage?districtCode=${districtCode}&blockCode=${blockCode}&labCode=${labCode}")
                            }


                        }
                        .background(Color(0xFFD17978), shape = RoundedCornerShape(5.dp))
                        .border(
                            width = 1.dp,
                            color = Color(0xFF01008A),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Remedial Action Pending",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold
                        )
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = "${remedialActionPendingCountAnimation}",
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowRight,
                                contentDescription = "arrowRight",
                                tint = Color.Green
                            )
                        }


                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "To proceed for Remedial Action,Please Click Green Arrow",
                    color = Color.Red,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )

                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(Color(0xFF81BB93), shape = RoundedCornerShape(5.dp))
                        .border(
                            width = 1.dp,
                            color = Color(0xFF01008A),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .padding(horizontal = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Remedial Action Taken",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            text = "${remedialActionTakenAnimation}",
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
        // Drawn inside the outer Box after the content column, so it sits centered on top of the
        // dimmed, gesture-blocked content.
        if (viewModel.isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Cyan
            )
        }
    }

}

/**
 * Implements Function1<String, Unit> with an empty body, so invoking it with any string has no
 * effect and returns Unit.
 */
internal object StatusOfWaterQualityDistrictSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {
        // do nothing
    }
}

/**
 * Same empty Function1<String, Unit> as the district object; calling it with any string does
 * nothing.
 */
internal object StatusOfWaterQualityBlockSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {
        // do nothing
    }
}

/**
 * Same empty Function1<String, Unit> as the two objects above; it takes a string and returns Unit
 * without any other effect.
 */
internal object StatusOfWaterQualityLabSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) {
        // do nothing
    }
}
