/*
 * Holds the shared paywall state that the rest of the app observes: LiveData for the subscription
 * status, for its active, expired and renewed flags, and for device-limit data, plus listener
 * slots for purchase and composer results. Subclasses fill these holders, and the base versions of
 * the request methods do nothing.
 */
package pl.privozo.onetaudio.core.internal.paywall.service

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerResultListener
import pl.privozo.onetaudio.core.internal.paywall.subscription.SubscriptionResultListener

internal abstract class PaywallService {

    val subscriptionStatus = MutableLiveData<SubscriptionStatus?>()
    val subscriptionActive = MutableLiveData<Boolean?>()
    val subscriptionExpired = MutableLiveData<Boolean?>()
    val subscriptionRenewed = MutableLiveData<Boolean?>()
    val deviceLimitData = MutableLiveData<DeviceLimitData?>()

    var subscriptionListener: SubscriptionResultListener? = null
    var composerListener: ComposerResultListener? = null

    open fun fetchComposer(
        reportError: Boolean,
        resetExperienceStep: Boolean,
        variant: String? = null,
        targetPromotionCampaignCode: String? = null,
        podcastData: PodcastEpisodeEventData? = null
    ) = Unit

    open fun purchase(activity: Activity, url: String) = Unit

    open fun updateSubscriptionStatus() = Unit

    /**
     * A missing status counts as inactive, so this returns false until a subclass has posted a
     * status and it has been delivered.
     */
    fun isSubscriptionActive(): Boolean = subscriptionStatus.value?.isActive() ?: false
}
