/*
 * A dialog of playback speed options. Tapping one logs the chosen speed against the current player
 * item, if there is one, stores it in AudioSource.currentPlaybackSpeed and closes the dialog.
 * While the dialog is open, it observes AudioSource.currentPlaybackSpeedLiveData and checks the
 * radio button that matches each emitted speed.
 */
package pl.privozo.onetaudio.core.ui.dialog.playback_speed

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.DialogFragment

import org.koin.android.ext.android.inject

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.DialogPlaybackSpeedBinding
import pl.privozo.onetaudio.core.internal.analytics.PlaybackSpeedAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.player.AudioSource
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

class PlaybackSpeedDialog : DialogFragment(R.layout.dialog_playback_speed), BaseFragment {

    private val binding by viewBinding(DialogPlaybackSpeedBinding::bind)

    private val playbackSpeedAnalytics: PlaybackSpeedAnalytics by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.speed200.setOnClickListener { changeSpeedTo(2.0f) }
        binding.speed175.setOnClickListener { changeSpeedTo(1.75f) }
        binding.speed150.setOnClickListener { changeSpeedTo(1.5f) }
        binding.speed125.setOnClickListener { changeSpeedTo(1.25f) }
        binding.speed100.setOnClickListener { changeSpeedTo(1.0f) }
        binding.speed075.setOnClickListener { changeSpeedTo(0.75f) }
        // LiveData delivers its latest value, if any, once the observer is active, so the current
        // speed is already checked when the dialog opens.
        AudioSource.currentPlaybackSpeedLiveData.observe(this) {
            updateDefaultSpeed(it)
        }
    }

    private fun changeSpeedTo(speed: Float) {
        // When nothing is playing, only the logging is skipped; the speed is still stored and the
        // dialog still closes.
        AudioSource.currentPlayerItem?.let {
            playbackSpeedAnalytics.logPlaybackSpeed(it.toPodcastEpisodeData(), speed)
        }
        AudioSource.currentPlaybackSpeed = speed
        dismiss()
    }

    fun updateDefaultSpeed(speed: Float) {
        binding.root.findViewById<RadioGroup>(R.id.playback_speed_radio_group)
            .apply {
                // The float comparison is exact. Any speed not listed here falls to the 1.0
                // option, so 1.1f checks speed_100.
                when (speed) {
                    2.0f -> check(R.id.speed_200)
                    1.75f -> check(R.id.speed_175)
                    1.5f -> check(R.id.speed_150)
                    1.25f -> check(R.id.speed_125)
                    0.75f -> check(R.id.speed_075)
                    else -> check(R.id.speed_100)
                }
            }
    }
}
