/*
 * Builds the header shown above a section of the playback queue: a title on the left and, only
 * when a callback is given, a clear-queue action pushed to the right edge. Tapping that action
 * opens a platform confirmation dialog, and the callback runs only from its confirm button. All
 * dialog strings are resolved during composition and captured by the click lambda, because string
 * resources can only be read while composing.
 */
package com.evrolio.audioplayer.internal.ui.queue

import android.app.AlertDialog
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.utils.rippleEffect

@Composable
fun QueueSectionHeader(
    @StringRes title: Int,
    onClearQueue: (() -> Unit)? = null
) {
    // The header emits these spacers and the row as separate children of the caller's layout
    // rather than one container, so the 8dp gaps above and below sit vertically only when the
    // caller is a column-like parent.
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        Title(title)
        // The weighted spacer takes all width left over after the title and button, so the button
        // sits at the trailing edge; with no button it simply fills the rest of the row.
        Spacer(modifier = Modifier.weight(1f))
        // Emits nothing when the callback is null, leaving only the title.
        ClearButton(onClearQueue)
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun Title(@StringRes title: Int) {
    // The bottom padding applies to the title alone, so it adds to the 8dp spacer below the row.
    Text(
        text = stringResource(title),
        modifier = Modifier.padding(bottom = 8.dp),
        style = AudioPlayerTheme.typography.queue.title,
        color = AudioPlayerTheme.colors.primaryTextColor
    )
}

@Composable
private fun ClearButton(onClearQueue: (() -> Unit)?) {
    if (onClearQueue != null) {
        // The dialog builder needs an Android Context, so it is taken here from composition and
        // used later inside the click handler.
        val context = LocalContext.current
        // These lookups stay outside the click lambda because stringResource is composable and
        // cannot be called from an event callback.
        val buttonText = stringResource(id = R.string.clear_queue)
        val clearQueueTitle = stringResource(id = R.string.clear_queue_title)
        val clearQueueDescription = stringResource(id = R.string.clear_queue_description)
        val clearQueueConfirm = stringResource(id = R.string.clear_queue_confirm)
        val clearQueueCancel = stringResource(id = R.string.clear_queue_cancel)
        Text(
            modifier = Modifier.rippleEffect().clickable(onClick = {
                // Ask for confirmation before clearing the queue; cancelling just closes the dialog.
                AlertDialog.Builder(context)
                    .setTitle(clearQueueTitle)
                    .setMessage(clearQueueDescription)
                    .setPositiveButton(clearQueueConfirm) { _, _ -> onClearQueue() }
                    .setNegativeButton(clearQueueCancel) { _, _ -> }
                    .create()
                    .show()
            }),
            text = buttonText,
            style = AudioPlayerTheme.typography.queue.clearButton,
            color = AudioPlayerTheme.colors.primary
        )
    }
}
