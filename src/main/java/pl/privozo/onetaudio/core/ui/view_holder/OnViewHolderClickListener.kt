/*
 * Callback for taps on a row, carrying the bound model and an optional action string that defaults
 * to null.
 */
package pl.privozo.onetaudio.core.ui.view_holder

interface OnViewHolderClickListener<T> {

    fun onClick(model: T, action: String? = null)
}
