/*
 * Cuts a bitmap down to at most the requested size with Glide, anchored at the left edge and
 * centered vertically, and draws it onto an ARGB_8888 bitmap taken from the pool. The disk cache
 * key is one fixed string, so every instance reports the same key.
 */
package pl.privozo.onetaudio.core.radio.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

// Crops to the requested size, keeping the left edge and centering vertically.
internal class CenterLeftCrop : BitmapTransformation() {

    public override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        val sourceWidth = toTransform.width
        val sourceHeight = toTransform.height

        val resizedHeight = min(sourceHeight, outHeight)

        // Rows to drop above the kept band: source height 400 with out height 300 gives 50, so
        // drawing at y = -50 cuts 50 rows from the top and 50 from the bottom.
        val halfASpace = (sourceHeight - resizedHeight) / 2

        // Width never exceeds the source, and drawing at x = 0 keeps the leftmost columns, so any
        // extra width is cut from the right.
        val destWidth: Int = min(sourceWidth, outWidth)
        val destHeight = resizedHeight
        val destX = 0f
        val destY = -halfASpace.toFloat()

        val result: Bitmap = pool.get(destWidth, destHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toTransform, destX, destY, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the class id is hashed, so output size plays no part in this key.
        messageDigest.update(ID_BYTES)
    }

    private companion object {
        private const val ID = "pl.privozo.onetaudio.core.radio.ui.CenterLeftCrop"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
