/*
 * Renders the one picker sheet shared by district, jurisdiction and lab. It takes the title and
 * the item list from the active-sheet state, passes them to LoginBottomSheet, and on a pick writes
 * the name and code into the matching selection states. The selections form a chain from district
 * to jurisdiction to lab, and every pick ends by hiding the sheet.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talnovio.swqd.screens.login.LoginScreenViewModel
import com.talnovio.swqd.utils.getJurisdictionList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ColumnScope.DistrictLoginSheetContent(
    whichBottomSheetSelected: MutableState<SelectedBottomSheet>,
    viewModel: LoginScreenViewModel,
    selectedDistrictName: MutableState<String>,
    selectedDistrictCode: MutableState<String>,
    selectedJurisdictionName: MutableState<String>,
    selectedJurisdictionCode: MutableState<String>,
    selectedLabName: MutableState<String>,
    selectedLabCode: MutableState<String>,
    scope: CoroutineScope,
    sheetState: SheetState,
) {
    // Any other sheet value gives an empty title.
    val title = when (whichBottomSheetSelected.value) {
        SelectedBottomSheet.District -> "Select District"
        SelectedBottomSheet.Lab -> "Select Lab"
        SelectedBottomSheet.Jurisdiction -> "Select Jurisdiction"
        else -> ""
    }
    // District and lab items come from view-model state read during composition, while
    // jurisdictions come from getJurisdictionList rather than the view model.
    val list: List<Any> = when (whichBottomSheetSelected.value) {
        SelectedBottomSheet.District -> viewModel.districtList.value
        SelectedBottomSheet.Lab -> viewModel.labList.value
        SelectedBottomSheet.Jurisdiction -> getJurisdictionList()
        else -> listOf()
    }
    LoginBottomSheet(
        title = title,
        list = list,
        onCloseIconClick = LoginSheetDismissNoOp,
        onItemSelect = { name: String, code: String ->
            // Choosing a higher level clears the levels that depend on it
            if (whichBottomSheetSelected.value == SelectedBottomSheet.District) {
                // For example, picking a new district after a lab was chosen empties both
                // jurisdiction and lab and keeps only the new district.
                selectedDistrictName.value = name
                selectedDistrictCode.value = code
                selectedJurisdictionName.value = ""
                selectedJurisdictionCode.value = ""
                selectedLabName.value = ""
                selectedLabCode.value = ""
            } else if (whichBottomSheetSelected.value == SelectedBottomSheet.Jurisdiction) {
                selectedJurisdictionName.value = name
                selectedJurisdictionCode.value = code
                selectedLabName.value = ""
                selectedLabCode.value = ""
            } else if (whichBottomSheetSelected.value == SelectedBottomSheet.Lab) {
                selectedLabName.value = name
                selectedLabCode.value = code
            } else {
                // When the active sheet is none of the three, all six selection states are cleared
                // instead of set.
                selectedDistrictName.value = ""
                selectedDistrictCode.value = ""
                selectedLabName.value = ""
                selectedLabCode.value = ""
                selectedJurisdictionName.value = ""
                selectedJurisdictionCode.value = ""
            }
            scope.launch { sheetState.hide() }
        }
    )
}
