/*
 * Shows the app's version name and a text passed in through the fragment's arguments, with a back
 * button that defers to the host activity. The view binding is inflated in onCreateView and held
 * through autoCleared, so onViewCreated can only use it after that step. The version label also
 * carries a very long press handler that enables bug reporting for the host activity.
 */
package pl.privozo.onetaudio.core.ui.more

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import pl.privozo.onetaudio.core.databinding.FragmentSettingsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.autoCleared
import pl.privozo.onetaudio.core.utils.setOnVeryLongClickListener
import pl.privozo.onetaudio.core.utils.jalvibex.BugReportingSDK

class SettingsFragment : Fragment(), BaseFragment {
    private var binding by autoCleared<FragmentSettingsBinding>()

    /**
     * Reads versionName for this app's own package from the package manager, and any exception
     * gives an empty label instead of a crash.
     */
    private fun getVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.versionTextView.text = getVersion(requireContext())
        // A very long press on the version label turns on bug reporting
        binding.versionTextView.setOnVeryLongClickListener {
            activity?.let { BugReportingSDK.enable(it) }
        }
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        // requireArguments throws if the fragment was created without an arguments bundle, while a
        // missing string under the key leaves the content text as inflated.
        requireArguments().getString(ContentFragment.CONTENT_EXTRA)?.let {
            binding.contentTextView.text = it
        }
    }

    companion object {
        val CONTENT_EXTRA = "content_extra"
    }
}
