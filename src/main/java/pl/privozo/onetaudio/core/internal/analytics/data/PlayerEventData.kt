/*
 * Holds the values sent with a player analytics event, either given directly or derived from a
 * player item.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.ui.PlayerItem

data class PlayerEventData(
    val episodeData: PodcastEpisodeEventData,
    var currentTime: Long,
    val duration: Long,
    val isFragment: Boolean,
    val speedValue: Float,
) {
    /**
     * Duration and the fragment flag both depend on the subscription state, while the current time
     * is taken from the item's position.
     */
    constructor(playerItem: PlayerItem, isSubscriptionActive: Boolean, speedValue: Float) : this(
        episodeData = playerItem.toPodcastEpisodeData(),
        currentTime = playerItem.position,
        duration = playerItem.duration(isSubscriptionActive),
        isFragment = playerItem.isFragment(isSubscriptionActive),
        speedValue = speedValue,
    )
}
