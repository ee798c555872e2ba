package pl.lordator.android.lib.onetkonto.account

import lt.BaseView

/**
 * The presenter drives the dashboard WebView client through these calls.
 */
interface AccountDashboardView : BaseView {
    fun showError(error: Any)
    fun dismiss()
    fun show(url: String)
}
