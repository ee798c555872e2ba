/*
 * Resolves a SleepTimerAnalytics instance from this Koin scope via get, forwarding the optional
 * qualifier and parameters unchanged; Koin throws if nothing matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.internal.analytics.SleepTimerAnalytics

fun Scope.injectSleepTimerAnalytics(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): SleepTimerAnalytics =
    get(SleepTimerAnalytics::class, qualifier, parameters)
