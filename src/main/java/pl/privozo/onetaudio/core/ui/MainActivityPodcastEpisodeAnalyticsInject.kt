/*
 * Supplies PodcastEpisodeAnalytics from Koin on each invocation, using the container reached
 * through the stored ComponentCallbacks.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import org.koin.android.ext.android.getKoin

class MainActivityPodcastEpisodeAnalyticsInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> PodcastEpisodeAnalytics? {

    override fun invoke(): PodcastEpisodeAnalytics? {
        // No result is kept between calls, so repeated invocations repeat the lookup with the same
        // qualifier and parameter factory.
        return callback.getKoin().get(
            PodcastEpisodeAnalytics::class,
            qualifier,
            parameter
        )
    }
}
