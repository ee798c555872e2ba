/*
 * Loads a player item into MainPlayerView. When playback should start now, it first refreshes the
 * item's playback time from the saved episode state and subscription status. It then updates
 * progress, the premium offer check and the queue status. Finally it either updates playback or
 * only prepares the episode on the music service.
 */
package pl.privozo.onetaudio.core.player.ui

import android.support.v4.media.session.PlaybackStateCompat
import pl.privozo.onetaudio.core.player.uamp.media.MusicServiceCommands
import pl.privozo.onetaudio.core.ui.PlayerItem

internal suspend fun MainPlayerView.applyAudioData(
    playImmediately: Boolean,
    playerItem: PlayerItem,
    autostart: Boolean
) {
    if (playImmediately) {
        val episodeState = playStateRepository.getEpisodeState(playerItem.episodeId)
        playerItem.updateCurrentPlaybackTime(isSubscriptionActive(), episodeState)
    }

    populateProgressUpdate(playerItem.position)

    // Cleared before the premium offer check runs for the new item.
    premiumSheetShown = false
    afterProgressChangeCheckShouldShowPremiumOffer(playerItem)
    checkIfEpisodeIsInTheQueue()
    if (playImmediately) {
        updatePlayback(autostart)
    } else {
        // When this value is null the service state is unknown, so nothing is prepared.
        val stateCompat = musicConnection.playbackState.value

        // Prepare the episode only when a known state is neither playing nor buffering
        if (stateCompat != null
            && stateCompat.state != PlaybackStateCompat.STATE_PLAYING
            && stateCompat.state != PlaybackStateCompat.STATE_BUFFERING
        ) {
            MusicServiceCommands.prepareFromMediaId(
                musicConnection, playerItem.episodeId.toString()
            )
        }
    }
}
