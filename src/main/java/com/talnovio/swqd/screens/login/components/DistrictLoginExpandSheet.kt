/*
 * Suspends until the given sheet state finishes expanding, in the shape of a suspend function that
 * takes a coroutine scope.
 */
package com.talnovio.swqd.screens.login.components

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

private class DistrictLoginExpandSheet(
    private val sheetState: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.expand()
    }
}
