// Stand-in for the composable_graphs library's PieChart, which no registry here serves: a Canvas pie with labels and slice taps.
package com.jaikeerthick.composable_graphs.composables.pie

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.jaikeerthick.composable_graphs.composables.pie.model.PieData
import com.jaikeerthick.composable_graphs.composables.pie.style.PieChartStyle
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

// Slices start at twelve o'clock and run clockwise; a ring (showEntireSlice = false) is this
// fraction of the diameter wide.
private const val START_ANGLE = -90f
private const val RING_FRACTION = 0.25f

/**
 * A pie of [data], each slice's angle in proportion to its value (slices of value 0 or less are
 * left out; an empty or all-zero list draws nothing). A tap on a slice calls [onSliceClick] with it.
 */
@Composable
fun PieChart(
    data: List<PieData>,
    modifier: Modifier = Modifier,
    style: PieChartStyle = PieChartStyle(),
    onSliceClick: (PieData) -> Unit = {},
) {
    val slices = data.filter { it.value > 0f }
    val total = slices.sumOf { it.value.toDouble() }.toFloat()
    val textMeasurer = rememberTextMeasurer()
    val currentSlices by rememberUpdatedState(slices)
    val currentStyle by rememberUpdatedState(style)
    val currentOnSliceClick by rememberUpdatedState(onSliceClick)

    Canvas(
        modifier = modifier.pointerInput(Unit) {
            detectTapGestures(onTap = { tap ->
                sliceAt(tap, size.toSize(), currentSlices, currentStyle)?.let { currentOnSliceClick(it) }
            })
        }
    ) {
        if (total <= 0f) return@Canvas
        val entire = style.visibility.showEntireSlice
        val diameter = size.minDimension
        val ringWidth = diameter * RING_FRACTION
        val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
        var startAngle = START_ANGLE
        slices.forEach { slice ->
            val sweep = slice.value / total * 360f
            if (entire) {
                drawArc(slice.color, startAngle, sweep, true, topLeft, Size(diameter, diameter))
            } else {
                val inset = Offset(ringWidth / 2f, ringWidth / 2f)
                val ringSize = Size(diameter - ringWidth, diameter - ringWidth)
                drawArc(slice.color, startAngle, sweep, false, topLeft + inset, ringSize, style = Stroke(ringWidth))
            }
            if (style.visibility.showSliceLabels) {
                val label = "${slice.description}\n${slice.value.toString().removeSuffix(".0")}"
                val layout = textMeasurer.measure(
                    label,
                    TextStyle(color = slice.sliceLabelTextColor, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                val middle = Math.toRadians((startAngle + sweep / 2f).toDouble())
                val labelRadius = if (entire) diameter * 0.3f else (diameter - ringWidth) / 2f
                val labelCenter = center + Offset(cos(middle).toFloat() * labelRadius, sin(middle).toFloat() * labelRadius)
                drawText(layout, topLeft = labelCenter - Offset(layout.size.width / 2f, layout.size.height / 2f))
            }
            startAngle += sweep
        }
    }
}

/** The slice under [tap] in a chart of [size], or null when the tap misses the pie (or its hole). */
private fun sliceAt(tap: Offset, size: Size, slices: List<PieData>, style: PieChartStyle): PieData? {
    val total = slices.sumOf { it.value.toDouble() }.toFloat()
    val radius = size.minDimension / 2f
    val fromCenter = tap - Offset(size.width / 2f, size.height / 2f)
    val distance = fromCenter.getDistance()
    val innerRadius = if (style.visibility.showEntireSlice) 0f else radius * (1f - 2f * RING_FRACTION)
    if (total <= 0f || distance > radius || distance < innerRadius) return null

    // Angle of the tap measured clockwise from the first slice's start, in 0..360.
    val degrees = Math.toDegrees(atan2(fromCenter.y, fromCenter.x).toDouble()).toFloat()
    val angle = ((degrees - START_ANGLE) % 360f + 360f) % 360f
    var end = 0f
    return slices.firstOrNull { slice ->
        end += slice.value / total * 360f
        angle < end
    } ?: slices.last()
}
