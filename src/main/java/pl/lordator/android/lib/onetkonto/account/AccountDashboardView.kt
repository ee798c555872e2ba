/*
 * Callbacks the dashboard presenter uses to load a URL, close, or report an error.
 */
package pl.lordator.android.lib.onetkonto.account

import pl.lordator.android.lib.baseui.view.UiView

interface AccountDashboardView : UiView {
    fun showError(error: Any)
    fun dismiss()
    fun show(url: String)
}
