/*
 * Keeps the access token, refresh token and user profile encrypted in a private preferences file,
 * and keeps the expiry time there as plain epoch milliseconds. Encrypt and Decrypt share one
 * AlternativeCrypt, which uses this same file for its flag, so a failure seen on one side reroutes
 * both. An empty input or an empty crypto result removes the entry, so an unreadable value is
 * dropped on first read.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.content.Context
import android.text.TextUtils

import java.util.Date

internal class SecureSharedPreferences(context: Context) {

    /**
     * This file also holds the alternative-crypt flag.
     */
    private val pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    private val alternativeCrypt = AlternativeCrypt(context, pref)
    private val decrypt: Decrypt by lazy { Decrypt(alternativeCrypt) }

    private val encrypt: Encrypt by lazy { Encrypt(alternativeCrypt) }

    /**
     * Returns plaintext, or "" after removing the entry when the stored text is empty or cannot be
     * decrypted.
     */
    private fun decrypt(data: String, preferenceKey: String): String {
        if (TextUtils.isEmpty(data)) {
            pref.edit().remove(preferenceKey).apply()
            return EMPTY_STRING
        }
        // An empty result stands for failure here. Both decrypt paths return "" when they cannot
        // decrypt.
        return decrypt.decrypt(data).takeIf { it.isNotEmpty() }
            ?: pref.edit().remove(preferenceKey)
                .run {
                    apply()
                    EMPTY_STRING
                }
    }

    /**
     * Returns ciphertext, or "" after removing the entry. The save methods then still call
     * `persistValueForKey`, so the entry ends up holding "".
     */
    private fun encrypt(data: String, preferenceKey: String): String{
        if(TextUtils.isEmpty(data)){
            pref.edit().remove(preferenceKey).apply()
            return EMPTY_STRING
        }

        return encrypt.encrypt(data).takeIf { it.isNotEmpty() }
            ?: pref.edit().remove(preferenceKey)
                .run {
                    apply()
                    EMPTY_STRING
                }
    }

    private fun getValueForKey(key: String) = pref.getString(key, EMPTY_STRING)

    private fun persistValueForKey(key: String, encryptedData: String) {
        pref.edit().putString(key, encryptedData).apply()
    }

    /**
     * A missing entry comes back as null and is mapped to "", which removes nothing that exists.
     */
    fun accessToken() = decrypt(getValueForKey(PREF_ACCESS_TOKEN) ?: EMPTY_STRING, PREF_ACCESS_TOKEN)

    /**
     * With no stored expiry this returns the current time, so the token reads as expiring now.
     */
    fun expireAccessToken() = pref.getLong(PREF_EXPIRE_ACCESS_TOKEN, Date().time)

    /**
     * An empty or missing entry returns "" without going through `decrypt`, so nothing is removed.
     */
    fun refreshToken(): String {
        val refreshToken = getValueForKey(PREF_REFRESH_TOKEN)

        return when {
            refreshToken != EMPTY_STRING && refreshToken != null ->
                decrypt(refreshToken, PREF_REFRESH_TOKEN)
            else ->
                EMPTY_STRING
        }
    }

    /**
     * The alternative-crypt flag is not removed here.
     */
    fun removeAllData() {
        pref.edit()
            .remove(PREF_EXPIRE_ACCESS_TOKEN)
            .remove(PREF_ACCESS_TOKEN)
            .remove(PREF_REFRESH_TOKEN)
            .remove(PREF_USER_PROFILE)
            .apply()
    }

    /**
     * Returns the stored ciphertext, or "" if encryption failed.
     */
    fun saveAccessToken(textToEncrypt: String): String {
        val encryptedData = encrypt(textToEncrypt, PREF_ACCESS_TOKEN)
        persistValueForKey(PREF_ACCESS_TOKEN, encryptedData)

        return encryptedData
    }

    fun saveExpireAccessToken(expireAccessToken: Long) {
        pref.edit().putLong(PREF_EXPIRE_ACCESS_TOKEN, expireAccessToken).apply()
    }

    fun saveRefreshToken(textToEncrypt: String) {
        val encryptedData = encrypt(textToEncrypt, PREF_REFRESH_TOKEN)
        persistValueForKey(PREF_REFRESH_TOKEN, encryptedData)
    }

    fun saveUserProfile(textToEncrypt: String) {
        val encryptedData = encrypt(textToEncrypt, PREF_USER_PROFILE)
        persistValueForKey(PREF_USER_PROFILE, encryptedData)
    }

    /**
     * Returns null when nothing is stored, but "" when a stored profile fails to decrypt, because
     * `decrypt` returns "" in that case.
     */
    fun userProfile(): String? {
        val userProfile = getValueForKey(PREF_USER_PROFILE)

        return when {
            userProfile != null && userProfile != EMPTY_STRING ->
                decrypt(userProfile, PREF_USER_PROFILE)
            else ->
                null
        }
    }

    companion object {

        private const val PREF_FILE_NAME = "OnetAccountSettings"
        private const val PREF_ACCESS_TOKEN = "access"
        private const val PREF_EXPIRE_ACCESS_TOKEN = "expireat"
        private const val PREF_REFRESH_TOKEN = "refresh"
        private const val PREF_USER_PROFILE = "profile"
        private const val EMPTY_STRING = ""
    }
}
