package pl.privozo.onetaudio

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The device's audio output: Robolectric's track, which plays what it gets at once, except that, as on
 * a device, its playback head stays where it was while the track is not playing (Robolectric's moves
 * on every write, so a paused player's audio would count as played and the player, buffering, would
 * wait for audio it no longer has).
 */
@Implements(AudioTrack::class)
class DeviceAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var head = 0

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) head = super.getPlaybackHeadPosition()
        return head
    }

    @Implementation
    override fun flush() {
        super.flush()
        head = 0
    }
}
