/*
 * Outcome of a check, where DeviceLimitApi fills exactly one of success or error.
 */
package pl.lordator.android.lib.paywall.devicelimit.api.data

class Response constructor(
    val success: Success? = null,
    val error: Error? = null
)
