package pl.privozo.onetaudio.configuration

/**
 * Decryption of the build configuration held by Util. Neither the encrypted data nor the way to
 * decode it is part of these sources, so decrypt decodes nothing and always fails.
 */
object AESUtils {
    fun decrypt(hash: String, secret: String): String =
        throw UnsupportedOperationException(
            "The encrypted build configuration is not available in this build " +
                "(hash: ${hash.length} chars, secret: ${secret.length} chars)"
        )
}
