/*
 * Resolves a PlayerAnalytics instance from this Koin scope via get, forwarding the optional
 * qualifier and parameters; Koin throws when no definition matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.internal.analytics.PlayerAnalytics

fun Scope.injectPlayerAnalytics(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayerAnalytics =
    get(PlayerAnalytics::class, qualifier, parameters)
