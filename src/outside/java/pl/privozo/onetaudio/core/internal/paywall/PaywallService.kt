/*
 * Wraps the paywall library for the app. It builds the library, watches its active-functionality
 * stream and turns each change into LiveData flags, a persisted status and listener callbacks.
 * Composer and subscription requests go through the library's request manager. Each request wraps
 * whatever composerListener or subscriptionListener holds at the time of the call, so set these
 * fields before calling fetchComposer or purchase.
 */
package pl.privozo.onetaudio.core.internal.paywall

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import pl.lordator.android.lib.paywall.Paywall
import pl.lordator.android.lib.paywall.ioc.PaywallModule
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.SubscriptionRequest
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerDisposableResult
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerRequestProvider
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerResultListener
import pl.privozo.onetaudio.core.internal.paywall.subscription.SubscriptionDisposableResult
import pl.privozo.onetaudio.core.internal.paywall.subscription.SubscriptionResultListener

class PaywallService(
    private val application: Application,
    private val settingsRepository: SettingsRepository
) {
    /**
     * Starts from the persisted status and is overwritten on every update.
     */
    var subscriptionStatus: SubscriptionStatus? = settingsRepository.getSubscriptionStatus()
    /**
     * Has no initializer, so it must be assigned during installPaywallModule; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var paywall: Paywall

    var subscriptionListener: SubscriptionResultListener? = null
    var composerListener: ComposerResultListener? = null

    var subscriptionActiveLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Both flags compare the previous active value with the new one, so they are true only on an
     * actual transition.
     */
    var subscriptionExpired: MutableLiveData<Boolean> = MutableLiveData()
    var subscriptionRenewed: MutableLiveData<Boolean> = MutableLiveData()

    private val paywallServiceListeners: MutableList<PaywallServiceListener> = mutableListOf()

    init {
        // Must run before the next line, which reads paywall.
        installPaywallModule()

        // Any change of the active functionalities refreshes the subscription state
        paywall.activeFunctionalityLiveData.observeForever { onSubscriptionStatusUpdate() }
    }

    private fun installPaywallModule() {
        val appComponent = DaggerAppComponent.builder()
            .appModule(AppModule(application))
            .paywallModule(PaywallModule()).build()
        appComponent.inject(this)
        paywall.initialize()
    }

    private fun onSubscriptionStatusUpdate() {
        // Both flags read the old value before the next setValue overwrites it. For example, if it
        // was true and the subscription is now inactive, subscriptionExpired is set to true and
        // subscriptionRenewed to false. On the first update the old value is null, so both are
        // false.
        subscriptionExpired.setValue(subscriptionActiveLiveData.getValue() == true && !isSubscriptionActive)
        subscriptionRenewed.setValue(subscriptionActiveLiveData.getValue() == false && isSubscriptionActive)
        subscriptionActiveLiveData.setValue(isSubscriptionActive)

        subscriptionStatus = paywall.subscriptionStatus
        // Persisting the status lets the next PaywallService start from it.
        settingsRepository.setSubscriptionStatus(paywall.subscriptionStatus)

        for (paywallServiceListener in paywallServiceListeners) {
            paywallServiceListener.onSubscriptionStatusChange(paywall.subscriptionStatus)
        }
    }

    fun addPaywallServiceListener(listener: PaywallServiceListener) {
        paywallServiceListeners.add(listener)
    }

    /**
     * The composer result is delivered to composerListener as it was when this call ran.
     */
    fun fetchComposer(forArticleContent: Boolean, offlineMode: Boolean) {
        paywall.requestManager.compose(
            ComposerRequestProvider.provide(
                forArticleContent,
                offlineMode
            ), ComposerDisposableResult(composerListener)
        )
    }

    val isSubscriptionActive: Boolean
        get() = paywall.subscriptionStatus is SubscriptionStatus.ACTIVE

    fun purchase(activity: Activity, url: String) {
        val subscriptionRequest = SubscriptionRequest(activity, url)
        paywall.requestManager.subscribe(
            subscriptionRequest, SubscriptionDisposableResult(
                subscriptionListener
            )
        )
    }

    /**
     * Disposes the request manager; later requests go through the same disposed manager.
     */
    fun release() {
        paywall.requestManager.dispose()
    }

    fun removePaywallServiceListener(listener: PaywallServiceListener) {
        paywallServiceListeners.remove(listener)
    }

    fun updateSubscriptionStatus() {
        // Any change this causes in the active functionalities triggers onSubscriptionStatusUpdate
        // through the observer.
        paywall.updateSubscriptionStatus()
    }
}
