package pl.lordator.android.lib.onetkonto.network.request

import java.util.Date

/**
 * params uses portalId and clientId only by default. id is the current epoch milliseconds, so
 * requests made within one millisecond share an id.
 */
data class ProfileRequest(
        // The api uses portalId in api methods.
        // This value is stored outside param object to prevent from serializing it in request body.
        @Transient val portalId: Int = 0,

        // Kept outside the request body as well, it is only passed on to the params object
        @Transient val clientId: String = "",

        // Name of the called json-rpc method
        val method: String = "get_profile",

        // Request params
        val params: ProfileRequestParams = ProfileRequestParams(portalId, clientId),

        // Used to confirm with jsonRPC protocol
        var id: Long = Date().time,

        // Used to confirm with jsonRPC protocol
        var jsonrpc: String = "2.0"
)
