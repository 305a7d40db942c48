// Stand-in for the speedometer library's Section, which no registry here serves: one coloured band of the dial.
package com.github.anastr.speedometer.components

import androidx.compose.ui.graphics.Color

/**
 * A coloured band of a [com.github.anastr.speedometer.SpeedView] dial. [start] and [end] are
 * fractions of the dial, 0f at minSpeed and 1f at maxSpeed, so Section(0f, 0.5f, Color.Green)
 * colours the lower half.
 */
data class Section(val start: Float, val end: Float, val color: Color)
