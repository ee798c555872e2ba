/*
 * Profile result wrapper; type and refresh default to zero, profile to null.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class ProfileResponseResult(
    var type: Int = 0,
    var refresh: Int = 0,
    val profile: ProfileResponseResultProfile? = null
)
