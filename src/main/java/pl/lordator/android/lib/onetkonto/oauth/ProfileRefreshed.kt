package pl.lordator.android.lib.onetkonto.oauth

import pl.lordator.android.lib.onetkonto.UserProfile

/**
 * [profile] User profile data
 */
data class ProfileRefreshed(val profile: UserProfile) : AccountEvent
