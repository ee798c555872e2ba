/*
 * Shows a title and loads a web page, both taken from the fragment arguments, and its back button
 * passes navigation to the activity's back dispatcher.
 */
package pl.privozo.onetaudio.core.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.FragmentContentBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.viewBinding

/**
 * Content fragment.
 */
class ContentFragment : Fragment(R.layout.fragment_content), BaseFragment {

    private val binding by viewBinding(FragmentContentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments, while a missing key only
        // yields null.
        val title = requireArguments().getString("title_extra")
        val contentUrl = requireArguments().getString("content_extra")

        binding.titleTextView.setText(title)
        // With no URL the WebView loads nothing.
        contentUrl?.let { binding.webView.loadUrl(it) }

        binding.backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(v: View) {
        // Once detached, activity is null and the tap does nothing.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object
}
