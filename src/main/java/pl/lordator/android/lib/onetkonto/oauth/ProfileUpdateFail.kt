package pl.lordator.android.lib.onetkonto.oauth

import pl.lordator.android.lib.onetkonto.UserProfile

/**
 * [oldProfile] User profile data
 */
data class ProfileUpdateFail(val oldProfile: UserProfile) : AccountEvent
