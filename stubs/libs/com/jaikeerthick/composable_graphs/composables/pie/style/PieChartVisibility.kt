// Stand-in for the composable_graphs library's PieChartVisibility, which no registry here serves: what a PieChart shows.
package com.jaikeerthick.composable_graphs.composables.pie.style

/**
 * [showSliceLabels] draws each slice's label on it. [showEntireSlice] draws filled wedges reaching
 * the centre; when false the slices form a ring (a donut) with a hole in the middle.
 */
data class PieChartVisibility(
    val showSliceLabels: Boolean = false,
    val showEntireSlice: Boolean = true,
)
