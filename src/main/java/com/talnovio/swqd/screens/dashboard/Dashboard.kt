/*
 * Builds the dashboard screen from the stored login details, which it reads from the view model's
 * data store flow. Effects then ask the view model for a lab list (user type JE) or a district
 * list (DC, EE, AE, DWSM), and other effects copy names from those lists into the local
 * districtName, labName and distCode state. That state feeds the laboratory card, while fixed icon
 * buttons navigate to other routes. While the model reports loading, the content is dimmed, blocks
 * gestures and shows a centred spinner.
 */
package com.talnovio.swqd.screens.dashboard

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.R
import com.talnovio.swqd.components.CustomAlertDialog
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.screens.dashboard.components.CustomCarousel
import com.talnovio.swqd.screens.dashboard.components.CustomIconButton
import com.talnovio.swqd.screens.dashboard.components.LaboratoryCard
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.isNetworkAvailable

@Composable
fun DashBoard(modifier: Modifier = Modifier,navController: NavController, model: DashBoardViewModel = viewModel()) {
    // Until the flow emits, a fresh LoginInModel() is used. If the flow emits null, another fresh
    // instance is used, so loginDetails is never null below.
    val loginDetails=model.getFromDataStore().collectAsState(initial = LoginInModel()).value ?: LoginInModel()
    val context= LocalContext.current
    val districtName= remember { mutableStateOf("") }
    val labName= remember { mutableStateOf("") }
    val isComingSoonDialogShowing = remember { mutableStateOf(false) }
    val distCode= remember { mutableStateOf("") }

    if (isComingSoonDialogShowing.value){
        // This dialog is only composed while the flag is true, so toggling it in onAction always
        // sets it to false and closes the dialog.
        CustomAlertDialog(title = "Coming Soon", text = "This feature will coming soon", actionButtonName = "Ok", isCancelButtonAvailable = false, onAction = {
            isComingSoonDialogShowing.value=!isComingSoonDialogShowing.value
        }, onCancelClick = {
            isComingSoonDialogShowing.value=false
        }, onDismissRequest = {
            isComingSoonDialogShowing.value=false
        })
    }
    // Because loginDetails is a key, this re-runs when the stored login arrives after the initial
    // placeholder. The fetch is then made with the real user type.
    LaunchedEffect(key1 = Unit,loginDetails) {
       if (!isNetworkAvailable(context)){
           Toast.makeText(context,"Check Network",Toast.LENGTH_SHORT).show()
       }
        else{
           // A JE user triggers a lab fetch only if it has a labCode. User types not named in
           // either branch, such as SL, trigger no fetch here.
           if (loginDetails.user_type=="JE"){
               if (loginDetails.labCode.isNotEmpty()){
                   model.getLabList(loginDetails.labCode)
               }
           }
           else if (loginDetails.user_type=="DC"||loginDetails.user_type=="EE"||loginDetails.user_type=="AE"||loginDetails.user_type=="DWSM" ){
               model.getDistrictList()
           }
       }
    }
    // Re-runs when either the district list or the login changes. The district lookup therefore
    // waits until both are available.
    LaunchedEffect(model.districtList.value, loginDetails ) {
        if (model.districtList.value.isNotEmpty()){
            if (loginDetails.dist_code.isNotEmpty()){
              model.districtList.value.forEach {
                  // The district name and code are taken only from the entry whose code matches
                  // the user's dist_code. If several entries match, the last one wins.
                  if (it.district_Code== loginDetails.dist_code){
                      districtName.value=it.districtName.toString()
                      distCode.value=it.district_Code.toString()
                  }
              }
            }
        }
    }

    LaunchedEffect(model.labList.value , loginDetails) {
        // This passes when the list is non-empty and also when labList.value is null. With null,
        // the loop does nothing and the else branch sets all three fields to "" through the ?:
        // fallbacks.
        if (model.labList.value?.isEmpty() != true){
            var isAllSameDistName = false
            // If the first entry is null, the code to compare against becomes "".
            val firstDistCode = model.labList.value?.get(0)?.dist_code ?: ""
            model.labList.value?.forEach {
                if (it != null && firstDistCode != it.dist_code)
                {
                    isAllSameDistName = true
                    // return@forEach only skips to the next element and does not stop the loop.
                    // The flag stays true once it is set.
                    return@forEach
                }
            }

            // For example, labs with codes [D1, D1] leave the flag false and show district D1.
            // Codes [D1, D2] set it true, so the district is cleared and only the first lab's name
            // is kept.
            if(isAllSameDistName)
            {
                districtName.value = ""
                distCode.value = ""
                labName.value = model.labList.value?.get(0)?.lab_name ?: ""
            }
            else{
                labName.value = model.labList.value?.get(0)?.lab_name ?: ""
                districtName.value = model.labList.value?.get(0)?.dist_name ?: ""
                distCode.value = firstDistCode
            }
        }
    }
   // The Box lets the spinner sit on top of the scrolling column.
   Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart){
       Column(
           modifier = modifier
               .fillMaxSize()
               .alpha(if (model.isLoading.value) 0.6f else 1f)
               .gesturesDisabled(model.isLoading.value)
               .background(Color(0xFFFAFAFA))
               .verticalScroll(rememberScrollState()),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start,
       ) {
           Spacer(modifier = Modifier.height(10.dp))
           CustomCarousel()

           // Only these six user types get a laboratory card. A JE user sees the lab and district
           // set by the lab-list effect, SL sees a fixed state name, and the rest see the district
           // from the district-list effect.
           if (loginDetails.user_type=="DC"||loginDetails.user_type=="EE"||loginDetails.user_type=="AE"||loginDetails.user_type=="JE"||loginDetails.user_type=="DWSM"||loginDetails.user_type=="SL"){
               if(loginDetails.user_type=="JE"){
                   LaboratoryCard(labName.value, districtName.value)
               }
               else if (loginDetails.user_type=="SL"){
                   LaboratoryCard("", "West Bengal")
               }
               else{
                   LaboratoryCard("",districtName.value)
               }
           }
           Row(
               modifier = Modifier.fillMaxWidth(),
               horizontalArrangement = Arrangement.SpaceEvenly,
               verticalAlignment = Alignment.CenterVertically
           )
           {
               // Each route string must match a destination registered on navController, or
               // navigate fails at runtime.
               CustomIconButton(
                   icon = R.drawable.water_result, text ="Status Of Water Quality", onClick = {navController.navigate("sowq")}
               )
               CustomIconButton(
                   icon = R.drawable.pwss, text ="PWSS", onClick = {navController.navigate("pwssSchemeCoverageStatus")}
               )
               CustomIconButton(
                   icon = R.drawable.ourtreatmentunit, text ="Our Treatment Units", onClick = {navController.navigate("treatmentUnit")}
               )
           }
           Spacer(modifier = Modifier.height(10.dp))
           Row(
               modifier = Modifier.fillMaxWidth(),
               horizontalArrangement = Arrangement.Center,
               verticalAlignment = Alignment.CenterVertically
           )
           {
               CustomIconButton(
                   icon = R.drawable.laboratories, text ="Our laboratories", onClick = {navController.navigate("laboratories")}
               )
               Spacer(modifier = Modifier.width(10.dp))
               CustomIconButton(
                   icon = R.drawable.ftk, text ="FTK", onClick = {navController.navigate("ftkTesting")}
               )
           }
       }
       // Composed after the column, so it draws over the dimmed content, centred within the Box.
       if(model.isLoading.value){
           CircularProgressIndicator(
               modifier = Modifier.align(Alignment.Center),
               color = Color.Cyan
           )
       }
   }

}
