/*
 * Holds the name and version of one account dashboard event.
 */
package pl.lordator.android.lib.onetkonto.account

data class AccountDashboardEvent(
    val eventName: String,
    val eventVersion: String
)
