package pl.lordator.android.lib.onetkonto.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import app.media.util.i0_2

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import hh.a_2
import hh.h_2

import ih.b_2

import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Fallback cipher used once the flag under useAlternativeCryptKey is set. Nothing here clears that
 * flag, so the switch is one-way.
 */
class AlternativeCrypt(
    context: Context,
    private val sharedPreferences: SharedPreferences
) {

    private val logCategory by lazy { RingLogCategory.SSO }
    private var keySetHandle: h_2? = null
    private var crypt: a_2? = null

    /**
     * Any failure here is only logged. crypt then stays null, so encrypt and decrypt return an
     * empty string instead of throwing.
     */
    init {
        try {
            lh.a_2.a()
            val keysetHandleBuilder = i0_2()
            keysetHandleBuilder.i(context, keySetName, keySetName)
            keysetHandleBuilder.g = b_2.a
            keysetHandleBuilder.h("android-keystore://my_master_key")
            val keysetHandle = keysetHandleBuilder.a()
            val handle = synchronized(keysetHandle) {
                keysetHandle.a.c()
            }
            this@AlternativeCrypt.keySetHandle = handle
            crypt = handle.b(a_2::class.java) as a_2?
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

    /**
     * Returns an empty string on bad Base64, a failed authentication check, or a null crypt.
     * Callers treat empty as no data.
     */
    fun decrypt(encryptedData: String): String {
        var decodedString = ""

        try {
            val encrypted = base64Decode(encryptedData)
            // Must match the empty associated data used in encrypt, or decryption fails.
            val associatedData = byteArrayOf()

            val decrypted = crypt?.b(encrypted, associatedData) ?: byteArrayOf()
            decodedString = String(decrypted)
        } catch (e: GeneralSecurityException) {
            RingLogger.error("Decrypt GeneralSecurityException: ${e.localizedMessage}", logCategory)
        } catch (e: IllegalArgumentException) {
            RingLogger.error("Decrypt IllegalArgumentException: ${e.localizedMessage}", logCategory)
        }

        return decodedString
    }

    /**
     * An empty result means failure or a null crypt. SecureSharedPreferences then removes the
     * stored key.
     */
    fun encrypt(textToEncrypt: String): String {
        var encryptedText = ""

        try {
            val bytes = textToEncrypt.toByteArray()
            val plainText = com.google.crypto.tink.shaded.protobuf.i_2.n(0, bytes.size, bytes)
            val associatedData = byteArrayOf()

            crypt?.let {
                val cipherText = it.a(plainText.w(), associatedData)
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
     * Defaults to false, so a fresh install starts on the keystore AES path.
     */
    fun shouldUseAlternative() = sharedPreferences.getBoolean(useAlternativeCryptKey, false)

    /**
     * apply() writes to disk asynchronously, but later reads in this process see true at once.
     */
    fun useAlternativeCrypt() {
        sharedPreferences.edit().putBoolean(useAlternativeCryptKey, true).apply()
    }

    companion object {
        const val useAlternativeCryptKey = "useAlternativeCrypt"
        const val keySetName = "TintKeySetName"
    }

}
