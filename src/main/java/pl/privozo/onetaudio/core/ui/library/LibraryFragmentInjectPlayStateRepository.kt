/*
 * Keeps what is needed to look up the PlayStateRepository in the component's Koin container, and
 * performs that lookup each time it is invoked.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository

internal class LibraryFragmentInjectPlayStateRepository (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<PlayStateRepository?> {
    override fun invoke(): PlayStateRepository? {
        // The optional qualifier and parameters are passed as given, and an unregistered type
        // makes Koin's get throw.
        return componentCallbacks.getKoin().get(PlayStateRepository::class, qualifier, parameters)
    }
}
