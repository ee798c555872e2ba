package pl.privozo.onetaudio.core.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.databinding.DialogPodcastSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Offers removing one podcast from favourites; the delegate does the actual removal.
 */
class PodcastSettingsDialog(
	private val model: FormatDTO,
	private val delegate: Delegate
) : DialogFragment(R.layout.dialog_podcast_settings), BaseFragment {
	
	interface Delegate {
		fun onRemoveFromFavourite(model: FormatDTO)
	}
	
	private val binding by viewBinding { DialogPodcastSettingsBinding.bind(it)}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupBinding()
	}
	
	private fun setupBinding() {
		binding.removeFromFavouriteButton.setOnClickListener(::onRemoveButtonClick)
	}
	
	private fun onRemoveButtonClick(view: View) {
		// Notify before dismissing so the choice is reported while the dialog is still attached.
		delegate.onRemoveFromFavourite(model)
		dismiss()
	}
}
