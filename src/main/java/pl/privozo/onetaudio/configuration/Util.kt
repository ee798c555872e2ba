package pl.privozo.onetaudio.configuration

/**
 * Holder of the encrypted build configuration that SecureBuildConfig reads. The encrypted data is
 * not part of these sources, so both fields are empty.
 */
class Util {
    val HASH: String = ""
    val SECRET: String = ""
}
