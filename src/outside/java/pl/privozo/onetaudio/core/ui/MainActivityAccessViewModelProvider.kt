/*
 * A zero-argument function, with arity 0 given to Lambda, that builds an AccessViewModel-related
 * result for the stored owner each time it is invoked.
 */
package pl.privozo.onetaudio.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.b0_2
import ct.Qualifier
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import ts.a_2
import uo.Function0

class MainActivityAccessViewModelProvider(
    private val owner: b0_2,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : Lambda<ViewModel>(0), Function0<ViewModel> {
    /**
     * Passes the owner, Reflection.a.b of AccessViewModel, and the nullable qualifier and
     * parameters unchanged to a_2.b, and returns its ViewModel.
     */
    override fun invoke(): ViewModel {
        return a_2.b(owner, Reflection.a.b(AccessViewModel::class.java), qualifier, parameters)
    }
}
