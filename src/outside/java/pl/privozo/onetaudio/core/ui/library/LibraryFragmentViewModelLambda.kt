/*
 * Produces the library view model for a ViewModelStoreOwner when invoked, passing the optional
 * qualifier and parameters to the call that creates or finds it.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.qualifier.Qualifier

internal class LibraryFragmentViewModelLambda (
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : Function0<ViewModel?> {
    override fun invoke(): ViewModel? {
        // The call gets LibraryViewModel::class along with the owner, qualifier and parameters,
        // and it runs only when invoke is called.
        return ts.a_2.b(viewModelStoreOwner, LibraryViewModel::class, qualifier, parameters)
    }
}
