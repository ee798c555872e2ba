/*
 * Offers a single action on one downloaded episode: removing it from downloads. The caller passes
 * the episode and a Delegate through the two-argument constructor. Once the view exists, the
 * dialog wires its only button. A click hands the episode to the delegate and then closes the
 * dialog.
 */
package pl.privozo.onetaudio.core.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.databinding.DialogDownloadedEpisodeSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

class DownloadedEpisodeSettingsDialog() : DialogFragment(R.layout.dialog_downloaded_episode_settings), BaseFragment {

    private lateinit var downloadedEpisode: DownloadedEpisode
    private lateinit var delegate: Delegate

    /**
     * The system re-creates a shown dialog (rotation, process restart) through the empty
     * constructor, without its episode and delegate; such a dialog closes itself.
     */
    constructor(downloadedEpisode: DownloadedEpisode, delegate: Delegate) : this() {
        this.downloadedEpisode = downloadedEpisode
        this.delegate = delegate
    }

    interface Delegate {
        fun onRemoveFromDownload(downloadedEpisode: DownloadedEpisode)
    }

    private val binding by viewBinding { DialogDownloadedEpisodeSettingsBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking only the delegate is enough, since the constructor that sets it also sets the
        // episode. dismiss() returns Unit, so this line both closes the dialog and leaves before
        // the binding is touched.
        if (!::delegate.isInitialized) return dismiss()
        setupBinding()
    }

    private fun setupBinding() {
        binding.removeFromDownloadedButton.setOnClickListener(::onRemoveButtonClick)
    }

    private fun onRemoveButtonClick(view: View) {
        // The delegate is called before dismiss, while the dialog is still attached.
        delegate.onRemoveFromDownload(downloadedEpisode)
        dismiss()
    }
}
