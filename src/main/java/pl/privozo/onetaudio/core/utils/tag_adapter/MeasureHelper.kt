package pl.privozo.onetaudio.core.utils.tag_adapter

import android.view.View
import kotlin.math.ceil

/**
 * Measures each tag's natural width once, packs the tags into rows of TAG_SPAN_COUNT spans and,
 * when every tag has been measured, sets the adapter's measuringDone.
 */
internal class MeasureHelper(private val adapter: TagAdapter, private val count: Int) {

    private val rowManager = TagRowManager()

    private var baseCellWidth = 0f

    private var measuredCount = 0

    /** Width in pixels of one span for a list of the given width. */
    fun measureBaseCell(width: Int) {
        baseCellWidth = width.toFloat() / TAG_SPAN_COUNT
    }

    fun shouldMeasure(): Boolean = measuredCount < count

    fun measure(holder: TagAdapter.Holder, tag: Tag) {
        val view = holder.binding.root
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        val spans = if (baseCellWidth > 0f) ceil(view.measuredWidth / baseCellWidth) else TAG_SPAN_COUNT.toFloat()
        rowManager.add(spans, tag)
        measuredCount++
        if (!shouldMeasure()) {
            adapter.measuringDone = true
        }
    }

    /** The tags in row order. */
    val items: List<Tag>
        get() = rowManager.sortedTags

    /** The span of each tag in [items], position by position. */
    fun getSpans(): List<Int> = rowManager.sortedSpans
}
