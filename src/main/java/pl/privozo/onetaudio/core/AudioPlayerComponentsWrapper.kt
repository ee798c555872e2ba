/*
 * Gives callers one object to reach the player connection, source resolution, context menu,
 * download and overlay services. Each property uses Koin's inject delegate, so it is looked up in
 * the running Koin container on first read, not when the wrapper is built.
 */
package pl.privozo.onetaudio.core

import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.player.MusicSourceResolver
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler
import pl.privozo.onetaudio.core.player.OverlayViewProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AudioPlayerComponentsWrapper : KoinComponent {

    val connection: MusicServiceConnection by inject()

    val sourceResolver: MusicSourceResolver by inject()

    val contextMenuHandler: OnetAudioContextMenuHandler by inject()

    val downloadManager: DownloadManager by inject()

    /**
     * Internal, so only code in this module can read the overlay provider.
     */
    internal val overlayViewProvider: OverlayViewProvider by inject()

}
