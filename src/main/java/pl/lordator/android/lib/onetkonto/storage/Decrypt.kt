/*
 * Turns stored Base64 text back into plaintext, choosing the path on each call from the
 * alternative-crypt flag. The default path expects the decoded bytes to be ciphertext with its GCM
 * tag, followed by a 12-byte IV, which is the layout Encrypt writes. If cipher init or decryption
 * throws, the flag is set and "" is returned. Later calls then use AlternativeCrypt, which cannot
 * read values written by this path.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.text.TextUtils
import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class Decrypt(private val alternativeCrypt: AlternativeCrypt) {

    private val tokenGenerator = TokenGenerator()
    private fun decryptAES(encryptedData: String): String {
        var decodedString = EMPTY_STRING

        val secretKey = tokenGenerator.getSecretKey()

        // Empty input or a missing keystore key gives "" without touching the flag.
        if (!TextUtils.isEmpty(encryptedData) && secretKey != null) {
            val encrypted = Base64.decode(encryptedData, Base64.DEFAULT)
            // The initialization vector is stored after the cipher text
            val encryptedData = encrypted.copyOfRange(0, encrypted.size - INITIALIZATION_VECTOR_LEN)
            val initializationVector =
                encrypted.copyOfRange(encrypted.size - INITIALIZATION_VECTOR_LEN, encrypted.size)
            val cipher = Cipher.getInstance(TRANSFORMATION)

            try {
                // GCM_T_LEN is the tag length in bits, so 128 bits means a 16-byte tag at the end
                // of the ciphertext part.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_T_LEN, initializationVector))
                val decryptedData = cipher.doFinal(encryptedData)
                decodedString = String(decryptedData)
            } catch (exception: Exception) {
                // Any decryption failure switches every later encrypt and decrypt to the
                // alternative path.
                alternativeCrypt.useAlternativeCrypt()
            }
        }

        return decodedString
    }

    fun decrypt(encryptedData: String) =
        when (alternativeCrypt.shouldUseAlternative()) {
            true -> alternativeCrypt.decrypt(encryptedData)
            false -> decryptAES(encryptedData)
        }

    companion object {
        const val EMPTY_STRING = ""
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val INITIALIZATION_VECTOR_LEN = 12
        const val GCM_T_LEN =128
    }
}
