/*
 * Marks an account event raised when the user is logged out, carrying a reason.
 */
package pl.lordator.android.lib.onetkonto.oauth

data class UserLoggedOut(val reason: String): AccountEvent
