package pl.lordator.android.lib.onetkonto.account

import pl.lordator.android.lib.baseui.view.BaseView

/**
 * The presenter drives the dashboard WebView client through these calls.
 */
interface AccountDashboardView : BaseView {
    fun showError(error: Any)
    fun dismiss()
    fun show(url: String)
}
