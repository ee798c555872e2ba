/*
 * Casts any Activity to MainActivity and throws ClassCastException for other activities.
 */
package pl.privozo.onetaudio.core.ui.episodes

import android.app.Activity

import pl.privozo.onetaudio.core.ui.MainActivity

val Activity.asMainActivity: MainActivity
    get() {
        return this as MainActivity
    }
