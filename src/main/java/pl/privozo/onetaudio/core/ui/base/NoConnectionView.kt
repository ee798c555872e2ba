/*
 * Lets a screen toggle its no-connection view and report whether it is showing.
 */
package pl.privozo.onetaudio.core.ui.base

interface NoConnectionView {
    fun showNoConnectionView(isVisible: Boolean)
    fun isNoConnectionViewVisible(): Boolean
}
