/*
 * Account event that wraps one UserProfile as its payload.
 */
package pl.lordator.android.lib.onetkonto.oauth

import pl.lordator.android.lib.onetkonto.UserProfile

internal data class ProfileFetched(val profile: UserProfile) : AccountEvent
