/*
 * Resolves an OnetAudioContextMenuHandler from Koin each time it is invoked, so an instance can
 * act as a deferred injection provider.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.player.OnetAudioContextMenuHandler
import org.koin.android.ext.android.getKoin

class MainActivityContextMenuHandlerInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> OnetAudioContextMenuHandler? {

    override fun invoke(): OnetAudioContextMenuHandler? {
        // The Koin container is reached through the stored ComponentCallbacks, and the qualifier
        // and parameter factory are passed unchanged on every call.
        return callback.getKoin().get(
            OnetAudioContextMenuHandler::class,
            qualifier,
            parameter
        )
    }
}
