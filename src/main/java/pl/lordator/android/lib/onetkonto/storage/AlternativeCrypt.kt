/*
 * Encrypts and decrypts strings with an AEAD primitive whose keyset is kept in its own shared
 * preferences file, wrapped by an Android Keystore master key. Set-up runs once in the
 * constructor, and if it fails `crypt` stays null. Both `encrypt` and `decrypt` take and give
 * Base64 text and return an empty string on failure, which callers treat as "no value". The
 * boolean flag in the injected preferences records that callers should route through this class
 * instead of the plain AES-GCM path. Encrypt and Decrypt set it when their own cipher throws.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager

import java.io.IOException
import java.security.GeneralSecurityException

class AlternativeCrypt(
    context: Context,
    private val sharedPreferences: SharedPreferences
) {

    private val logCategory by lazy { RingLogCategory.SSO }
    private var keySetHandle: KeysetHandle? = null
    /**
     * Stays null when set-up throws. `encrypt` then returns "" and `decrypt` returns the text of
     * an empty byte array, also "".
     */
    private var crypt: Aead? = null

    init {
        try {
            // AEAD key types must be registered before a keyset can be built or used.
            AeadConfig.register()
            val keysetHandleBuilder = AndroidKeysetManager.Builder()
            // The keyset is read from, or written to, the preferences file named `keySetName`
            // under an entry of the same name.
            keysetHandleBuilder.withSharedPref(context, keySetName, keySetName)
            // The template only matters when no keyset is stored yet. In that case the builder
            // generates a new keyset from it.
            keysetHandleBuilder.withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            // The stored keyset is encrypted with this Keystore key, so it cannot be read back
            // outside the keystore.
            keysetHandleBuilder.withMasterKeyUri("android-keystore://my_master_key")
            val keysetHandle = keysetHandleBuilder.build()
            val handle = keysetHandle.keysetHandle
            this@AlternativeCrypt.keySetHandle = handle
            // All encrypt and decrypt calls go through this primitive.
            crypt = handle.getPrimitive(Aead::class.java)
        } catch (e: GeneralSecurityException) {
            RingLogger.error("Init alternative crypt security Exception: ${e.localizedMessage}", logCategory)
        } catch (e: IOException) {
            RingLogger.error("Init alternative crypt IO Exception: ${e.localizedMessage}", logCategory)
        }
    }

    private fun base64Decode(input: String): ByteArray {
        return Base64.decode(input, Base64.DEFAULT)
    }

    private fun base64Encode(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.DEFAULT)
    }

    fun decrypt(encryptedData: String): String {
        var decodedString = ""

        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below and yields
            // "".
            val encrypted = base64Decode(encryptedData)
            // Associated data must equal what `encrypt` used, which is empty in both methods, or
            // authentication fails.
            val associatedData = byteArrayOf()

            val decrypted = crypt?.decrypt(encrypted, associatedData) ?: byteArrayOf()
            decodedString = String(decrypted)
        } catch (e: GeneralSecurityException) {
            RingLogger.error("Decrypt GeneralSecurityException: ${e.localizedMessage}", logCategory)
        } catch (e: IllegalArgumentException) {
            RingLogger.error("Decrypt IllegalArgumentException: ${e.localizedMessage}", logCategory)
        }

        return decodedString
    }

    /**
     * The output is Base64 of the AEAD ciphertext. Decoding it in `decrypt` gives back the same
     * bytes.
     */
    fun encrypt(textToEncrypt: String): String {
        var encryptedText = ""

        try {
            val bytes = textToEncrypt.toByteArray()
            val plainText = bytes.copyOf()
            val associatedData = byteArrayOf()

            // With no primitive the result stays "".
            crypt?.let {
                val cipherText = it.encrypt(plainText, associatedData)
                encryptedText = base64Encode(cipherText)
            }

        } catch (e: GeneralSecurityException) {
            RingLogger.error("Decrypt GeneralSecurityException: ${e.localizedMessage}", logCategory)
        } catch (e: IllegalArgumentException) {
            RingLogger.error("Decrypt IllegalArgumentException: ${e.localizedMessage}", logCategory)
        }

        return encryptedText
    }

    /**
     * This is false until `useAlternativeCrypt` has run once for this preferences file.
     */
    fun shouldUseAlternative() = sharedPreferences.getBoolean(useAlternativeCryptKey, false)

    /**
     * The write is asynchronous. `SecureSharedPreferences.removeAllData` does not clear this flag,
     * so the switch outlasts logout.
     */
    fun useAlternativeCrypt() {
        sharedPreferences.edit().putBoolean(useAlternativeCryptKey, true).apply()
    }

    companion object {
        const val useAlternativeCryptKey = "useAlternativeCrypt"
        const val keySetName = "TintKeySetName"
    }

}
