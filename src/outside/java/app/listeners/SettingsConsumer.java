/*
 * Stores one boolean and an index and delivers the boolean through three interfaces. accept casts
 * its argument to PlayerCommands, invoke casts it to PlayerEventListener, and onApplyInsets passes
 * the flag with the view and insets to InsetUtilsKt.applyInsets. The two index switches are
 * separate, so the same index selects different callbacks depending on which method is called.
 */
package app.listeners;

import app.task.InsetsListener;
import app.task.WindowInsetsData;

import android.view.View;

import playback.PlayerEventListener;

import callbacks.ItemTransform;
import callbacks.ValueConsumer;

import commands.PlayerCommands;

import pl.privozo.onetaudio.core.utils.InsetUtilsKt;

// Forwards a captured boolean to listeners; the index selects which callback receives it.
public final class SettingsConsumer implements InsetsListener, ItemTransform, ValueConsumer {
    public final boolean flag;
    public final int index;

    public SettingsConsumer(boolean z, int i) {
        this.index = i;
        this.flag = z;
    }

    @Override
    public void accept(Object obj) {
        // Only indices 3 and 4 are told apart here; every other index, including 1, 2 and 6, which
        // invoke uses, calls onIsPlayingChanged.
        int i = index;
        PlayerCommands playerCommands = (PlayerCommands) obj;
        switch (i) {
            case 3:
                playerCommands.onShuffleModeChanged(this.flag);
                return;
            case 4:
                playerCommands.onSkipSilenceEnabledChanged(this.flag);
                return;
            default:
                playerCommands.onIsPlayingChanged(this.flag);
                return;
        }
    }

    /**
     * The index plays no part here; only the flag is forwarded.
     */
    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        return InsetUtilsKt.applyInsets(this.flag, view, insets);
    }

    @Override
    public void invoke(Object obj) {
        // Index 1 maps to onIsPlayingChanged, 2 and 6 both map to onShuffleModeEnabledChanged, and
        // every other index, 3 and 4 included, maps to onSkipSilenceEnabledChanged.
        int i = index;
        PlayerEventListener listener = (PlayerEventListener) obj;
        switch (i) {
            case 1:
                listener.onIsPlayingChanged(this.flag);
                return;
            case 2:
                listener.onShuffleModeEnabledChanged(this.flag);
                return;
            case 6:
                listener.onShuffleModeEnabledChanged(this.flag);
                return;
            default:
                listener.onSkipSilenceEnabledChanged(this.flag);
                return;
        }
    }
}
