package pl.privozo.onetaudio.core.ui.episodes

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet with the given link as plain text. A context that is not an Activity starts
 * the sheet in a new task.
 */
fun Context.shareEpisode(url: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, url)
    }
    val chooser = Intent.createChooser(sendIntent, null)
    if (this !is Activity) {
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(chooser)
}
