/*
 * Resolves the AudioPlayerWrapper from the Koin container of the given component only when
 * invoked, passing along the optional qualifier and parameters.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper

internal class LibraryFragmentInjectAudioPlayerWrapper  (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<AudioPlayerWrapper?> {
    override fun invoke(): AudioPlayerWrapper? {
        // Null qualifier or parameters are passed through unchanged. A missing definition makes
        // Koin's get throw instead of returning null.
        return componentCallbacks.getKoin().get(AudioPlayerWrapper::class, qualifier, parameters)
    }
}
