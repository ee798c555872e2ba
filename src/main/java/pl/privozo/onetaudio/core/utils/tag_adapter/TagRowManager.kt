/*
 * Packs tags into rows in first-fit order: each tag goes into the first row whose addTag accepts
 * it, and a new row is appended when none does. The sorted getters flatten the rows, in row order,
 * into one tag list and one span list.
 */
package pl.privozo.onetaudio.core.utils.tag_adapter

internal class TagRowManager {

    private val rowList = mutableListOf(TagRow())

    fun add(requiredWidth: Float, tag: Tag) {
        // goes one past the current rows so that a row added on the way is tried too
        for (index in 0..rowList.size) {
            val row = rowList[index]

            if (row.addTag(requiredWidth, tag)) {
                return
            }

            if (index == rowList.lastIndex) {
                rowList.add(TagRow())
            }
        }
    }

    val sortedSpans: List<Int>
        get() {
            val res = mutableListOf<Int>()

            for (row in rowList) {
                res += (row.spanList)
            }

            return res
        }

    val sortedTags: List<Tag>
        get() {
            val res = mutableListOf<Tag>()

            for (row in rowList) {
                res += (row.tagList)
            }

            return res
        }
}
