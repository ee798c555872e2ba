/*
 * Resolves a PremiumStateProvider from the held Koin scope each time it is invoked, using the
 * stored qualifier and optional parameters supplier.
 */
package pl.privozo.onetaudio.core.ui

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider

internal class PremiumStateInjection(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<PremiumStateProvider> {
    /**
     * Nothing is cached here, so repeated calls ask the scope again.
     */
    override fun invoke() = scope.get<PremiumStateProvider>(
        qualifier,
        parameters
    )
}
