/*
 * Resolves the DownloadManager from the given component's Koin container when invoked, using the
 * optional qualifier and parameters stored at construction.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.download.DownloadManager

internal class LibraryFragmentInjectDownloadManager  (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<DownloadManager?> {
    override fun invoke(): DownloadManager? {
        // The lookup is repeated on every invoke. Koin's get throws when no definition matches.
        return componentCallbacks.getKoin().get(DownloadManager::class, qualifier, parameters)
    }
}
