// Stand-in for the composable_graphs library's PieChartStyle, which no registry here serves: how a PieChart is drawn.
package com.jaikeerthick.composable_graphs.composables.pie.style

/** How a [com.jaikeerthick.composable_graphs.composables.pie.PieChart] is drawn. */
data class PieChartStyle(
    val visibility: PieChartVisibility = PieChartVisibility(),
)
