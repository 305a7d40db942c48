package com.talnovio.swqd.screens.testingFTK

import com.jaikeerthick.composable_graphs.composables.pie.model.PieData

/**
 * No-op PieData callback; selecting a slice triggers no action.
 */
internal object TestingFTKLambda18 : Function1<PieData, Unit> {
    override fun invoke(it: PieData) { }
}
