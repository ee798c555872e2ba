/*
 * Tracks which radio stream is playing and publishes its playback and metadata state to observers
 * through a LiveData of RadioStatus. emitRadio records the chosen radio and its stream and
 * audition names, then hands the radio to whoever receives from playRadioSignal. The onRadio*
 * callbacks report status tagged with the current streamName. fetchRadiosMeta requests metadata
 * for each radio on a background scope, and each result is cached in currentAuditionNames by
 * stream name and announced as MetadataUpdated.
 */
package pl.privozo.onetaudio.core.radio.ui

import androidx.lifecycle.MutableLiveData
import pl.privozo.onetaudio.core.radio.getAuditionName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.os.Looper
import pl.privozo.onetaudio.core.radio.api.RadioAPIClient
import pl.privozo.onetaudio.core.radio.model.Radio
import pl.privozo.onetaudio.core.radio.model.RadioStatus

internal class RadioStatusHolder {

    private var currentRadio : Radio? = null
    val status = MutableLiveData<RadioStatus>()
    /**
     * A rendezvous channel, so trySend in emitRadio delivers only when a receiver is already
     * suspended waiting; otherwise the radio is dropped without suspending the caller.
     */
    val playRadioSignal = Channel<Radio>()
    /**
     * Audition names keyed by stream name, written by updateMetadata, read in emitRadio using the
     * customization key, and emptied by onDestroy.
     */
    val currentAuditionNames = mutableMapOf<String, String>()

    var streamName : String = ""
        private set
    var auditionName : String = ""
        private set

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Launches one coroutine per call, with the request on IO. A failed request reports the radio as unavailable and
     * skips the metadata update.
     */
    private fun fetchMetadata(radio: Radio) {
        scope.launch(Dispatchers.Main) {
            val metadata = runCatching {
                withContext(Dispatchers.IO) { RadioAPIClient.service.getRadioMetadata(radio.metaUrl) }
            }.onFailure {
                sendRadioStatus(RadioStatus.Unavailable(radio.streamName))
            }.getOrNull()

            metadata?.let {
                updateMetadata(it.title.getAuditionName(), radio.streamName)
            }
        }
    }

    /**
     * On the main thread the value is set at once and observers see it synchronously; from other
     * threads postValue defers delivery to the main thread, where back-to-back posts collapse to
     * the last one.
     */
    private fun sendRadioStatus(radioStatus: RadioStatus) {
        if (Looper.myLooper() == Looper.getMainLooper()) status.value = radioStatus else status.postValue(radioStatus)
    }

    fun emitRadio(radio: Radio, customizationKey: String?) {
        // Reports Paused with the previous streamName, because the fields are only updated below.
        onRadioPaused()

        currentRadio = radio
        // An unknown or null key gives an empty audition name.
        auditionName = currentAuditionNames[customizationKey] ?: ""
        streamName = radio.streamName

        playRadioSignal.trySend(radio)
    }

    fun fetchRadiosMeta(radios: List<Radio>) {
        radios.forEach { radio ->
            fetchMetadata(radio)
        }
    }

    fun onDestroy() {
        currentRadio = null
        currentAuditionNames.clear()
    }

    fun onRadioPaused() {
        sendRadioStatus(RadioStatus.Paused(streamName))
    }

    fun onRadioPlaying() {
        sendRadioStatus(RadioStatus.Playing(streamName))
    }

    fun onRadioStopped() {
        sendRadioStatus(RadioStatus.Stopped(streamName))
    }

    fun updateMetadata(auditionName: String, streamName: String) {
        // The cache stores the name after another pass through getAuditionName, while the emitted
        // status carries the argument unchanged.
        currentAuditionNames[streamName] = auditionName.getAuditionName()

        sendRadioStatus(RadioStatus.MetadataUpdated(auditionName, streamName))
    }

    /**
     * Overwrites the names without emitting any status; the next onRadio* call carries the new
     * stream name.
     */
    fun updateStreamData(streamName: String, auditionName: String) {
        this.streamName = streamName
        this.auditionName = auditionName
    }
}
