/*
 * Holds the temporary code string, which has no default value.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class TemporaryCodeResponseResult(
    var temp_code: String
)
