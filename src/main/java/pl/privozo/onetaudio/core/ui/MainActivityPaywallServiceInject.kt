/*
 * Acts as a function object that fetches PaywallService from Koin when called, using the stored
 * qualifier and parameters.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import org.koin.android.ext.android.getKoin

internal class MainActivityPaywallServiceInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> PaywallService? {

    override fun invoke(): PaywallService? {
        // Nothing is cached here, so each call performs a new lookup against the container reached
        // from the callback.
        return callback.getKoin().get(
            PaywallService::class,
            qualifier,
            parameter
        )
    }
}
