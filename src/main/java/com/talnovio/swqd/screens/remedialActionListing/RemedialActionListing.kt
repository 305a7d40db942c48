/*
 * Shows a paged list of remedial action records for a district, block and lab, and lets the user
 * act on one record in a bottom sheet. The view model loads one page at a time. Two effects
 * request data when the page number, the stored login or the action flag change, and a third
 * effect turns the view model's response into local list, page count and district name state. The
 * page cards across the top change currentPageNo. Each record card's edit button stores that
 * record and opens the sheet, and a success reported by the sheet flips a flag that reloads the
 * page.
 */
package com.talnovio.swqd.screens.remedialActionListing

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.talnovio.swqd.model.LoginInModel
import com.talnovio.swqd.networking.response.RemedialActionDataResponse
import com.talnovio.swqd.screens.remedialActionListing.components.RemedialActionBottomSheetContainer
import com.talnovio.swqd.screens.remedialActionListing.components.SinglePageNoCard
import com.talnovio.swqd.screens.remedialActionListing.components.SingleRemedialActionCard
import com.talnovio.swqd.utils.getFinancialYear
import com.talnovio.swqd.utils.getImageUrl
import com.talnovio.swqd.utils.isNetworkAvailable
import com.talnovio.swqd.utils.ResponseState
import kotlinx.coroutines.launch

