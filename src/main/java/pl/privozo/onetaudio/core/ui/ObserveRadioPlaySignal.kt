/*
 * Turns the radio play signal channel into a flow whose values start radio playback on this
 * activity.
 */
package pl.privozo.onetaudio.core.ui

import kotlinx.coroutines.flow.receiveAsFlow

internal suspend fun MainActivity.observeRadioPlaySignal() {
    radioStatusHolder.playRadioSignal.receiveAsFlow()
        .collect(MainActivityRadioCollector(this@observeRadioPlaySignal))
}
