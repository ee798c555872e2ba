package com.evrolio.audioplayer.internal.service

import android.os.Bundle
import com.evrolio.audioplayer.R
import androidx.media3.session.CommandButton
import androidx.media3.session.SessionCommand

internal object AudioPlayerCustomCommands {

    /**
     * Builds a button whose session command has the action "BACKWARD". The same string is the
     * button label.
     */
    fun commandBackward(shouldUseIconWithPadding: Boolean): CommandButton {
        val sessionCommand = SessionCommand("BACKWARD", Bundle())
        // The padded icon variant is the one named for the notification.
        val iconResId = if (shouldUseIconWithPadding) {
            R.drawable.audioplayer_ic_backward_notification
        } else {
            R.drawable.audioplayer_ic_backward
        }

        // The button is bound to a custom session command, not to a player command
        return CommandButton.Builder()
            .setSessionCommand(sessionCommand)
            .setCustomIconResId(iconResId)
            .setDisplayName("BACKWARD")
            .setExtras(Bundle.EMPTY)
            .build()
    }

    /**
     * Same layout as commandBackward, with "FORWARD" used as both action and label, again bound
     * to a custom session command.
     */
    fun commandForward(shouldUseIconWithPadding: Boolean): CommandButton {
        val sessionCommand = SessionCommand("FORWARD", Bundle())
        val iconResId = if (shouldUseIconWithPadding) {
            R.drawable.audioplayer_ic_forward_notification
        } else {
            R.drawable.audioplayer_ic_forward
        }

        return CommandButton.Builder()
            .setSessionCommand(sessionCommand)
            .setCustomIconResId(iconResId)
            .setDisplayName("FORWARD")
            .setExtras(Bundle.EMPTY)
            .build()
    }
}
