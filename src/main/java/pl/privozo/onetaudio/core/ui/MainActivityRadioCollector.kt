/*
 * Handles radio values from the play signal: each non-null one is logged, counted as a banner tap
 * in analytics and prepared for playback on the activity.
 */
package pl.privozo.onetaudio.core.ui

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.flow.FlowCollector
import pl.privozo.onetaudio.core.radio.model.Radio

internal class MainActivityRadioCollector(private val mainActivity: MainActivity) :
    FlowCollector<Radio?> {
    override suspend fun emit(value: Radio?) {
        // A null value is dropped with no log, analytics or playback.
        value?.let { radio ->
            RingLogger.info(
                "Radio status holder Tapped and radio signal received: $radio",
                RingLogCategory.UI
            )
            mainActivity.actionsAnalytics.radioBannerTapped()
            // The audition name is read from the radio status holder at emit time; stream details
            // come from the received radio.
            mainActivity.prepareForPlay(
                PlayerItem.radio(
                    mainActivity.radioStatusHolder.auditionName,
                    radio.streamName,
                    radio.streamUrl,
                    radio.coverImageUrl
                )
            )
        }
    }
}
