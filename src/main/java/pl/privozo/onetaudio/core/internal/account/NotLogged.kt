/*
 * Single shared state for no logged-in account, visible within the module.
 */
package pl.privozo.onetaudio.core.internal.account

internal object NotLogged : AccountState()
