/*
 * Holds the management view url read from a 200 response body.
 */
package pl.lordator.android.lib.paywall.devicelimit.api.data

data class Body constructor(
    val managementViewUrl: String?
)
