/*
 * Module-internal helper that resolves a PaywallService from this Koin scope, forwarding the
 * optional qualifier and parameters to get; Koin throws when unresolved.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

internal fun Scope.injectPaywallService(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PaywallService =
    get(PaywallService::class, qualifier, parameters)
