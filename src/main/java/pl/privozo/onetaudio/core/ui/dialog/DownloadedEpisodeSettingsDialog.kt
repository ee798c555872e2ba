package pl.privozo.onetaudio.core.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.databinding.DialogDownloadedEpisodeSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Offers removal of one downloaded episode; the removal itself is left to the delegate.
 */
class DownloadedEpisodeSettingsDialog(
    private val downloadedEpisode: DownloadedEpisode,
    private val delegate: Delegate
) : DialogFragment(R.layout.dialog_downloaded_episode_settings), BaseFragment {

    interface Delegate {
        fun onRemoveFromDownload(downloadedEpisode: DownloadedEpisode)
    }

    private val binding by viewBinding { DialogDownloadedEpisodeSettingsBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBinding()
    }

    private fun setupBinding() {
        binding.removeFromDownloadedButton.setOnClickListener(::onRemoveButtonClick)
    }

    private fun onRemoveButtonClick(view: View) {
        // Delegate is told before dismiss, so it always receives the episode even though the
        // dialog then closes.
        delegate.onRemoveFromDownload(downloadedEpisode)
        dismiss()
    }
}
