/*
 * Lets the user choose a sleep timer and shows its state. Each option button passes a TimerType to
 * the injected SleeperState and closes the dialog. Observers rewrite the title from the state's
 * events and show or hide the end-of-episode option from the radio status. isRadioPlaying is read
 * from the arguments before setupViews and setupObservers run, because both depend on it.
 */
package pl.privozo.onetaudio.core.ui.dialog.sleeper

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.DialogSleeperBinding
import pl.privozo.onetaudio.core.internal.analytics.data.TimerType
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.base.BaseDialogFragment
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.viewBinding

@SuppressLint("SetTextI18n")
internal class SleeperDialog : BaseDialogFragment(R.layout.dialog_sleeper), BaseFragment {

    private val binding by viewBinding(DialogSleeperBinding::bind)
    private val state: SleeperState by inject()
    private val radioStatusHolder: RadioStatusHolder by inject()
    private var isRadioPlaying: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key counts as not radio, so the end-of-episode option is
        // shown.
        isRadioPlaying = arguments?.getBoolean("IS_RADIO") ?: false
        setupViews()
        setupObservers()
    }

    private fun dismissOnCompletion() = dismiss()

    /**
     * diff is passed as a string format argument; when callers omit it, "0" is passed and a string
     * without a placeholder ignores it.
     */
    private fun getLabel(@StringRes id: Int, diff: Long = 0L) = requireContext().getString(id, diff.toString())

    private fun onRadioStatusChange(status: RadioStatus) {
        when (status) {
            is RadioStatus.Playing -> {
                // Once radio starts playing, an end-of-episode timer is cleared, and the option
                // stays hidden while radio plays or is paused.
                if (state.lastTimerType.value == TimerType.AT_THE_END_OF_EPISODE) {
                    state.turnOffSleeper()
                }
                binding.sleeperAfterEpisode.setVisible(false)
            }
            is RadioStatus.Paused -> {
                binding.sleeperAfterEpisode.setVisible(false)
            }
            is RadioStatus.Stopped -> {
                // Only a stop shows the option again, and only when the dialog was not opened for
                // radio.
                binding.sleeperAfterEpisode.setVisible(!isRadioPlaying)
            }
        }
    }

    private fun onValueChange(event: SleeperEvent) {
        when (event) {
            is SleeperOn -> setTitle(getLabel(R.string.sleeper_label_end_of_episode))
            is SleeperUpdate -> {
                // Adding one to the truncated minutes keeps the label above zero: 1,500,000 ms
                // gives 25 + 1 = 26, and 59,000 ms gives 0 + 1 = 1.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(event.remaining) + 1
                setTitle(getLabel(R.string.sleeper_label_sleep_after, minutes))
            }
            else -> setTitle(getLabel(R.string.sleeper_label))
        }
    }

    private fun pauseAfter(type: TimerType) {
        state.turnOnSleeper(type)
        // Dismissing does not stop the countdown, which lives in SleeperState.
        dismissOnCompletion()
    }

    private fun setTitle(text: String) {
        (binding.root.findViewById(R.id.sleeper_label) as TextView).text = text
    }

    private fun setupObservers() {
        state.event.observe(this) { event -> onValueChange(event) }
        radioStatusHolder.status.observe(this) { onRadioStatusChange(it) }
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        binding.sleeperAfterEpisode.setVisible(!isRadioPlaying)
        binding.sleeperAfterEpisode.setOnClickListener { pauseAfter(TimerType.AT_THE_END_OF_EPISODE) }
        binding.sleeperAfter1Hour.setOnClickListener { pauseAfter(TimerType.MIN_60) }
        binding.sleeperAfter45Minutes.setOnClickListener { pauseAfter(TimerType.MIN_45) }
        binding.sleeperAfter30Minutes.setOnClickListener { pauseAfter(TimerType.MIN_30) }
        binding.sleeperAfter15Minutes.setOnClickListener { pauseAfter(TimerType.MIN_15) }
        binding.sleeperAfter10Minutes.setOnClickListener { pauseAfter(TimerType.MIN_10) }
        binding.sleeperAfter5Minutes.setOnClickListener { pauseAfter(TimerType.MIN_5) }
        // Passing true sets TIMER_DISABLED before the type is cleared, unlike the radio-driven
        // turn-off.
        binding.sleeperOff.setOnClickListener { state.turnOffSleeper(true); dismissOnCompletion() }
    }
}
