/*
 * Provides MyEpisodeAnalytics on demand by asking Koin, through the given ComponentCallbacks, each
 * time the function object is invoked.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import org.koin.android.ext.android.getKoin

internal class MainActivityMyEpisodeAnalyticsInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> MyEpisodeAnalytics? {

    override fun invoke(): MyEpisodeAnalytics? {
        // Every invocation repeats the lookup; whether it yields a shared or fresh instance
        // depends on how the Koin definition is declared.
        return callback.getKoin().get(
            MyEpisodeAnalytics::class,
            qualifier,
            parameter
        )
    }
}
