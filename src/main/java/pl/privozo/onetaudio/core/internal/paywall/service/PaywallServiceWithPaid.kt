/*
 * Backs the paywall state with the injected paywall library. Construction builds a Dagger
 * component, injects the three fields, initialises the paywall and posts its current status. It
 * then keeps the LiveData in step by reacting to each change of the paywall's active
 * functionalities. Composer and purchase requests go to the library's request manager, each with
 * an observer that passes the outcome to the listener set at call time.
 */
package pl.privozo.onetaudio.core.internal.paywall.service

import android.app.Activity
import android.app.Application
import javax.inject.Inject
import pl.lordator.android.lib.paywall.Paywall
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.ioc.PaywallModule
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.paywall.AppModule
import pl.privozo.onetaudio.core.internal.paywall.DaggerAppComponent
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerDisposableResult
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerRequestProvider
import pl.privozo.onetaudio.core.internal.paywall.subscription.SubscriptionDisposableResult

internal class PaywallServiceWithPaid(
    private val application: Application,
) : PaywallService() {

    @Inject
    lateinit var paywall: Paywall
    @Inject
    lateinit var paywallConfiguration: PaywallConfiguration
    @Inject
    lateinit var paywallAccount: PaywallAccount

    init {
        // This must run first, because the lateinit fields are only set by injection and reading
        // paywall before then would throw.
        installPaywallModule()

        subscriptionActive.postValue(paywall.subscriptionStatus is SubscriptionStatus.ACTIVE)
        subscriptionStatus.postValue(paywall.subscriptionStatus)
        // Any change of the active functionalities refreshes the subscription state
        paywall.activeFunctionalityLiveData.observeForever {
            onSubscriptionStatusUpdate()
        }
        deviceLimitData.postValue(paywall.deviceLimit)
    }

    private fun installPaywallModule() {
        val appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(application))
            .paywallModule(PaywallModule())
            .build()
        appComponent.inject(this)

        paywall.initialize()
    }

    /**
     * The transition flags come from the last delivered active value, before the new one is
     * posted. A previous true that is now inactive gives expired true and renewed false. A
     * previous false that is now active gives renewed true. A null previous value sets neither
     * flag.
     */
    private fun onSubscriptionStatusUpdate() {
        val newStatus = paywall.subscriptionStatus
        val newValue = newStatus.isActive()
        subscriptionStatus.postValue(newStatus)
        subscriptionExpired.postValue(subscriptionActive.value == true && newValue.not())
        subscriptionRenewed.postValue(subscriptionActive.value == false && newValue)
        // This is posted last so the comparisons above still see the old value.
        subscriptionActive.postValue(newValue)
    }

    override fun fetchComposer(
        isSuccessPage: Boolean,
        resetExperienceStep: Boolean,
        variant: String?,
        targetPromotionCampaignCode: String?,
        podcastEpisodeEventData: PodcastEpisodeEventData?
    ) {
        val params = ComposerRequestProvider.provide(
            isSuccessPage,
            resetExperienceStep,
            variant,
            targetPromotionCampaignCode,
            podcastEpisodeEventData,
            paywallConfiguration.customVariables
        )
        paywall.requestManager.compose(
            params,
            ComposerDisposableResult(composerListener),
        )
    }

    override fun purchase(
        activity: Activity,
        url: String,
    ) = paywall.requestManager.subscribe(
        SubscriptionRequest(activity, url),
        SubscriptionDisposableResult(subscriptionListener),
    )

    /**
     * Passes the account's current login state to the paywall's own status refresh.
     */
    override fun updateSubscriptionStatus() = paywall.updateSubscriptionStatus(paywallAccount.isLogged)
}
