/*
 * Serves several callback interfaces through one class, with kind selecting the behaviour. accept
 * casts its argument to PlayerCommands. For kind 2 it adjusts the volume by the stored value; for
 * any other kind it sets the volume. invoke casts its argument to PlayerEventListener and reports
 * the stored volume in both switch branches, so kind does not change its effect.
 */
package app.volume;

import player.PlayerEventListener;

import playback.PlayerCommands;

public final class VolumeCallback implements androidx.compose.foundation.t_2, callbacks.ItemTransform, callbacks.ValueConsumer {

    public final int kind;
    public final float volume;

    public VolumeCallback(float volume, int kind) {
        this.kind = kind;
        this.volume = volume;
    }

    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        PlayerCommands playerCommands = (PlayerCommands) obj;
        switch (kind) {
            case 2:
                playerCommands.adjustVolume(this.volume);
                return;
            default:
                playerCommands.setVolume(this.volume);
        }
    }

    @Override
    public void invoke(Object obj) {
        int kind = this.kind;
        PlayerEventListener playerEventListener = (PlayerEventListener) obj;
        switch (kind) {
            case 1:
                playerEventListener.onVolumeChanged(volume);
                return;
            default:
                playerEventListener.onVolumeChanged(volume);
        }
    }
}
