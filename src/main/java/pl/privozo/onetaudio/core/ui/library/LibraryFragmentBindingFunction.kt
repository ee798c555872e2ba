/*
 * Wraps the generated binding's bind call as a function object, turning the library fragment's
 * root view into its view binding.
 */
package pl.privozo.onetaudio.core.ui.library

import android.view.View
import pl.privozo.onetaudio.core.databinding.FragmentLibraryBinding

internal object LibraryFragmentBindingFunction  : Function1<View, FragmentLibraryBinding> {
    override fun invoke(p0: View): FragmentLibraryBinding {
        return FragmentLibraryBinding.bind(p0)
    }
}
