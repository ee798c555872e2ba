/*
 * Profile reply wrapper; result and error are nullable and default to null.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class ProfileResponse(
    var result: ProfileResponseResult? = null,
    var error: ResponseError? = null
)
