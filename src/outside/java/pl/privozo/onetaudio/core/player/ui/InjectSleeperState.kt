/*
 * Module-internal helper that resolves SleeperState from this Koin scope, forwarding the optional
 * qualifier and parameters to get; Koin throws when unresolved.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperState

internal fun Scope.injectSleeperState(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): SleeperState =
    get(SleeperState::class, qualifier, parameters)
