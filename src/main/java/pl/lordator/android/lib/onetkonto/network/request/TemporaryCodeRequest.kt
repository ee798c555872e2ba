package pl.lordator.android.lib.onetkonto.network.request

import java.util.Date

// Used to obtain a temporary code for another client id
data class TemporaryCodeRequest(
        val clientId: String,
        val clientSecret: String,
        val refreshToken : String,
        val refreshTokenClientId : String,
        val newSessionClientId: String = "auth.service.example",
        var id: Long = Date().time
)
