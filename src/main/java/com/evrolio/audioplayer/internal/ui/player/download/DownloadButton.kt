/*
 * Shows the player's download control and sends taps to the download listener based on the current
 * item's download state. DownloadButton collects three flows from the view model: a status map
 * keyed by item id, the current item and an enabled flag. It uses the same status lookup twice,
 * once on click to choose cancel, remove, retry or start, and once to choose the icon.
 * DownloadIconButton collects the current item and the enabled flag itself to pick an active or
 * inactive tint, so the tint follows the same conditions that gate the click.
 */
package com.evrolio.audioplayer.internal.ui.player.download

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.analytics.model.isRadio
import com.evrolio.audioplayer.internal.ui.AudioPlayerViewModel
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.utils.rippleEffect

@Composable
internal fun DownloadButton(viewModel: AudioPlayerViewModel) {
    // Status map keyed by item id. An id with no entry, or a null current item, yields null and
    // falls to the else branches below, so an untracked item shows the plain download icon and a
    // tap starts a download.
    val downloadStatus by viewModel.downloadActionsListener.downloadStatus.collectAsState()
    val currentPlayerItem by viewModel.currentPlayerItem.collectAsState()
    val isDownloadButtonEnabled by viewModel.downloadActionsListener.isDownloadEnabled.collectAsState()
    val context = LocalContext.current

    // A tap does nothing when there is no current item, downloads are disabled or the item is
    // radio.
    Box(modifier = Modifier
        .padding(12.dp)
        .clickable(
            onClick = {
                currentPlayerItem?.let { item ->
                    if (isDownloadButtonEnabled && !item.isRadio()) {
                        // Each state maps to one action: Downloading cancels and Downloaded
                        // removes, both by id only. DownloadError retries with the full item, and
                        // any other or missing state starts a download.
                        when (downloadStatus[currentPlayerItem?.id]) {
                            is DownloadStatus.Downloading ->
                                viewModel.downloadActionsListener.onCancelDownloadClicked(
                                    item.id,
                                    context
                                )

                            is DownloadStatus.Downloaded ->
                                viewModel.downloadActionsListener.onRemoveFromDownloadClicked(
                                    item.id,
                                    context
                                )

                            is DownloadStatus.DownloadError ->
                                viewModel.downloadActionsListener.onRetryDownloadClicked(
                                    item,
                                    context
                                )

                            else ->
                                viewModel.downloadActionsListener.onDownloadClicked(item, context)
                        }
                    }
                }
            }
        )
        .rippleEffect(),
        contentAlignment = Alignment.Center
    ) {
        // Uses the same status lookup as the click handler, so the icon shown matches the branch a
        // tap would take.
        when (downloadStatus[currentPlayerItem?.id]) {
            is DownloadStatus.Downloading -> {
                // The downloading and error states place a smaller 10 dp icon with 5 dp padding
                // inside DownloadIconProgress. Only the downloading case passes the theme icon
                // color to it.
                DownloadIconProgress(
                    viewModel,
                    AudioPlayerTheme.colors.icon,
                    content = {
                        DownloadIconButton(
                            modifier = Modifier
                                .padding(5.dp)
                                .size(10.dp),
                            viewModel,
                            R.drawable.audioplayer_ic_downloading_progress
                        )
                    }
                )
            }

            is DownloadStatus.Downloaded -> DownloadIconButton(
                modifier = Modifier.size(20.dp),
                viewModel,
                R.drawable.audioplayer_ic_downloaded
            )

            is DownloadStatus.DownloadError -> DownloadIconProgress(
                viewModel,
                content = {
                    DownloadIconButton(
                        modifier = Modifier
                            .padding(5.dp)
                            .size(10.dp),
                        viewModel,
                        R.drawable.audioplayer_ic_downloading_error
                    )
                }
            )

            else -> DownloadIconButton(
                modifier = Modifier.size(20.dp),
                viewModel,
                R.drawable.audioplayer_ic_download
            )
        }
    }
}

/**
 * Draws one drawable with the shared download content description. Callers set size and padding
 * through modifier.
 */
@Composable
private fun DownloadIconButton(modifier: Modifier = Modifier, viewModel: AudioPlayerViewModel, @DrawableRes resourceId: Int) {
    val playerItem by viewModel.currentPlayerItem.collectAsState()
    val isDownloadButtonEnabled by viewModel.downloadActionsListener.isDownloadEnabled.collectAsState()

    Icon(
        painterResource(resourceId),
        stringResource(R.string.content_description_download),
        modifier = modifier,
        tint = if (isDownloadButtonEnabled && playerItem != null && playerItem?.isRadio() != true) {
            // The active tint needs downloads enabled, a current item and an item that is not
            // radio, the same conditions that let a tap act.
            AudioPlayerTheme.colors.icon
        } else {
            AudioPlayerTheme.colors.iconInactive
        }
    )
}
