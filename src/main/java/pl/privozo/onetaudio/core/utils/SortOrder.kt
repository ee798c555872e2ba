/*
 * Holds the string values for ascending and descending sort order.
 */
package pl.privozo.onetaudio.core.utils

sealed class SortOrder {
    companion object {
        val ascending = "asc"
        val descending = "desc"
    }
}
