/*
 * Writes a player event into analytics parameters: the episode fields first, then current time,
 * fragment flag and speed, and duration for every format except radio.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.internal.analytics.Parameters

fun Parameters.playerEvent(playerEventData: PlayerEventData) {
    episode(playerEventData.episodeData)
    param("CURRENT_TIME", playerEventData.currentTime)
    // The flag and the speed are sent as strings, while the times stay Long.
    param("IS_FRAGMENT", playerEventData.isFragment.toString())
    param("SPEED_VALUE", playerEventData.speedValue.toString())
    // Radio streams have no meaningful duration
    if (playerEventData.episodeData.formatType != FormatType.RADIO) {
        param("DURATION", playerEventData.duration)
    }
}
