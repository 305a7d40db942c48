/*
 * Shows a treatment-unit dashboard: the user picks a district, year and month, and four animated
 * counts appear in icon cards. When the screen opens and the device is online, the view model
 * fetches the district list. One effect then preselects the district stored in the login details.
 * Once all three selections are set, another effect asks the view model for water-treatment data,
 * and a further effect turns the view model's `waterTreatmentData` into the four counts. The file
 * also holds `SingleItem`, a fixed four-column `TableScreen` built from `TableCell`, and three
 * callback objects whose bodies do nothing.
 */
package com.talnovio.swqd.screens.treatmentUnit

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.R
import com.talnovio.swqd.components.GenericCustomDropDown
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.utils.gesturesDisabled
import com.talnovio.swqd.utils.isNetworkAvailable
import java.time.Month

/**
 * Selections and counts are held in `remember` state here, so they start empty again each time
 * this composable re-enters composition; the district list, loading flag and response are read
 * from the view model.
 */
@Composable
fun TreatmentUnit(
    navController: NavController,
    viewModel: TreatmentUnitViewModel = viewModel()
) {
    val context = LocalContext.current

    // The name is what the dropdown shows and the code is what is sent with the request, so every
    // path that sets one also sets the other.
    val selectedDistrictName = remember { mutableStateOf("") }
    val selectedDistrictCode = remember { mutableStateOf("") }

    val selectedYear = remember { mutableStateOf("") }

    val selectedMonth = remember { mutableStateOf("") }
    // `selectedMonth` holds the enum name that is displayed, and `selectedMonthCount` holds the
    // number string sent as the month; only the second is a key for the fetch effect.
    val selectedMonthCount = remember { mutableStateOf("") }

    // Counts are kept as numeric strings starting at "0" because they are parsed with `toFloat`
    // for animation and `toInt` for incrementing, so they must always hold digits.
    val airpCount = remember { mutableStateOf("0") }
    val cwppCount = remember { mutableStateOf("0") }
    val waterAtmCount = remember { mutableStateOf("0") }
    val wtpCount = remember { mutableStateOf("0") }

    // `LoginInModel()` is shown until the data store emits; the district effect below is keyed on
    // this value, so it runs again when the stored login arrives.
    val loginDetails by viewModel.fromDataStore.collectAsState(initial = LoginInModel())

    // Each count moves from its old value to the new target over 2000 ms, so a change from 0 to 12
    // passes through values in between; the card shows `toInt()`, which truncates, so 11.7 is
    // shown as 11.
    val airpAnimated by animateFloatAsState(
        targetValue = airpCount.value.toFloat(),
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "airpCount"
    )

    val cwppAnimated by animateFloatAsState(
        targetValue = cwppCount.value.toFloat(),
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "cwppCount"
    )

    val waterAtmAnimated by animateFloatAsState(
        targetValue = waterAtmCount.value.toFloat(),
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "waterAtmCount"
    )

    val wtpAnimated by animateFloatAsState(
        targetValue = wtpCount.value.toFloat(),
        animationSpec = tween(durationMillis = 2000, easing = FastOutSlowInEasing),
        label = "wtpCount"
    )


    // The `Unit` key runs this once each time the screen enters composition; if the device is
    // offline then, the district list is not requested and is not retried.
    LaunchedEffect (Unit) {
        if(context.isNetworkAvailable()) {
            viewModel.getDistrictList()
        }
    }

    // Keyed on both the list and the login, so the preselection happens whichever one arrives
    // last; a stored code of "null" or "" skips it, and when several districts share the code the
    // first one is used.
    LaunchedEffect (viewModel.districtList.value, loginDetails) {
        if(loginDetails.dist_code.isNotEmpty() && loginDetails.dist_code != "null"){
            if(viewModel.districtList.value.isNotEmpty()) {
                val data = viewModel.districtList.value.filter { it.district_Code == loginDetails.dist_code }
                if (data.isNotEmpty()) {
                    selectedDistrictCode.value = data[0].district_Code.toString()
                    selectedDistrictName.value = data[0].districtName.toString()
                }
            }
        }
    }

    // This runs again when any of the three selections changes; when the device is offline it
    // returns before the reset, so the previous counts stay on screen.
    LaunchedEffect(selectedDistrictCode.value, selectedYear.value, selectedMonthCount.value) {
        if(!context.isNetworkAvailable()) return@LaunchedEffect

        // The counts are zeroed before the completeness checks, so a partial selection shows
        // zeros, and the additive counting in the response effect starts from 0.
        airpCount.value = "0"
        cwppCount.value = "0"
        waterAtmCount.value = "0"
        wtpCount.value = "0"

        if(selectedDistrictCode.value.isEmpty()) return@LaunchedEffect
        if(selectedYear.value.isEmpty()) return@LaunchedEffect
        if(selectedMonthCount.value.isEmpty()) return@LaunchedEffect

        // Nothing is returned here; the result comes back through `viewModel.waterTreatmentData`,
        // which the next effect watches.
        viewModel.getWaterTreatmentCount(
            districtCode = selectedDistrictCode.value,
            year = selectedYear.value,
            month = selectedMonthCount.value
        )
    }

    // Keyed on the response value itself, so each new response object triggers one pass of
    // counting.
    LaunchedEffect(viewModel.waterTreatmentData.value) {
        if(viewModel.waterTreatmentData.value == null) return@LaunchedEffect

        if(viewModel.waterTreatmentData.value != null){
            // WTP is taken straight from the response's `wtpCount`; the other three are not fields
            // and are counted from the entries below.
            wtpCount.value = viewModel.waterTreatmentData.value!!.wtpCount.toString()
            // Each entry adds one to the count its `data_taken_from` names. For example, entries
            // "airp", "airp", "cwpp" add 2 to AIRP and 1 to CWPP. Null entries and any other
            // source strings are ignored.
            viewModel.waterTreatmentData.value?.data?.forEach { data->
                when(data?.data_taken_from){
                    "airp" -> airpCount.value = (airpCount.value.toInt() + 1).toString()
                    "cwpp" -> cwppCount.value = (cwppCount.value.toInt() + 1).toString()
                    "waterAtm" -> waterAtmCount.value = (waterAtmCount.value.toInt() + 1).toString()
                }
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // While loading, the column is drawn at 60% opacity and the flag is passed to
        // `gesturesDisabled`; the padding comes before `verticalScroll`, so it stays outside the
        // scrolling content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if(viewModel.isLoading.value) 0.6f else 1f)
                .gesturesDisabled(viewModel.isLoading.value)
                .padding(horizontal = 10.dp)
                .verticalScroll(rememberScrollState())
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(2.dp, Color(0xFF0000FF), RoundedCornerShape(5.dp))
                    .background(Color(0xFF9BCD31), RoundedCornerShape(5.dp))
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "Our Treatment Unit", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }

            // The dropdown gets the district list only when the stored `dist_code` is the literal
            // string "null"; for a real code, or an empty one, it gets empty lists and keeps the
            // preselected district.
            GenericCustomDropDown(
                title = "",
                dropDownSelectedText =  if(selectedDistrictName.value.isEmpty()) "Please Select District Name" else selectedDistrictName.value,
                dropDownList = if(loginDetails.dist_code == "null") viewModel.districtList.value.map {it.districtName.toString()} else listOf(),
                genericDropDownList = if(loginDetails.dist_code == "null") viewModel.districtList.value else listOf(),
                onGenericDropDownSelected = { district ->
                    selectedDistrictCode.value = district.district_Code.toString()
                    selectedDistrictName.value = district.districtName.toString()
                },
                onDropDownSelected = {}
            )

            Spacer(modifier = Modifier.height(20.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Both dropdowns sit in one `Box`, aligned to the start and end at 45% width each,
                // which leaves a 10% gap between them; `getPastYears(10)` is called separately for
                // each of the two list parameters.
                GenericCustomDropDown(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.45f),
                    title = "",
                    dropDownSelectedText =  if(selectedYear.value.isEmpty()) "Select Year" else selectedYear.value,
                    dropDownList = viewModel.getPastYears(10),
                    genericDropDownList = viewModel.getPastYears(10),
                    onGenericDropDownSelected = { year ->
                        selectedYear.value = year
                    },
                    onDropDownSelected = {}
                )

                Spacer(modifier = Modifier.width(10.dp))

                // `Month.entries` give upper-case enum names such as "MARCH", and these are mapped
                // to "1" to "12", so "MARCH" sends "3"; any text outside those twelve names gives
                // "0".
                GenericCustomDropDown(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(0.45f),
                    title = "",
                    dropDownSelectedText =  if(selectedMonth.value.isEmpty()) "Select Month" else selectedMonth.value,
                    dropDownList = Month.entries.map {it.toString()},
                    genericDropDownList = Month.entries.map {it.toString()},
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
                            else -> "0"
                        }
                    },
                    onDropDownSelected = {}
                )
            }

            Spacer(modifier = Modifier.height(40.dp))

            // Two centred rows of two cards make a 2×2 grid: AIRP and CWPP on top, ATM and WTP
            // below.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SingleItem(icon = R.drawable.airp_icon, text = "AIRP", count = airpAnimated.toInt())
                Spacer(modifier = Modifier.width(40.dp))
                SingleItem(icon = R.drawable.cwpp_icon, text = "CWPP", count = cwppAnimated.toInt())
            }

            Spacer(modifier = Modifier.height(40.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SingleItem(icon = R.drawable.water_atm_icon, text = "ATM", count = waterAtmAnimated.toInt())
                Spacer(modifier = Modifier.width(40.dp))
                SingleItem(icon = R.drawable.wtp_icon, text = "WTP", count = wtpAnimated.toInt())
            }

            Spacer(modifier = Modifier.height(40.dp))

        }

        // The spinner is drawn after the column inside the same `Box`, so it is centred on top of
        // the dimmed content.
        if (viewModel.isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.Cyan
            )
        }
    }

}

