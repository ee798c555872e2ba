/*
 * Resolves the QueueRepository from the Koin container of the given component whenever invoked,
 * using the stored optional qualifier and parameters.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.data.repository.QueueRepository

internal class LibraryFragmentInjectQueueRepository  (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<QueueRepository?> {
    override fun invoke(): QueueRepository? {
        // The lookup runs anew on each invoke. Koin's get throws when no matching definition
        // exists.
        return componentCallbacks.getKoin().get(QueueRepository::class, qualifier, parameters)
    }
}
