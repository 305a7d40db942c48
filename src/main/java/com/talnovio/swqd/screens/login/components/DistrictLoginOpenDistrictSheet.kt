/*
 * Opens the district picker only when a network is available: it marks District as the active
 * sheet, asks the view model for the district list, then launches the sheet expansion.
 */
package com.talnovio.swqd.screens.login.components

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.talnovio.swqd.screens.login.LoginScreenViewModel
import com.talnovio.swqd.utils.isNetworkAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DistrictLoginOpenDistrictSheet(
    private val context: Context,
    private val whichBottomSheetSelected: MutableState<SelectedBottomSheet>,
    private val viewModel: LoginScreenViewModel,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // When offline, a short toast is shown and the method returns, so the active sheet and the
        // sheet state stay unchanged.
        if (!context.isNetworkAvailable()) {
            Toast.makeText(context, "Check Network", Toast.LENGTH_SHORT).show()
            return
        }
        whichBottomSheetSelected.value = SelectedBottomSheet.District
        viewModel.getDistrictList()
        scope.launch { sheetState.expand() }
    }
}
