/*
 * Resolves the MusicServiceConnection from this Koin scope with get, passing the optional
 * qualifier and parameters through; Koin throws when no definition matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection

fun Scope.injectMusicServiceConnection(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): MusicServiceConnection = get(MusicServiceConnection::class, qualifier, parameters)
