/*
 * Shows a title and loads a URL into a web view, both read from the fragment's arguments under the
 * two companion keys. The back button hands control to the host activity. The binding is set in
 * onCreateView, so onViewCreated must run after it.
 */
package pl.privozo.onetaudio.core.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import pl.privozo.onetaudio.core.databinding.FragmentContentBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.autoCleared

class ContentFragment : Fragment(), BaseFragment {
    private var binding: FragmentContentBinding by autoCleared()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentContentBinding.inflate(inflater, container, false)
        .apply { binding = this }
        .root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. A missing key
        // yields null, which leaves the title empty and skips loading the web view.
        val titleType = requireArguments().getString(TITLE_TYPE_EXTRA)
        val strContent = requireArguments().getString(CONTENT_EXTRA)
        binding.titleTextView.text = titleType
        strContent?.let { binding.webView.loadUrl(it) }
        // activity is null once the fragment is detached, so a click then does nothing.
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
    }

    companion object {
        val TITLE_TYPE_EXTRA = "title_extra"
        val CONTENT_EXTRA = "content_extra"
    }
}
