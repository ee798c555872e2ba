/*
 * Sends Firebase Analytics events through extension functions on Analytics, each using the enum
 * constant's name as the event name and adding parameters inside the logEvent builder block.
 * logEvent attaches screen, item, podcast and automatic-showup parameters only when they are
 * given. logPianoEvent records paywall template, display mode, product and podcast data.
 * logPlayerEvent records a snapshot of playback and user state. The private helpers logPodcastData
 * and logAutomaticFlag are shared by the first two.
 */
package pl.privozo.onetaudio.core.internal.analytics

import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import pl.privozo.onetaudio.core.player.AudioData
import pl.privozo.onetaudio.core.player.UserData

// The flag's key depends on whether the event is the premium sheet opening itself.
private fun ParametersBuilder.logAutomaticFlag(
    eventName: EventNames,
    isAutomatic: Boolean?,
): Unit? =
    isAutomatic?.let {
        // For example, PREMIUM_SHEET_OPENED with true adds AUTOMATICALLY="true", any other event
        // with true adds AFTER_AUTOMATIC_SHOWUP="true", and null adds nothing.
        param(
            if (eventName == EventNames.PREMIUM_SHEET_OPENED) {
                "AUTOMATICALLY"
            } else {
                "AFTER_AUTOMATIC_SHOWUP"
            },
            it.toString(),
        )
    }

/**
 * Each null argument is left out of the event, so callers pass only what applies.
 */
internal fun Analytics.logEvent(
    eventName: EventNames,
    screens: EventScreens? = null,
    data: PodcastData? = null,
    eventItemId: EventItemIds? = null,
    afterAutomaticShowUp: Boolean? = null,
) {
    Firebase.analytics.logEvent(eventName.name) {
        screens?.let { param("SCREEN_NAME", it.name) }
        logPodcastData(data)
        eventItemId?.let { param("ITEM_ID", it.name) }
        logAutomaticFlag(eventName, afterAutomaticShowUp)
    }
}

internal fun Analytics.logPianoEvent(
    eventName: EventNames,
    pianoEventData: PianoEventData = PianoEventData(),
) {
    Firebase.analytics.logEvent(eventName.name) {
        // TEMPLATE_ID is sent even with the default data, while DISPLAY_MODE is a fixed value.
        param("TEMPLATE_ID", pianoEventData.templateId)
        param("DISPLAY_MODE", "modal")
        pianoEventData.productId?.let {
            param("PRODUCT_ID", it)
        }
        logPodcastData(pianoEventData.podcastData)
    }
}

internal fun Analytics.logPlayerEvent(
    eventName: EventNames,
    audioData: AudioData,
    userData: UserData,
    currentTime: Long = audioData.position,
) {
    Firebase.analytics.logEvent(eventName.name) {
        // For example, a formatType of podcast gives type "podcast_audio"; the booleans below are
        // sent as strings.
        param("type", "${audioData.formatType}_audio")
        param("ID", audioData.formatId)
        param("publicationId", audioData.id)
        param("episodeTitle", audioData.title)
        param("duration", audioData.audioDuration)
        // Defaults to the audio's stored position, but callers may pass a different time.
        param("currentTime", currentTime)
        param("userId", userData.userId)
        param("isPaying", userData.isPaying.toString())
        param("isFragment", audioData.isFragment.toString())
    }
}

/**
 * Adds both podcast parameters together, or neither when data is null.
 */
private fun ParametersBuilder.logPodcastData(data: PodcastData?) {
    data?.let {
        param("PODCAST_ID", it.podcastId)
        param("PODCAST_TITLE", it.podcastTitle)
    }
}
