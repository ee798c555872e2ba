/*
 * Builds the rounded Check vector icon on first read and caches it in a file-level variable, so
 * later reads of Icons.Rounded.Check return the same ImageVector instead of rebuilding it.
 */
package ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Stays null until the getter first runs; after that it holds the built icon for the life of the
 * process.
 */
private var _Check: ImageVector? = null

public val Icons.Rounded.Check: ImageVector
    get() {
        if (_Check != null) return _Check!!
        _Check = ImageVector.Builder(name = "Rounded.Check", defaultWidth = 24.0.dp, defaultHeight
        = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f, autoMirror = false).apply {
            // One solid black path; the 24-unit viewport maps onto the 24 dp default size, so path
            // coordinates are in dp at that size.
            path(fill = SolidColor(Color.Black), strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f) {
                moveTo(9.0f, 16.17f)
                lineTo(5.53f, 12.7f)
                // Relative commands are offsets from the current point; for example,
                // lineToRelative(4.18f, 4.18f) starts from wherever the previous curve ended.
                curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                lineToRelative(4.18f, 4.18f)
                curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                lineTo(20.29f, 7.71f)
                curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                lineTo(9.0f, 16.17f)
                close()
            }
        }.build()
        return _Check!!
    }
