/*
 * Fetches SettingsRepository from Koin whenever invoked, serving as a lazy provider tied to the
 * given ComponentCallbacks.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import org.koin.android.ext.android.getKoin

class MainActivitySettingsRepositoryInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> SettingsRepository? {

    override fun invoke(): SettingsRepository? {
        // Each call repeats the lookup with the stored qualifier and parameters rather than
        // holding on to a result.
        return callback.getKoin().get(
            SettingsRepository::class,
            qualifier,
            parameter
        )
    }
}
