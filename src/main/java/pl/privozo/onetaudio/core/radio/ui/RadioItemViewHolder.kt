/*
 * Binds one radio row: its image, its audition name, and whether its stream is the one the shared
 * RadioStatusHolder is playing. Play state sets both the play icon and an equalizer frame loop,
 * which runs as a coroutine in the view context's lifecycleScope. Each bind replaces the previous
 * status observer, so a recycled row reacts only to its latest key. Observing and animating happen
 * only when the view's context is a LifecycleOwner.
 */
package pl.privozo.onetaudio.core.radio.ui

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ViewRadioItemBinding
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.radio.model.Radio
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder

internal class RadioItemViewHolder(
    private val binding: ViewRadioItemBinding,
    private val glide: WeakReference<RequestManager>,
    private val statusHolder: RadioStatusHolder,
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder, KoinComponent {

    private val musicServiceConnection: MusicServiceConnection by inject()

    private val audioPlayerWrapper: AudioPlayerWrapper by inject()

    private val eqDrawableResources by lazy {
        intArrayOf(
            R.drawable.eq_1,
            R.drawable.eq_2,
            R.drawable.eq_3,
            R.drawable.eq_4,
            R.drawable.eq_5,
            R.drawable.eq_6,
            R.drawable.eq_7,
            R.drawable.eq_8,
            R.drawable.eq_9,
            R.drawable.eq_10,
            R.drawable.eq_11,
            R.drawable.eq_12,
        )
    }
    private var animationJob: Job? = null
    private var statusObserver: Observer<RadioStatus>? = null

    /**
     * True when the key equals the holder's current streamName; two nulls also count as a match.
     */
    private fun String?.isCurrentlyPlaying() =
        (this == statusHolder.streamName)

    private fun observerRadioStatus(customizationKey: String?) {
        // Drops the observer from the previous bind; without this, a recycled row would keep
        // reacting to its old key.
        statusObserver?.let { statusHolder.status.removeObserver(it) }
        onLifecycleOwner { owner ->
            statusHolder.status.observe(owner, Observer<RadioStatus> { radioStatus ->
                when {
                    // Playing refreshes the row only while no animation job exists, so repeated
                    // Playing events do not restart the equalizer.
                    radioStatus is RadioStatus.Playing && animationJob == null -> {
                        updatePlayButton(customizationKey.isCurrentlyPlaying())
                    }

                    radioStatus is RadioStatus.Paused -> {
                        updatePlayButton(false)
                    }

                    radioStatus is RadioStatus.MetadataUpdated -> {
                        // Metadata for other streams is ignored.
                        if (radioStatus.streamName == customizationKey) {
                            setAuditionName(radioStatus.auditionName)
                        }
                    }
                }
            }.also { statusObserver = it })
        }
    }

    /**
     * If the context is not a LifecycleOwner, the action is silently skipped.
     */
    private fun onLifecycleOwner(action: (owner: LifecycleOwner) -> Unit) {
        (binding.root.context as? LifecycleOwner)?.let(action)
    }

    private fun setAuditionName(auditionName: String) {
        // An empty name hides the info layout and shows the unavailable layout instead.
        binding.radioInfoLayout.isVisible = auditionName.isNotEmpty()
        binding.radioInfoUnavailableLayout.isVisible = auditionName.isEmpty()
        binding.radioAuditionName.text = auditionName
    }

    private fun setupPlayButton(item: Radio, customizationKey: String?) {
        binding.root.setOnClickListener {
            statusHolder.emitRadio(item, customizationKey)
            // The icon follows statusHolder.streamName as read right after emitRadio, not the
            // click itself.
            updatePlayButton(customizationKey.isCurrentlyPlaying())
        }

        // At bind time, the row is marked playing only when the service plays and the current
        // item's podcast subtitle equals this key; otherwise the button is left as it is.
        if (musicServiceConnection.isPlaying()) {
            val podcastTitle = audioPlayerWrapper.currentPlayerItem?.subtitlePodcastTitle
            if (customizationKey == podcastTitle) {
                updatePlayButton(customizationKey.isCurrentlyPlaying())
            }
        }
    }

    private fun setupSliderImage(item: Radio) {
        // Does nothing if the RequestManager has already been collected.
        glide.get()?.load(item.sliderImageUrl)?.transform(CenterLeftCrop())
            ?.into(binding.radioImageView)
    }

    private fun startEqualizerAnimation() {
        // Cancels any earlier loop so that one holder never runs two animations.
        animationJob?.cancel()
        onLifecycleOwner { owner ->
            // Cycles through the equalizer frames while the scope is active.
            animationJob = owner.lifecycleScope.launch {
                var currentIndex = 0

                while (isActive) {
                    withContext(Dispatchers.Main) {
                        binding.radioEqualizer.setImageResource(
                            eqDrawableResources[currentIndex],
                        )
                    }
                    // Wraps around the twelve frames, so index 11 goes back to 0.
                    currentIndex = (currentIndex + 1) % eqDrawableResources.size
                    // At 75 ms per frame, one full cycle of twelve frames takes 900 ms.
                    delay(75)
                }
            }
        }
    }

    private fun updatePlayButton(isPlaying: Boolean) {
        // A playing row ignores taps, so it cannot emit itself again.
        binding.root.isClickable = !isPlaying
        binding.playRadio.setImageResource(
            if (isPlaying) R.drawable.play_radio_inactive else R.drawable.play_radio,
        )

        if (isPlaying) {
            startEqualizerAnimation()
        } else {
            animationJob?.cancel()
            // Clearing the job lets the next Playing event reach the branch that restarts the
            // animation.
            animationJob = null
            // Shows the first frame as the resting state.
            binding.radioEqualizer.setImageResource(eqDrawableResources[0])
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is Radio) {
            setupSliderImage(model)
            setupPlayButton(model, customizationKey)

            // A key with no stored name gives an empty string, which shows the unavailable layout.
            val auditionName = statusHolder.currentAuditionNames[customizationKey]
            setAuditionName(auditionName.orEmpty())

            // The observer is attached last, after the initial state is set from cached values.
            observerRadioStatus(customizationKey)
        }
    }
}
