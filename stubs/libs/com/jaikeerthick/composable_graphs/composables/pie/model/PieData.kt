// Stand-in for the composable_graphs library's PieData, which no registry here serves: one slice of a PieChart.
package com.jaikeerthick.composable_graphs.composables.pie.model

import androidx.compose.ui.graphics.Color

/**
 * One slice of a [com.jaikeerthick.composable_graphs.composables.pie.PieChart]: its share is
 * [value] over the sum of all values; [description] and [value] make its label, drawn in
 * [sliceLabelTextColor].
 */
data class PieData(
    val value: Float,
    val color: Color,
    val description: String,
    val sliceLabelTextColor: Color = Color.White,
)
