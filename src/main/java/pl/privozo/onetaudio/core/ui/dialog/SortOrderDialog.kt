/*
 * Lets the user choose between newest-first and oldest-first ordering. On view creation, the order
 * stored in SortOrderViewModel checks the matching button, and the listener records that as the
 * starting value. A later check saves the new order through the view model and closes the dialog.
 * On detach, a hosting context that implements Delegate is told the new order, but only if it
 * differs from the starting one.
 */
package pl.privozo.onetaudio.core.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.DialogSortOrderBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.utils.SortOrder
import pl.privozo.onetaudio.core.utils.viewBinding

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SortOrderDialog : DialogFragment(R.layout.dialog_sort_order), BaseFragment {

    interface Delegate {
        fun onSortingChanged(order: String)
    }

    private val viewModel by lazy {
        getViewModel<SortOrderViewModel>()
    }
    private val binding by viewBinding { DialogSortOrderBinding.bind(it) }
    private var initialOrderValue: String? = null
    private var selectedOrderValue: String? = null
    /**
     * Set only when the context the dialog attaches to implements Delegate; otherwise it stays
     * null and no change is reported.
     */
    private var delegate: Delegate? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener must be in place before setupObservers checks a button. Otherwise that
        // first programmatic check would not become initialOrderValue, and the user's first tap
        // would be taken as the starting value.
        setupBinding()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? Delegate)?.let { delegate = it }

    }

    override fun onDetach() {
        super.onDetach()
        // Example: the stored order is descending and the user taps olderFirstButton, so selected
        // becomes ascending, differs from initial, and is sent to the delegate. Closing without a
        // new tap reports nothing.
        selectedOrderValue?.takeIf { it != initialOrderValue }?.let { orderValue ->
            delegate?.onSortingChanged(orderValue)
        }
    }

    private fun setupBinding() {
        binding.root.setOnCheckedChangeListener { _, checkedId ->
            val orderValue = when (checkedId) {
                // Any other id, newestFirstButton included, maps to descending.
                R.id.olderFirstButton -> SortOrder.ascending
                else -> SortOrder.descending
            }
            selectedOrderValue = orderValue
            // The first check restores the stored order; only later checks are user choices
            if (initialOrderValue == null) {
                initialOrderValue = orderValue
            } else {
                viewModel.setSortOrder(order = orderValue)
                dismiss()
            }
        }
    }

    fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)

        when (viewModel.sortOrder) {
            SortOrder.descending -> binding.newestFirstButton.isChecked = true
            SortOrder.ascending -> binding.olderFirstButton.isChecked = true
        }
    }
}
