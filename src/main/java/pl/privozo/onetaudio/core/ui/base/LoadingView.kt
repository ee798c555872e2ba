/*
 * Contract for a view that shows or hides its loading indicator.
 */
package pl.privozo.onetaudio.core.ui.base

interface LoadingView {
    fun showLoadingView(show: Boolean)
}
