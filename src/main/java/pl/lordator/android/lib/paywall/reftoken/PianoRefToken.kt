/*
 * Builds a reference token for a user id and email. The user id, email and current time go into a
 * JSON string. That string is padded and encrypted with AES using a 32-character form of the
 * secret. The result is Base64 encoded in URL-safe form, and an HMAC-SHA256 of the encoded text is
 * appended after "~~~". The cipher and key spec are prepared once in init and reused by every
 * mapToken call.
 */
package pl.lordator.android.lib.paywall.reftoken

import android.text.TextUtils
import android.util.Base64
import com.evrolio.logger.RingLogger
import java.nio.charset.StandardCharsets
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 1. Prepare JSON string
 * 2. Encrypt prepared JSON with "AES/ECB/NoPadding" algorithm
 * 3. Encode encrypted JSON String to Base64 UrlSafe
 * 4. Prepare hash with "HmacSHA256" algorithm
 * 5. Join encoded string and hash with "~~~" delimiter
 */
class PianoRefToken(private val originalSecretKey: String) {

    companion object {
        private const val DELIMITER = "~~~"
        private const val AES = "AES"
        private const val AES_ECB = "AES/ECB/NoPadding"
        private const val HMAC_SHA256 = "HmacSHA256"
        private val charset = StandardCharsets.UTF_8
    }

    /**
     * This stays null if the cipher cannot be created. In that case encrypt returns an empty
     * array, and the token is built over empty encrypted data.
     */
    private var cipher: Cipher? = null
    private val secretKeySpec: SecretKeySpec

    init {
        // The AES key uses the secret trimmed or padded to 32 characters, while the HMAC uses the
        // secret unchanged.
        val secretKey = doSecretKey(originalSecretKey).toByteArray()
        secretKeySpec = SecretKeySpec(secretKey, AES)

        try {
            cipher = Cipher.getInstance(AES_ECB)
        } catch (e: Exception) {
            RingLogger.error("Cipher error: ${e.message}")
        }
    }

    fun mapToken(uid: String, email: String): String {
        val encodedString = encodeBase64(encrypt(createJson(uid, email)))
        return "$encodedString$DELIMITER${hashHmacSha256(originalSecretKey, encodedString)}"
    }

    private fun addPadding(data: String, blockSize: Int): String {
        val out = StringBuilder(data)
        // This always adds 1 to blockSize characters, each holding the pad length. For example, 20
        // bytes with block size 16 get 12 characters of value 12, and 32 bytes get a full extra
        // block of 16.
        val padding = blockSize - data.toByteArray(charset).size % blockSize
        for (i in 0 until padding) {
            out.append(padding.toChar())
        }
        return out.toString()
    }

    private fun createJson(uid: String, email: String): String {
        // The timestamp is in seconds, not milliseconds.
        val currentTimestamp: Long = Date().time / 1000
        return "{\"uid\":\"$uid\",\"email\":\"$email\",\"timestamp\":$currentTimestamp}"
    }

    @Throws(Exception::class)
    private fun encrypt(data: String): ByteArray {
        if (TextUtils.isEmpty(data)) throw Exception("Empty string")
        if (cipher == null) return byteArrayOf()

        var encrypted = ByteArray(0)
        try {
            cipher?.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            // The padded text is a whole number of blocks, which the NoPadding transformation
            // requires.
            val paddedData = addPadding(data, cipher!!.blockSize).toByteArray()
            encrypted = cipher?.doFinal(paddedData) ?: ByteArray(0)
        } catch (e: Exception) {
            RingLogger.error("Encrypt error: ${e.message}")
            throw Exception("Encrypt error: ${e.message}")
        }
        return encrypted
    }

    private fun encodeBase64(encrypted: ByteArray): String {
        var encodedString = Base64.encodeToString(encrypted, Base64.NO_WRAP)
        // Trailing "=" padding is stripped, then "/" becomes "_" and "+" becomes "-", which gives
        // unpadded URL-safe Base64.
        encodedString = "=+$".toRegex().replace(encodedString, "")
        encodedString = "/".toRegex().replace(encodedString, "_")
        encodedString = "\\+".toRegex().replace(encodedString, "-")
        return encodedString
    }

    private fun hashHmacSha256(key: String, msg: String): String {
        val sha256 = Mac.getInstance(HMAC_SHA256)
        val keySpec = SecretKeySpec(key.toByteArray(charset), HMAC_SHA256)
        sha256.init(keySpec)
        val byteHash = sha256.doFinal(msg.toByteArray(charset))
        // The hash goes through the same URL-safe encoding as the payload.
        return encodeBase64(byteHash)
    }

    /**
     * A 40-character key is cut to its first 32 characters, and a 20-character key gets 12 "X"
     * characters appended.
     */
    private fun doSecretKey(key: String): String {
        val secretKey = StringBuilder(key)
        if (key.length > 32) {
            secretKey.replace(32, key.length, "")
        } else if (key.length < 32) {
            for (i in 0 until 32 - key.length) {
                secretKey.append('X')
            }
        }
        return secretKey.toString()
    }
}
