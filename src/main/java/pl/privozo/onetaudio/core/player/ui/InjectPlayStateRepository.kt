/*
 * Resolves a PlayStateRepository from this Koin scope with get, passing the optional qualifier and
 * definition parameters through; Koin throws if nothing matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository

fun Scope.injectPlayStateRepository(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): PlayStateRepository =
    get(PlayStateRepository::class, qualifier, parameters)
