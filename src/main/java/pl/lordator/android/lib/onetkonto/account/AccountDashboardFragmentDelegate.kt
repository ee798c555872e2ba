package pl.lordator.android.lib.onetkonto.account

/**
 * Owner of an AccountDashboardFragment; told when the dashboard page asks to be closed, which
 * happens after the user logged out there.
 */
interface AccountDashboardFragmentDelegate {
    fun onAccountDashboardClosed()
}
