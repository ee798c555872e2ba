/*
 * Resolves a DownloadManager from this Koin scope, passing the optional qualifier and parameters
 * straight to get; Koin throws if no definition matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.internal.download.DownloadManager

fun Scope.injectDownloadManager(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): DownloadManager =
    get(DownloadManager::class, qualifier, parameters)
