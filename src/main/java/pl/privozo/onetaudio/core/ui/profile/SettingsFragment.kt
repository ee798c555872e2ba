package pl.privozo.onetaudio.core.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.FragmentSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.setOnVeryLongClickListener
import pl.privozo.onetaudio.core.utils.viewBinding
import pl.privozo.onetaudio.core.utils.jalvibex.JalvibexSDK

/**
 * Settings fragment.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings), BaseFragment {

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.versionTextView.setText(Config.versionInfo.toString())

        // A very long press on the logo is the only way this screen enables the Jalvibex SDK.
        binding.logoImageView.setOnVeryLongClickListener { enableJalvibexSdk() }
        binding.backButton.setOnClickListener { onBackClicked(it) }

        val content = requireArguments().getString("content_extra")
        // The content argument is optional. When it is absent, the text view keeps its layout
        // text.
        content?.let { binding.contentTextView.setText(it) }
    }

    private fun onBackClicked(v: View) {
        // Back goes through the activity's dispatcher and does nothing if the fragment is
        // detached.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun enableJalvibexSdk() {
        // The Jalvibex SDK is not enabled if the fragment is no longer attached to an activity.
        activity?.let { JalvibexSDK.enable(it) }
    }
}
