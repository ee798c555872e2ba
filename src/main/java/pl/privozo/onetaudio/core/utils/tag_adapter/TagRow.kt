package pl.privozo.onetaudio.core.utils.tag_adapter

/**
 * The grid is TAG_SPAN_COUNT spans wide; each tag takes the spans its measured width needs.
 */
internal const val TAG_SPAN_COUNT = 52

/**
 * One row of tags. The last tag of a row is widened to the row's end, so the grid breaks lines
 * exactly where the rows do.
 */
internal class TagRow {

    private val spans = mutableListOf<Int>()

    private val tags = mutableListOf<Tag>()

    /**
     * Adds the tag when requiredWidth more spans still fit in this row; false leaves the row as it
     * was.
     */
    fun addTag(requiredWidth: Float, tag: Tag): Boolean {
        val span = requiredWidth.toInt().coerceIn(1, TAG_SPAN_COUNT)
        if (spans.sum() + span > TAG_SPAN_COUNT) {
            return false
        }
        spans += span
        tags += tag
        return true
    }

    val spanList: List<Int>
        get() = if (spans.isEmpty()) emptyList() else spans.dropLast(1) + (TAG_SPAN_COUNT - spans.dropLast(1).sum())

    val tagList: List<Tag>
        get() = tags.toList()
}
