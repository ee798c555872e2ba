/*
 * A second AccountEvent type, likewise carrying a single UserProfile.
 */
package pl.lordator.android.lib.onetkonto.oauth

import pl.lordator.android.lib.onetkonto.UserProfile

internal data class ProfileFromMemory(val profile: UserProfile) : AccountEvent
