/*
 * Callbacks that report queue changes for a PlayerItem (add, remove, play next), playback
 * transitions, progress updates, and a request to show the premium sheet.
 */
package pl.privozo.onetaudio.core.player.ui

import pl.privozo.onetaudio.core.ui.PlayerItem

interface MainPlayerNotifier {
    fun onEpisodeAddedToQueue(item: PlayerItem)
    fun onEpisodeRemoveFromQueue(playerItem: PlayerItem)
    fun onPlayAsNext(playerItem: PlayerItem)
    fun onPause(metaData: PlayerItem)
    fun onPlay(metaData: PlayerItem)
    fun onStopped(metaData: PlayerItem)
    fun onPlayAgain(item: PlayerItem)
    fun onProgressChanged(item: PlayerItem)
    fun onShowPremiumSheet()
}