/**
 * Draws a 90 dp white card with an icon, a label and a number; `Color.Unspecified` keeps the
 * drawable's own colours, and the empty content description gives the icon no spoken label.
 */
@Composable
fun SingleItem(icon: Int, text: String, count:Int){
    Card(
        modifier = Modifier
            .width(90.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 5.dp
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = "",
                modifier = Modifier.size(50.dp),
                tint = Color.Unspecified,
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(text = text, color = Color.Black)
            Spacer(modifier = Modifier.height(3.dp))
            Text(text = count.toString(), color = Color.Black)
        }
    }
}


/**
 * Draws a gray header row with four given column names, followed by four data rows; every cell has
 * weight 0.25, so the four columns split each row equally.
 */
@Composable
fun TableScreen(
    column1Name: String,
    column2Name: String,
    column3Name: String,
    column4Name: String
) {
    // `mapIndexed` counts from 0 and ignores the values 1 to 4, so the rows hold ids 0 to 3 and
    // names "Item 0" to "Item 3".
    val tableData = (1..4).mapIndexed { index, _ -> Pair(index, "Item $index") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header row
        Row(
            modifier = Modifier.background(Color.Gray),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TableCell(text = column1Name, weight = 0.25f)
            TableCell(text = column2Name, weight = 0.25f)
            TableCell(text = column3Name, weight = 0.25f)
            TableCell(text = column4Name, weight = 0.25f)
        }

        // Data rows
        tableData.forEach { (id, name) ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TableCell(text = id.toString(), weight = 0.25f)
                TableCell(text = name, weight = 0.25f)
                // The same name string fills the second, third and fourth columns of each data
                // row.
                TableCell(text = name, weight = 0.25f)
                TableCell(text = name, weight = 0.25f)
            }
        }
    }
}

/**
 * Needs a `RowScope` receiver because `weight` is only available inside a `Row`; the border is
 * applied before the padding, so it encloses the 8 dp inner space.
 */
@Composable
fun RowScope.TableCell(
    text: String,
    weight: Float
) {
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, Color.Black)
            .weight(weight)
            .padding(8.dp)
    )
}

/**
 * A single shared object that can be passed anywhere a `(String) -> Unit` callback is accepted;
 * calling it has no effect.
 */
internal object TreatmentUnitDistrictSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

internal object TreatmentUnitYearSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}

internal object TreatmentUnitMonthSelectedNoOp : Function1<String, Unit> {
    override fun invoke(it: String) { }
}
