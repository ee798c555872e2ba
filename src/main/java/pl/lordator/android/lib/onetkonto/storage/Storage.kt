/*
 * Defines the contract for persisting session tokens, their expiry and the user profile. Expiry
 * can be set as an absolute date or as seconds from now, and both forms return the stored date.
 */
package pl.lordator.android.lib.onetkonto.storage

import java.util.Date

interface Storage {

    fun isLoggedIn(): Boolean

    fun removeAllData()

    fun saveAccessToken(token: String): String

    fun saveRefreshToken(token: String)

    fun saveExpirationAccessTokenDate(expireDate: Date): Date

    fun saveExpirationAccessTokenDate(expireDateInSeconds: Int): Date

    fun getAccessToken(): String

    fun userProfile(): String?

    fun saveUserProfile(textToEncrypt: String)

    fun getAccessTokenExpirationDate(): Date

    fun getRefreshToken(): String
}
