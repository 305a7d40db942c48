/*
 * Opens the jurisdiction picker by marking Jurisdiction as the active sheet and launching the
 * expansion, with no network check and no list request.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DistrictLoginOpenJurisdictionSheet(
    private val whichBottomSheetSelected: MutableState<SelectedBottomSheet>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        whichBottomSheetSelected.value = SelectedBottomSheet.Jurisdiction
        // Expanding suspends, hence the launch.
        scope.launch { sheetState.expand() }
    }
}
