/*
 * Helpers that turn any value into a salted SHA-256 token and turn booleans into "1"/"0" strings
 * for analytics properties.
 */
@file:JvmName("FirebaseUserPropertyManagerKt")

package pl.lordator.android.lib.paywall.analytics

import java.math.BigInteger
import java.security.MessageDigest

private const val SALT = "gA62PGhv76Ro1s6Bfd7j2Lq8M21yR4fE"
private const val ALGORITHM = "SHA-256"

/**
 * Hashes the receiver's string form plus the salt, so the number 42 and the string "42" give the
 * same token.
 */
internal fun Any.toHookieToken(): String = "$this$SALT".sha256()

internal fun Boolean.toBinaryString(): String = if (this) "1" else "0"

// Hex digest truncated to its first 32 characters.
private fun String.sha256(): String {
    val bytes = MessageDigest.getInstance(ALGORITHM).digest(this.toByteArray())
    val hex = BigInteger(1, bytes).toString(16).padStart(bytes.size * 2, '0')
    return hex.substring(0, 32)
}
