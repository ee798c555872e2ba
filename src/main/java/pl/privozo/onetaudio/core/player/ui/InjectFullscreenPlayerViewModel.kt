/*
 * Resolves a FullscreenPlayerViewModel from this Koin scope through get, forwarding the optional
 * qualifier and parameters unchanged; Koin throws when none matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

fun Scope.injectFullscreenPlayerViewModel(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): FullscreenPlayerViewModel =
    get(FullscreenPlayerViewModel::class, qualifier, parameters)
