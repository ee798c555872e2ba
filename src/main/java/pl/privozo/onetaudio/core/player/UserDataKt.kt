/*
 * Turns the view model's user id into a string, or an empty string when the id is zero.
 */
package pl.privozo.onetaudio.core.player

import pl.privozo.onetaudio.core.ui.auth.AccessViewModel

internal fun AccessViewModel.getUserId(): String =
    userId.takeIf { it != 0L }?.toString() ?: ""
