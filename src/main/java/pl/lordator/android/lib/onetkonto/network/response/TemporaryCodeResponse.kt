/*
 * Temporary-code reply wrapper whose result defaults to null when absent.
 */
package pl.lordator.android.lib.onetkonto.network.response

data class TemporaryCodeResponse(
    var result: TemporaryCodeResponseResult? = null
)
