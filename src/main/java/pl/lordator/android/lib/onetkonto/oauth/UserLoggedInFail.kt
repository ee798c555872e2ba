package pl.lordator.android.lib.onetkonto.oauth

/**
 * [reason] User message fail.
 */
data class UserLoggedInFail(val reason: String) : AccountEvent
