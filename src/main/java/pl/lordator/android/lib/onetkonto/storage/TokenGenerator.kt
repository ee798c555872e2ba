/*
 * Supplies an AES key held in the Android Keystore under one fixed alias and creates it on first
 * use. Both getters load the keystore and generate the key if the alias is absent, so Encrypt and
 * Decrypt get the same key whichever runs first. The key is limited to GCM with no padding, which
 * matches the transformation both classes use.
 */
package pl.lordator.android.lib.onetkonto.storage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import java.security.Key
import java.security.KeyStore

import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class TokenGenerator {

    private fun generateNewAliasToken() {
        val generator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE_TYPE)
        // The key can both encrypt and decrypt, so a single alias serves both directions.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(ALIAS_TOKEN, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(false)
            .build()
        generator.init(keyGenParameterSpec)
        generator.generateKey()
    }

    fun getKey(): Key? {
        val keyStore = KeyStore.getInstance(KEY_STORE_TYPE)
        // The Android Keystore must be loaded before it can be queried, and it takes no stream or
        // password here.
        keyStore.load(null)

        if(!keyStore.containsAlias(ALIAS_TOKEN)){
            generateNewAliasToken()
        }

        // The password argument is null because keystore entries use none.
        return keyStore.getKey(ALIAS_TOKEN, null)
    }

    fun getSecretKey(): SecretKey? {
        val keyStore = KeyStore.getInstance(KEY_STORE_TYPE)
        keyStore.load(null)

        if (!keyStore.containsAlias(ALIAS_TOKEN)) {
            generateNewAliasToken()
        }

        // This returns null if the alias holds an entry that is not a secret key.
        return (keyStore.getEntry(ALIAS_TOKEN, null) as? KeyStore.SecretKeyEntry)?.secretKey
    }

    companion object {

        const val KEY_STORE_TYPE = "AndroidKeyStore"
        const val ALIAS_TOKEN: String = "Token"
    }
}
