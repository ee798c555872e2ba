/*
 * Creates an AutoClearedValue tied to this fragment, for use with by.
 */
package pl.privozo.onetaudio.core.utils

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}
