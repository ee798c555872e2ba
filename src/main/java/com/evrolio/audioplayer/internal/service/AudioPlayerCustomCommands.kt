package com.evrolio.audioplayer.internal.service

import android.os.Bundle
import com.evrolio.audioplayer.R
import media.CommandAction
import media.CustomCommandButton

internal object AudioPlayerCustomCommands {

    /**
     * Builds a button whose session command has the action "BACKWARD". The same string is the
     * button label.
     */
    fun commandBackward(shouldUseIconWithPadding: Boolean): CustomCommandButton {
        val sessionCommand = CommandAction("BACKWARD", Bundle())
        // The padded icon variant is the one named for the notification.
        val iconResId = if (shouldUseIconWithPadding) {
            R.drawable.audioplayer_ic_backward_notification
        } else {
            R.drawable.audioplayer_ic_backward
        }

        // -1: the button is bound to a custom session command, not to a player command
        return CustomCommandButton(
            sessionCommand,
            -1,
            iconResId,
            null,
            "BACKWARD",
            Bundle.EMPTY,
            false
        )
    }

    /**
     * Same layout as commandBackward, with "FORWARD" used as both action and label. The -1 again
     * marks a custom session command.
     */
    fun commandForward(shouldUseIconWithPadding: Boolean): CustomCommandButton {
        val sessionCommand = CommandAction("FORWARD", Bundle())
        val iconResId = if (shouldUseIconWithPadding) {
            R.drawable.audioplayer_ic_forward_notification
        } else {
            R.drawable.audioplayer_ic_forward
        }

        return CustomCommandButton(
            sessionCommand,
            -1,
            iconResId,
            null,
            "FORWARD",
            Bundle.EMPTY,
            false
        )
    }
}
