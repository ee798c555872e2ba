package pl.privozo.onetaudio.core.utils.tag_adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid where item n takes spans[n] of spanCount columns; positions past the list take one span.
 */
internal class MultipleSpanGridLayoutManager(
    context: Context,
    spanCount: Int,
    private val spans: List<Int>
) : GridLayoutManager(context, spanCount) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = spans.getOrNull(position) ?: 1
        }
    }
}
