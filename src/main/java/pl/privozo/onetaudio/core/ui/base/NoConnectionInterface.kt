/*
 * Contract for reacting to no-connection events and refreshing the no-connection view's
 * visibility.
 */
package pl.privozo.onetaudio.core.ui.base

interface NoConnectionInterface {

    val shouldNoConnectionViewBeVisible: Boolean

    fun handleNoConnectionEvent(isNotConnected: Boolean)

    fun updateNoConnectionViewVisibility()
}
