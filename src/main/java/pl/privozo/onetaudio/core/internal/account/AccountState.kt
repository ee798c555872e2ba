/*
 * Sealed base for account states, subclassed by Logged and NotLogged.
 */
package pl.privozo.onetaudio.core.internal.account

sealed class AccountState
