/*
 * Callback for receiving a newly chosen sort order as its String value.
 */
package pl.privozo.onetaudio.core.ui.dialog

interface OnSortOrderChangeListener {
    fun onSortOrderChanged(order: String)
}
