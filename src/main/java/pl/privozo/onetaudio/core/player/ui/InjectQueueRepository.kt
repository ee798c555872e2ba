/*
 * Resolves a QueueRepository from this Koin scope via get, forwarding the optional qualifier and
 * parameters unchanged; Koin throws if no definition matches.
 */
package pl.privozo.onetaudio.core.player.ui

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import pl.privozo.onetaudio.core.data.repository.QueueRepository

fun Scope.injectQueueRepository(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): QueueRepository =
    get(QueueRepository::class, qualifier, parameters)
