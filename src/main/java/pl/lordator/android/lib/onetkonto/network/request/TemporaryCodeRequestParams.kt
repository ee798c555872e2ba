package pl.lordator.android.lib.onetkonto.network.request

import pk.b_2

/**
 * All five fields are required non-null strings, and data class equality and toString cover every
 * one of them.
 */
data class TemporaryCodeRequestParams(
    @b_2("client_id")
    val clientId: String,
    @b_2("client_secret")
    val clientSecret: String,
    @b_2("refresh_token")
    val refreshToken: String,
    @b_2("refresh_token_client_id")
    val refreshTokenClientId: String,
    @b_2("new_session_client_id")
    val newSessionClientId: String,
)
