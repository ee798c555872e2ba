/*
 * Logged-in account state whose email may still be null.
 */
package pl.privozo.onetaudio.core.internal.account

data class Logged(
    val email: String?
) : AccountState()
