package pl.privozo.onetaudio.core.ui

import pr.h_2

internal suspend fun MainActivity.observeRadioPlaySignal() {
    // Suspends until the resulting flow completes or the calling coroutine is cancelled.
    h_2.N(radioStatusHolder.playRadioSignal)
        .collect(MainActivityRadioCollector(this@observeRadioPlaySignal))
}
