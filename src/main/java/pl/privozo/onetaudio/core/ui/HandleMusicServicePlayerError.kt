/*
 * Turns a player error into a red message banner, then records that an error notification was
 * shown.
 */
package pl.privozo.onetaudio.core.ui

import com.evrolio.audioplayer.internal.service.MediaStateError
import pl.privozo.onetaudio.core.R

internal suspend fun MainActivity.handleMusicServicePlayerError(mediaStateError: MediaStateError) {
    val errorMessage = getString(
        if (mediaStateError.code in 2001..2002) {
            R.string.player_error_message
        } else {
            R.string.player_file_error_message
        }
    )
    showMessage(
        errorMessage,
        R.drawable.ic_ac_mark,
        R.drawable.shape_ac_rect_red
    )
    errorAnalytics.errorNotificationShown()
}
