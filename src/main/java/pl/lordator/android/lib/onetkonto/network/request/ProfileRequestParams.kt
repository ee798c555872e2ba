/*
 * Carries the portal and client identifiers sent as json-rpc request params.
 */
package pl.lordator.android.lib.onetkonto.network.request

data class ProfileRequestParams(val portal_id : Int, val client_id : String)
