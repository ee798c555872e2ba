/*
 * Maps player actions to analytics events through default interface methods. createEvent wraps a
 * player item, subscription flag and speed in PlayerEventData. play and the seek overloads call it
 * first and then pick which event to log. Each remaining method sends its data to Analytics.log
 * under one fixed event name.
 */
package pl.privozo.onetaudio.core.internal.analytics

import java.util.concurrent.TimeUnit
import pl.privozo.onetaudio.core.internal.analytics.data.PlayerEventData
import pl.privozo.onetaudio.core.internal.analytics.data.playerEvent
import pl.privozo.onetaudio.core.ui.PlayerItem

interface PlayerAnalytics {

    /**
     * A null item yields null and no event is logged. Without a speed the event reports normal
     * speed (1x): the player keeps its own speed setting and does not share it.
     */
    fun createEvent(
        playerItem: PlayerItem?,
        isSubscriptionActive: Boolean,
        speed: Float = 1f
    ): PlayerEventData? =
        playerItem?.let {
            // play and the seek overloads never pass a speed, so every event they build reports
            // 1x.
            PlayerEventData(
                it.copy(),
                isSubscriptionActive,
                speed
            )
        }

    fun keepPaused(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_KEEP_PAUSED") {
            playerEvent(playerEventData)
        }
    }

    fun keepPlaying(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_KEEP_PLAYING") {
            playerEvent(playerEventData)
        }
    }

    fun paused(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_PAUSED") {
            playerEvent(playerEventData)
        }
    }

    fun play(
        autostart: Boolean,
        playerItem: PlayerItem,
        isSubscriptionActive: Boolean
    ) {
        // playerItem is non-null here and createEvent returns null only for a null item, so one
        // branch below always logs.
        val eventData = createEvent(
            playerItem = playerItem,
            isSubscriptionActive = isSubscriptionActive
        )

        // Autostart is checked first. An autostarted item at position 0 logs
        // PODCAST_PLAYING_AUTOSTART, a manual play at 0 logs PODCAST_PLAYING_START, and any other
        // position logs PODCAST_PLAYING.
        if (autostart) {
            eventData?.let { playingAutostart(it) }
        } else if (playerItem.position == 0L) {
            eventData?.let { playingStart(it) }
        } else {
            eventData?.let { playing(it) }
        }
    }

    fun playing(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_PLAYING") {
            playerEvent(playerEventData)
        }
    }

    fun playingAutostart(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_PLAYING_AUTOSTART") {
            playerEvent(playerEventData)
        }
    }

    fun playingEnd(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_PLAYING_END") {
            playerEvent(playerEventData)
        }
    }

    fun playingStart(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_PLAYING_START") {
            playerEvent(playerEventData)
        }
    }

    fun seekStarted(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_SEEK_STARTED") {
            playerEvent(playerEventData)
        }
    }

    /**
     * Stores the seek time in whole seconds, truncating, so 90500 with TimeUnit.MILLISECONDS
     * becomes 90.
     */
    fun seekStarted(
        item: PlayerItem?,
        isSubscriptionActive: Boolean,
        time: Long,
        timeUnit: TimeUnit = TimeUnit.SECONDS
    ) {
        val eventData = createEvent(
            playerItem = item,
            isSubscriptionActive = isSubscriptionActive
        )

        eventData?.let {
            // This is set after creation, so the seek time replaces whatever currentTime
            // createEvent gave the event.
            it.currentTime = timeUnit.toSeconds(time)
            seekStarted(it)
        }
    }

    fun seekStopped(playerEventData: PlayerEventData) {
        Analytics.log("PODCAST_SEEK_STOPPED") {
            playerEvent(playerEventData)
        }
    }

    /**
     * Mirrors the seekStarted overload but logs PODCAST_SEEK_STOPPED; with the default unit of
     * seconds the time is kept as given.
     */
    fun seekStopped(
        item: PlayerItem?,
        isSubscriptionActive: Boolean,
        time: Long,
        timeUnit: TimeUnit = TimeUnit.SECONDS
    ) {
        val eventData = createEvent(
            playerItem = item,
            isSubscriptionActive = isSubscriptionActive
        )

        eventData?.let {
            it.currentTime = timeUnit.toSeconds(time)
            seekStopped(it)
        }
    }

}
