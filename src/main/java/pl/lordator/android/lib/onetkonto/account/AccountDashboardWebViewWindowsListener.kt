package pl.lordator.android.lib.onetkonto.account

import java.io.Serializable

/**
 * Extends Serializable, so implementations need serializable state too.
 */
interface AccountDashboardWebViewWindowsListener : Serializable {
    /**
     * Called when the WebView requests a new window for the given url.
     */
    fun onWebViewRequestNewWindow(url: String)
}
