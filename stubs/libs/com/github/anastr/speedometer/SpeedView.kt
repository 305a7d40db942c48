// Stand-in for the speedometer library's SpeedView, which no registry here serves: a Canvas gauge with sections, needle and center content.
package com.github.anastr.speedometer

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import com.github.anastr.speedometer.components.Section
import kotlin.math.cos
import kotlin.math.sin

// The dial runs clockwise from the lower left (135°) to the lower right, leaving the bottom open.
private const val START_ANGLE = 135f
private const val SWEEP_ANGLE = 270f

/**
 * A gauge: a grey dial with [sections] drawn over it as coloured arcs, a needle pointing at [speed]
 * within [minSpeed]..[maxSpeed] (clamped), and, in the open bottom of the dial, the speed with its
 * [unit] above [centerContent].
 */
@Composable
fun SpeedView(
    speed: Float,
    modifier: Modifier = Modifier,
    minSpeed: Float = 0f,
    maxSpeed: Float = 100f,
    sections: List<Section> = emptyList(),
    unit: String = "",
    centerContent: @Composable () -> Unit = {},
) {
    val range = maxSpeed - minSpeed
    val fraction = if (range > 0f) ((speed - minSpeed) / range).coerceIn(0f, 1f) else 0f

    Box(modifier = modifier) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val strokeWidth = size.minDimension * 0.08f
            val diameter = size.minDimension - strokeWidth
            val topLeft = Offset((size.width - diameter) / 2f, (size.height - diameter) / 2f)
            val arcSize = Size(diameter, diameter)

            drawArc(Color.LightGray, START_ANGLE, SWEEP_ANGLE, false, topLeft, arcSize, style = Stroke(strokeWidth))
            sections.forEach { section ->
                val start = section.start.coerceIn(0f, 1f)
                val end = section.end.coerceIn(0f, 1f)
                if (end > start) {
                    drawArc(
                        section.color, START_ANGLE + start * SWEEP_ANGLE, (end - start) * SWEEP_ANGLE,
                        false, topLeft, arcSize, style = Stroke(strokeWidth)
                    )
                }
            }

            val angle = Math.toRadians((START_ANGLE + fraction * SWEEP_ANGLE).toDouble())
            val needleLength = diameter / 2f - strokeWidth
            val tip = center + Offset(cos(angle).toFloat() * needleLength, sin(angle).toFloat() * needleLength)
            drawLine(Color.DarkGray, center, tip, strokeWidth = strokeWidth / 3f, cap = StrokeCap.Round)
            drawCircle(Color.DarkGray, radius = strokeWidth / 2f, center = center)
        }
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "${speed.toInt()} $unit".trim())
            centerContent()
        }
    }
}
