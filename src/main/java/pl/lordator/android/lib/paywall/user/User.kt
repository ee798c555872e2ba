/*
 * Mutable user record with credentials; isFake defaults to false.
 */
package pl.lordator.android.lib.paywall.user

data class User(
    var identifier: String,
    var email: String,
    var accessToken: String,
    var userRef: String,
    var clientId: String,
    var isFake: Boolean = false,
)
