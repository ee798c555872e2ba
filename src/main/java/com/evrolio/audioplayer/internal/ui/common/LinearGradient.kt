/*
 * A brush that paints a linear gradient at any angle, with the gradient line stretched to fit
 * whatever area it fills. The angle is normalised once, when the brush is created. Each time
 * Compose asks for a shader at a given size, start and end points are placed around the area's
 * centre. The stored colours and optional stops are then passed to the platform linear gradient
 * shader.
 */
package com.evrolio.audioplayer.internal.ui.common

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal class LinearGradient(
    private val colors: List<Color>, private val stops: List<Float>? = null, angleInDegrees: Float = 0F
) : ShaderBrush() {

    private val normalizedAngle: Float
    private val angleInRadians: Float

    init {
        // Converts the angle into the [0, 360) range, measured from the vertical axis
        normalizedAngle = ((90 - angleInDegrees) % 360 + 360) % 360
        // Kotlin's % keeps the sign of the dividend, which is why 360 is added before the second
        // %. An input of 135 gives -45 and then 315. An input of 0 gives 90, which runs the
        // gradient from bottom to top, and an input of 90 gives 0, which runs it left to right.
        angleInRadians = Math.toRadians(normalizedAngle.toDouble()).toFloat()
    }

    // Start and end points of the gradient line, symmetric around the center of the area
    private fun getGradientCoordinates(size: Size): Pair<Offset, Offset> {
        val diagonalLength = sqrt(size.width.pow(2) + size.height.pow(2))

        // Alpha is the angle of the diagonal above the horizontal. For a 300 by 400 area the
        // diagonal is 500, so alpha is acos(0.6), about 53.13 degrees.
        val alpha = acos((size.width / diagonalLength).toDouble()).toFloat()

        // Angles in the second and fourth quadrants are mirrored, so the projection below is
        // always taken along the diagonal that matches the gradient direction.
        val beta = when {
            (normalizedAngle > 90f && normalizedAngle < 180f) || (normalizedAngle > 270f && normalizedAngle < 360f) -> PI.toFloat() - angleInRadians
            else -> angleInRadians
        }

        // Gamma is half the length of the diagonal's projection onto the gradient direction, so
        // the line reaches the far corners. With 300 by 400 at an input of 90, gamma is 500 × 0.6
        // / 2 = 150, which spans x from 0 to 300.
        val gamma = abs(diagonalLength * cos(beta - alpha)) / 2

        val deltaX = gamma * cos(angleInRadians)
        val deltaY = gamma * sin(angleInRadians)

        // Compose's y axis points down, so deltaY is subtracted for the end point; this makes a
        // positive sine move the gradient upward.
        val from = size.center + Offset(-deltaX, deltaY)
        val to = size.center + Offset(deltaX, -deltaY)

        return from to to
    }

    /**
     * Compose passes in the size of the area being drawn. If stops are given, there must be one
     * per colour; a null value spreads the colours evenly.
     */
    override fun createShader(size: Size): Shader {
        val (from, to) = getGradientCoordinates(size)
        return LinearGradientShader(
            from = from, to = to, colors = colors, colorStops = stops
        )
    }
}
