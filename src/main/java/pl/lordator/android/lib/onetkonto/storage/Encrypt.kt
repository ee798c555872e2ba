/*
 * Encrypts strings for storage, choosing the path on each call from the alternative-crypt flag.
 * The default path uses AES-GCM with the keystore key and lets the cipher pick the IV, then
 * appends it to the ciphertext for Decrypt to split off. A failure sets the flag and returns "",
 * so the value is not stored encrypted.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.util.Base64

import javax.crypto.Cipher

internal class Encrypt(private val alternativeCrypt: AlternativeCrypt) {

    private val tokenGenerator = TokenGenerator()

    /**
     * One Cipher object is reused. It is re-initialised on every call, which also gives a fresh
     * IV.
     */
    private val cipher by lazy { Cipher.getInstance(TRANSFORMATION_AES) }

    private fun encryptAES(textToEncrypt: String): String {

        // Exceptions from init and doFinal switch to the alternative crypt.
        return try {
            cipher.init(Cipher.ENCRYPT_MODE, tokenGenerator.getKey())
            val encrypted = cipher.doFinal(textToEncrypt.toByteArray())
            // The initialization vector is appended after the cipher text
            val combined = ByteArray(encrypted.size + cipher.iv.size)
            System.arraycopy(encrypted, 0, combined, 0, encrypted.size)
            System.arraycopy(cipher.iv, 0, combined, encrypted.size, cipher.iv.size)

            // DEFAULT Base64 output contains line breaks. `trim` drops the trailing one, and
            // decoding with DEFAULT accepts the remaining breaks.
            Base64.encode(combined, Base64.DEFAULT).toString(charset = Charsets.UTF_8).trim()
        } catch (exception: Exception) {
            // The "" tells SecureSharedPreferences that encryption failed.
            alternativeCrypt.useAlternativeCrypt()
            ""
        }

    }

    fun encrypt(textToEncrypt: String) =
        when (alternativeCrypt.shouldUseAlternative()) {
            true -> alternativeCrypt.encrypt(textToEncrypt)
            false -> encryptAES(textToEncrypt)
        }

    companion object {

        const val TRANSFORMATION_AES = "AES/GCM/NoPadding"

    }
}
