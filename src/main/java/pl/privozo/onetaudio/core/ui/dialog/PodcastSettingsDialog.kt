/*
 * Offers a single action on a favourite podcast, given as a FormatDTO: removing it from
 * favourites. The podcast and its Delegate come only from the two-argument constructor. The button
 * passes the podcast to the delegate first and then closes the dialog.
 */
package pl.privozo.onetaudio.core.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.databinding.DialogPodcastSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

class PodcastSettingsDialog() : DialogFragment(R.layout.dialog_podcast_settings), BaseFragment {

	private lateinit var model: FormatDTO
	private lateinit var delegate: Delegate

	/**
	 * The system re-creates a shown dialog (rotation, process restart) through the empty
	 * constructor, without its podcast and delegate; such a dialog closes itself.
	 */
	constructor(model: FormatDTO, delegate: Delegate) : this() {
		this.model = model
		this.delegate = delegate
	}
	
	interface Delegate {
		fun onRemoveFromFavourite(model: FormatDTO)
	}
	
	private val binding by viewBinding { DialogPodcastSettingsBinding.bind(it)}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both fields are set together, so a missing delegate means the podcast is missing too,
		// and the button must stay unwired.
		if (!::delegate.isInitialized) return dismiss()
		setupBinding()
	}
	
	private fun setupBinding() {
		binding.removeFromFavouriteButton.setOnClickListener(::onRemoveButtonClick)
	}
	
	private fun onRemoveButtonClick(view: View) {
		delegate.onRemoveFromFavourite(model)
		dismiss()
	}
}
