/*
 * Resolves the OnetAudioContextMenuHandler from the Koin container of the given component when
 * invoked, with the optional qualifier and parameters kept since construction.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler

internal class LibraryFragmentInjectOnetAudioContextMenuHandler (
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): Function0<OnetAudioContextMenuHandler?> {
    override fun invoke(): OnetAudioContextMenuHandler? {
        // Each call performs the lookup again. A null qualifier or parameters lambda is simply
        // omitted, and a missing definition makes Koin's get throw.
        return componentCallbacks.getKoin().get(OnetAudioContextMenuHandler::class, qualifier, parameters)
    }
}
