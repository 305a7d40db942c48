/*
 * Shows one water source's test result in a bottom sheet and lets the user choose and submit a
 * remedial action for it. On first composition it resets the view model's response state, derives
 * a result model from the source data with remedialActionChecking, and fills the dropdown from
 * that model's remedialAction entries. Save checks the network and the selection, then opens a
 * confirm dialog. The dialog's Yes sends takeRemedialAction with the source id, the chosen action,
 * the parameter fields, today's date and the stored api token. An effect keyed on
 * takeRemedialActionResponse maps Loading, Success, Error and Empty onto the spinner flag, toasts,
 * hiding the sheet and the success callback.
 */
package com.talnovio.swqd.screens.remedialActionListing.components

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talnovio.swqd.R
import com.talnovio.swqd.components.CustomAlertDialog
import com.talnovio.swqd.components.CustomDropDown
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.model.RemedialActionReturnModel
import com.talnovio.swqd.networking.response.RemedialActionDataResponse
import com.talnovio.swqd.screens.remedialActionListing.RemedialActionListingViewModel
import com.talnovio.swqd.utils.isNetworkAvailable
import com.talnovio.swqd.utils.remedialActionChecking
import com.talnovio.swqd.utils.ResponseState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The sheet state is passed in so this content can hide the sheet after a successful send.
 * onCrossClick only forwards the close icon click and does not hide the sheet here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemedialActionBottomSheetContainer(
    sheetState: SheetState,
    sourceData: RemedialActionDataResponse.Data,
    sourceImage:String,
    viewModel: RemedialActionListingViewModel = viewModel(),
    onSuccessfullyActionTaken:() -> Unit,
    onCrossClick:() -> Unit
) {


    // Snapshot list behind the dropdown, rebuilt by the sourceData effect below.
    val list= remember{ mutableStateListOf<String>() }
    // The chosen action. An empty string means nothing is chosen: the Save handler rejects it and
    // the dropdown shows "Please Select".
    var remedialAction by remember { mutableStateOf("") }
  val context= LocalContext.current
    // Kept as a State object and read through .value, so it holds a fresh
    // RemedialActionReturnModel until the sourceData effect replaces it.
    val checkingResult= remember{ mutableStateOf(RemedialActionReturnModel())}
    var isLoading by remember{ mutableStateOf(false)}
    var isSendDialogVisible by remember{ mutableStateOf(false)}
    // The initial value is an empty LoginInModel, used until the data store flow emits the saved
    // login.
    val loginDetails by viewModel.getFromDataStore().collectAsState( initial = LoginInModel())

if(isSendDialogVisible){
    // The confirm action sits in onAction, so the request is sent only from the "Yes" button;
    // Cancel and a dismiss request just close the dialog.
    CustomAlertDialog(title = "Send", text = "Do you want to take the action?", actionButtonName = "Yes", onCancelClick = { isSendDialogVisible=!isSendDialogVisible}, onDismissRequest = {isSendDialogVisible=false}, onAction = {
        isSendDialogVisible=false
        var formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        var token=loginDetails.api_token
        viewModel.takeRemedialAction(sourceData._id.toString(),remedialAction,checkingResult.value.parameterType,checkingResult.value.parameter,LocalDate.now().format(formatter),token)

    })
}
    // Clear the response state when the sheet content is first composed
    LaunchedEffect(sheetState) {
        // The reset matters because a Success left over from an earlier send would otherwise
        // restart the response effect right away, hiding the sheet and firing
        // onSuccessfullyActionTaken again.
        viewModel.changeStateToEmptyState()
    }
LaunchedEffect(sourceData){
    // Keyed on sourceData, so showing a different source recomputes the result and the dropdown
    // items. The chosen remedialAction is not cleared here.
    checkingResult.value= remedialActionChecking(sourceData)
    println("actionType "+checkingResult.value.toString())
    // Clearing before adding keeps the previous source's actions out of the dropdown.
    list.clear()
    list.addAll(checkingResult.value.remedialAction)
}
// Reading the state value during composition makes this composable recompose on each new response,
// which restarts the effect below with the new key.
var myResponse=viewModel.takeRemedialActionResponse.value
    LaunchedEffect(myResponse){
        when(val response=viewModel.takeRemedialActionResponse.value){
            is ResponseState.Loading->{
                isLoading=true
            }

            is ResponseState.Success->{
                isLoading=false

                // A missing body shows an empty toast instead of throwing.
                val data=response.data
                Toast.makeText(context,data?.message ?: "", Toast.LENGTH_SHORT).show()
                // hide() suspends, so onSuccessfullyActionTaken runs only after the sheet has
                // finished hiding.
                sheetState.hide()
                onSuccessfullyActionTaken()
            }

            is ResponseState.Error->{
                isLoading=false
                // The error toast leaves the sheet open and keeps the chosen action, so the user
                // can press Save again.
                Toast.makeText(context,response.message, Toast.LENGTH_SHORT).show()
            }
            is ResponseState.Empty->{
                // Empty also clears the spinner, so after the reset at the top the button shows
                // "Save".
                isLoading=false
            }
        }

    }
    // Bottom sheet content
    Column(modifier = Modifier
        .fillMaxHeight(.8f)
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
        .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            // Weight 0.8 lets long source names wrap and leaves the rest of the row for the close
            // icon.
            Text(modifier= Modifier.weight(.8f),text = sourceData.source_details.toString(),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,)
            Icon(imageVector = Icons.Default.Clear,
                contentDescription = "closeIcon",
                modifier = Modifier.clickable(onClick = {onCrossClick()}),
                tint = Color.Black)
        }
        Spacer(modifier = Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically){
            // The no_image drawable shows while loading and on failure, so an empty or unreachable
            // sourceImage still shows a picture.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(sourceImage)
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .crossfade(true)
                    .build(),
                contentDescription = "sourceImage",
                modifier = Modifier.size(100.dp))
            Column() {
                // Until the effect above fills checkingResult, this shows the defaults of a fresh
                // RemedialActionReturnModel.
                if(checkingResult.value.flag){
                    // A true flag marks the source as safe. The same flag disables Save below, so
                    // no action can be sent for it.
                    Text(text = "Safe",color= Color.Green)
                }else{
                    // Concatenates the parameter and its tested value. A parameter "X" with
                    // testedValue 9 shows "X=9".
                    Text(text = checkingResult.value.parameter+"="+checkingResult.value.testedValue, color= Color.Red, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // If any of these fields is null, Kotlin string concatenation prints the word null.
        Text(text = "Lab: "+sourceData.lab_Name)
        Text(text = "District: "+sourceData.district_name)
        Text(text = "Panchayat: "+sourceData.panchayat_name)
        Text(text ="Village: "+ sourceData.village_name)
        Text(text = "Sample ID: "+ sourceData.sample_id)
        Spacer(modifier = Modifier.height(10.dp))

        // toList() hands the dropdown a plain copy of the snapshot list on each recomposition.
        CustomDropDown(title = "Please Select Remedial Action", notSelectedText = remedialAction.ifEmpty { "Please Select" }, dropDownList = list.toList(),onDropDownSelected = {remedialAction=it})
        Spacer(modifier = Modifier.height(20.dp))
        // The checks run in order, network first and then selection. Each failing check shows a
        // toast and returns without opening the confirm dialog.
        Button(onClick = {
            if (!isNetworkAvailable(context)) {
                Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show()
                return@Button
            }
            if (remedialAction.isEmpty()) {
                Toast.makeText(context, "Please select Remedial Action", Toast.LENGTH_SHORT).show()
                return@Button
            }
            isSendDialogVisible = true

        },
            modifier = Modifier.fillMaxWidth(),
            enabled = !checkingResult.value.flag) {
            // The spinner replaces the label from Loading until the response becomes Success,
            // Error or Empty.
            if(isLoading){
                CircularProgressIndicator(color = Color.White)
            }else{
                Text(text = "Save")
            }
        }
    }
}
