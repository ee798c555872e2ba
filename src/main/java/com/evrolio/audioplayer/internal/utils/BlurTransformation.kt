package com.evrolio.audioplayer.internal.utils

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max
import kotlin.math.min

/**
 * Coil transformation that blurs the image with the given radius in pixels (1..[MAX_RADIUS]).
 * Used where the blur modifier does not work (below Android 12). The image is scaled down by
 * [sampling] first, which keeps the work small and widens the blur, then box-blurred three times,
 * which comes close to a Gaussian blur.
 */
internal class BlurTransformation(
    private val radius: Int,
    private val sampling: Int = DEFAULT_SAMPLING
) : Transformation {

    init {
        require(radius in 1..MAX_RADIUS) { "radius must be in 1..$MAX_RADIUS" }
        require(sampling > 0) { "sampling must be > 0" }
    }

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = max(1, input.width / sampling)
        val height = max(1, input.height / sampling)
        val scaled = Bitmap.createScaledBitmap(input.copy(Bitmap.Config.ARGB_8888, false), width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        val boxRadius = max(1, radius / sampling)
        val buffer = IntArray(pixels.size)
        repeat(BOX_PASSES) {
            boxBlur(pixels, buffer, width, height, boxRadius, horizontal = true)
            boxBlur(buffer, pixels, width, height, boxRadius, horizontal = false)
        }
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from [src] into [dst], with a running
     * sum per channel; the edges repeat the border pixel.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val window = 2 * r + 1
        for (line in 0 until lines) {
            fun index(pos: Int): Int {
                val clamped = min(length - 1, max(0, pos))
                return if (horizontal) line * width + clamped else clamped * width + line
            }
            var a = 0
            var red = 0
            var green = 0
            var blue = 0
            for (i in -r..r) {
                val p = src[index(i)]
                a += p ushr 24
                red += (p shr 16) and 0xFF
                green += (p shr 8) and 0xFF
                blue += p and 0xFF
            }
            for (pos in 0 until length) {
                dst[index(pos)] = ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                val out = src[index(pos - r)]
                val inc = src[index(pos + r + 1)]
                a += (inc ushr 24) - (out ushr 24)
                red += ((inc shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                green += ((inc shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                blue += (inc and 0xFF) - (out and 0xFF)
            }
        }
    }

    private companion object {
        const val MAX_RADIUS = 100
        const val DEFAULT_SAMPLING = 4
        const val BOX_PASSES = 3
    }
}