/**
 * The codes arrive as strings: an empty district or block code is sent as 0, and an empty lab code
 * is sent as null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RemedialActionListing(
    navController: NavController,
    districtCode: String,
    blockCode: String,
    labCode: String,
    viewModel: RemedialActionListingViewModel = viewModel()
) {
    // Needed because showing and hiding the sheet are suspend calls made from click callbacks.
    val scope = rememberCoroutineScope()
    // Skipping the partial state makes show() open the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val context = LocalContext.current

    // Set only by the response effect: true on Loading, and false on Success, Error and Empty.
    var isLoading by remember { mutableStateOf(false) }

    // Holds the current page's rows. It is cleared on a page change, before refilling on every
    // Success, and on Error.
    val remedialActionList = remember { mutableStateListOf<RemedialActionDataResponse.Data>() }

    // One-based, while the page cards are indexed from zero; changing it re-runs the page effect.
    var currentPageNo by remember { mutableIntStateOf(1) }

    // Set from the response's totalPage, so it counts pages, not rows, and decides how many page
    // cards are drawn.
    var totalCount by remember { mutableIntStateOf(0) }

    // Taken from the first row of each non-empty page; an empty page leaves the previous name in
    // place.
    var displayDistrictName by remember { mutableStateOf("") }

    var sourceImage by remember { mutableStateOf("") }

    // The record and image chosen through an edit click; both are set before the sheet is shown,
    // so it opens on that record.
    var sourceData by remember {
        mutableStateOf(
            RemedialActionDataResponse.Data()
        )
    }
    // Its value carries no meaning; only the change matters, since it is a key of the reload
    // effect.
    var isRemedialActionSuccessfullyTaken by remember { mutableStateOf(false) }

    // Both request effects return early while this login's labCode is empty, so nothing is
    // requested until a login with a lab code has been read.
    val loginDetails by viewModel.getFromDataStore().collectAsState(initial = LoginInModel())


    // Reload the current page whenever a remedial action has been taken
    LaunchedEffect(key1 = isRemedialActionSuccessfullyTaken, key2 = loginDetails) {
        // Both checks run each time the effect starts. When either fails, the request is skipped
        // and is not retried until one of the keys changes.
        if (!context.isNetworkAvailable()) return@LaunchedEffect
        if (loginDetails.labCode.isEmpty()) return@LaunchedEffect
        println("labCode $labCode")
        println("districtCode $districtCode")
        println("blockCode $blockCode")
        // Asks for the page that is highlighted, so the rows on screen match its page card.
        viewModel.getRemedialActionList(
            getFinancialYear(),
            if (districtCode.isNotEmpty()) districtCode.toInt() else 0,
            if (blockCode.isNotEmpty()) blockCode.toInt() else 0,
            labCode.ifEmpty { null },
            currentPageNo,
            "false"
        )

    }
    // Runs on first composition as well as on each page change or login update. Clearing first
    // removes the old page's rows while the new page loads.
    LaunchedEffect(key1 = currentPageNo, key2 = loginDetails) {
        if (!context.isNetworkAvailable()) return@LaunchedEffect
        if (loginDetails.labCode.isEmpty()) return@LaunchedEffect
        remedialActionList.clear()
        viewModel.getRemedialActionList(
            getFinancialYear(),
            if (districtCode.isNotEmpty()) districtCode.toInt() else 0,
            if (blockCode.isNotEmpty()) blockCode.toInt() else 0,
            labCode.ifEmpty { null },
            currentPageNo,
            "false"
        )
    }

    // Keyed on the response value, so it re-runs each time the view model publishes a new state
    // and copies that state into the local values above.
    LaunchedEffect(viewModel.response.value) {
        when (val value = viewModel.response.value) {
            is ResponseState.Loading -> isLoading = true

            is ResponseState.Success -> {
                isLoading = false
                remedialActionList.clear()
                value.data?.let {
                    // For example, a totalPage of 4 gives four page cards labelled 1 to 4.
                    totalCount = it.totalPage!!
                }
                value.data?.data?.forEach {
                    // Null rows are dropped, so a page can show fewer cards than the response
                    // held.
                    if (it == null) return@forEach
                    remedialActionList.add(it)
                }
                // Leaves the district name unchanged when the page had no usable rows.
                if (remedialActionList.isEmpty()) return@LaunchedEffect
                displayDistrictName = "${remedialActionList[0]?.district_name}"


            }

            is ResponseState.Error -> {
                isLoading = false
                // An error or a page with no rows left (its last record's action taken) shows no
                // rows.
                remedialActionList.clear()
                println(value.message)
                Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            }

            is ResponseState.Empty -> {

                // Only stops the spinner; the rows already shown stay on screen.
                isLoading = false
            }

            else -> {}
        }
    }
    // The sheet is composed only while its state reports it visible; the cross button's hide()
    // removes it again.
    if (sheetState.isVisible) {
        // The dismiss callback does nothing here; the cross button closes the sheet through
        // hide().
        ModalBottomSheet(
            onDismissRequest = {},
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 25.dp,
                topEnd = 25.dp
            ),
            containerColor = Color.White,
            tonalElevation = 10.dp,
            scrimColor = Color(0x2432578C)
        ) {
            // Flipping the flag instead of setting it to true makes every success change the
            // effect key. After three actions it goes true, false, true, and each step reloads the
            // page.
            RemedialActionBottomSheetContainer(
                sheetState = sheetState,
                sourceData = sourceData,
                sourceImage = sourceImage,
                onSuccessfullyActionTaken = {
                    isRemedialActionSuccessfullyTaken = !isRemedialActionSuccessfullyTaken
                },
                onCrossClick = {
                    scope.launch {
                        sheetState.hide()
                    }
                }
            )
        }
    }



    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The spinner is drawn before the column, so the list is drawn over it.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {



            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Gray.copy(alpha = 0.2f))
                    .padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    LazyRow(
                        modifier = Modifier.fillMaxWidth(),
                    ) {

                        // The index is zero-based: the card at index 2 shows 3 and is selected
                        // when currentPageNo is 3.
                        items(totalCount) { index ->
                            SinglePageNoCard(
                                pageNo = "${index + 1}",
                                isSelected = index == (currentPageNo - 1)
                            ) {
                                // Setting the page starts the page effect, which clears the rows
                                // and requests that page.
                                currentPageNo = (index + 1)
                            }
                            Spacer(
                                modifier = Modifier
                                    .width(5.dp)
                            )
                        }
                    }
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                }
                item {
                    Text(
                        text = displayDistrictName,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        color = Color.Blue,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )
                }

                // Iterates a copy of the state list, so the items are built from the rows as they
                // were at this composition.
                itemsIndexed(remedialActionList.toList()) { index, data ->

                    SingleRemedialActionCard(
                        sourceName = "${data.source_details}",
                        villageName = "${data?.village_name}",
                        panName = "${data?.panchayat_name}",
                        sourceImage = getImageUrl(data),
                        onEditClick = {
                            sourceData = data
                            sourceImage = getImageUrl(data)
                            scope.launch {
                                // show() runs after sourceData and sourceImage are set in the same
                                // click, so the sheet reads the chosen record.
                                sheetState.show()
                            }

                        }
                    )
                    Spacer(
                        modifier = Modifier
                            .height(10.dp)
                    )

                }
            }
        }


    }

}
