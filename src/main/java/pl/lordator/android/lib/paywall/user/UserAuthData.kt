/*
 * Access token, client id and user reference grouped as authentication data.
 */
package pl.lordator.android.lib.paywall.user

data class UserAuthData(val accessToken: String, val clientId: String, val userRef: String)
