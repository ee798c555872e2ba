/*
 * Implements Storage by forwarding every call to one SecureSharedPreferences instance. Expiry
 * dates become epoch milliseconds on the way in and are rebuilt as Date on the way out. Login
 * state is inferred from whether the access token decrypts to a non-empty string.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.content.Context

import java.util.Calendar
import java.util.Date

class TokenStorage(context: Context): Storage {

    private var secureSharedPreferences = SecureSharedPreferences(context)

    override fun saveExpirationAccessTokenDate(expireDate: Date): Date {
        secureSharedPreferences.saveExpireAccessToken(expireDate.time)
        return expireDate
    }

    /**
     * Example: with the argument 3600, the stored value is now plus 3600000 ms, and the same
     * instant is returned. A negative count stores a past time.
     */
    override fun saveExpirationAccessTokenDate(expireDateInSeconds: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, expireDateInSeconds)
        secureSharedPreferences.saveExpireAccessToken(calendar.time.time)
        return calendar.time
    }

    /**
     * If no expiry was saved, this gives the current time.
     */
    override fun getAccessTokenExpirationDate() = Date(secureSharedPreferences.expireAccessToken())

    override fun getAccessToken() = secureSharedPreferences.accessToken()

    override fun getRefreshToken() = secureSharedPreferences.refreshToken()

    /**
     * This decrypts on each call. A decryption failure also deletes the stored token, so this and
     * later calls return false.
     */
    override fun isLoggedIn() = secureSharedPreferences.accessToken().isNotEmpty()

    override fun removeAllData() {
        secureSharedPreferences.removeAllData()
    }

    override fun saveAccessToken(token: String): String {
        return secureSharedPreferences.saveAccessToken(token)
    }

    override fun saveRefreshToken(token: String) {
        secureSharedPreferences.saveRefreshToken(token)
    }

    override fun userProfile(): String? = secureSharedPreferences.userProfile()

    override fun saveUserProfile(textToEncrypt: String) {
        secureSharedPreferences.saveUserProfile(textToEncrypt)
    }
}
