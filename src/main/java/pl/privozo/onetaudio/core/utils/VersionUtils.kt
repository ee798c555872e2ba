/*
 * True when the device runs API level 33 (Android 13) or newer.
 */
package pl.privozo.onetaudio.core.utils

import android.os.Build

val atLeastAndroid13 get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
