/*
 * Resolves the PaywallService from the given component's Koin container on invoke, passing the
 * optional qualifier and parameters given at construction.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

internal class LibraryFragmentInjectPaywallService  (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<PaywallService?> {
    override fun invoke(): PaywallService? {
        // The lookup does not run until this call. When no definition matches, Koin's get throws
        // rather than yielding null.
        return componentCallbacks.getKoin().get(PaywallService::class, qualifier, parameters)
    }
}
