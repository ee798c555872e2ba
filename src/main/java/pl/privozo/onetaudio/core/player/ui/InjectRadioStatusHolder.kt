/*
 * Module-internal helper that resolves a RadioStatusHolder from this Koin scope, forwarding the
 * optional qualifier and parameters to get; Koin throws when unresolved.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder

internal fun Scope.injectRadioStatusHolder(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): RadioStatusHolder =
    get(RadioStatusHolder::class, qualifier, parameters)
