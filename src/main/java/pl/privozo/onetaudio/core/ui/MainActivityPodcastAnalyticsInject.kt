/*
 * Looks up PodcastAnalytics in Koin whenever invoked, letting the activity defer resolution until
 * the object is first needed.
 */
package pl.privozo.onetaudio.core.ui

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import pl.privozo.onetaudio.core.internal.analytics.PodcastAnalytics
import org.koin.android.ext.android.getKoin

internal class MainActivityPodcastAnalyticsInject(
    private val callback: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameter: (() -> ParametersHolder)?,
) : () -> PodcastAnalytics? {

    override fun invoke(): PodcastAnalytics? {
        // The qualifier and parameter factory may be null, in which case the default definition is
        // requested without parameters.
        return callback.getKoin().get(
            PodcastAnalytics::class,
            qualifier,
            parameter
        )
    }
}
