/*
 * Forwards each call to the view it was given, and does nothing while no view is set.
 */
package pl.lordator.android.lib.onetkonto.account

import pl.lordator.android.lib.baseui.presenter.BasePresenter

class AccountDashboardPresenter: BasePresenter() {

    fun initialize(url: String) {
        (mView as AccountDashboardView?)?.show(url)
    }

    fun dismiss() {
        (mView as AccountDashboardView?)?.dismiss()
    }
}
