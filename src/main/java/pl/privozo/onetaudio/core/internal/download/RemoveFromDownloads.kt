/*
 * Removes a stored downloaded episode, found by its string id, from downloads.
 */
package pl.privozo.onetaudio.core.internal.download

import android.content.Context
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType

internal fun DownloadManager.onRemoveFromDownloadClicked(id: String, context: Context) = uiLaunch {
    // The id must parse as a Long, or toLong throws. If no record exists, nothing happens.
    episodeRepository.getDownloadedEpisodeByEpisodeId(id.toLong())?.let {
        removeEpisodeFromDownloads(it.toPlayerItem(false).toEpisodeDTO, false, EventScreenType.PLAYER, context, true) {}
    }
}
