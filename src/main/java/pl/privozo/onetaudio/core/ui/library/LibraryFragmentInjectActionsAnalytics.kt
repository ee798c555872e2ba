/*
 * Stores a component, an optional qualifier and optional parameters, and resolves ActionsAnalytics
 * from that component's Koin container on each invoke.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics

internal class LibraryFragmentInjectActionsAnalytics (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<ActionsAnalytics?> {
    override fun invoke(): ActionsAnalytics? {
        // Nothing is looked up until this call runs, and Koin's get fails if no definition
        // matches.
        return componentCallbacks.getKoin().get(ActionsAnalytics::class, qualifier, parameters)
    }
}
