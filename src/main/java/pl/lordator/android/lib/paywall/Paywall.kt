/*
 * Thin facade over the paywall's shared state: subscription, functionality, device-limit and
 * header values are read from StateInfo on every access and never cached here. initialize() must
 * run first. It starts the composer and, only when the configuration is payable, reloads initial
 * data each time the app returns to the foreground and installs a process-wide RxJava error
 * handler. Login, logout and explicit status updates all end in the same subscription-state
 * refresh. Purchase and composer requests go through requestManager instead.
 */
package pl.lordator.android.lib.paywall

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.evrolio.logger.RingLogger

import io.reactivex.plugins.RxJavaPlugins

import javax.inject.Inject

import pl.lordator.android.lib.paywall.analytics.FacebookAnalytics
import pl.lordator.android.lib.paywall.composer.ComposerManager
import pl.lordator.android.lib.paywall.composer.domain.CallComposerWithOfflineUseCase
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.price.StateInfo
import pl.lordator.android.lib.paywall.subscription.play.repository.BuySubscriptionUseCase

internal class Paywall @Inject constructor(private val stateInfo: StateInfo,
                                  buySubscriptionUseCase: BuySubscriptionUseCase,
                                  callComposerWithOfflineUseCase: CallComposerWithOfflineUseCase,
                                  private val composerManager: ComposerManager,
                                  private val facebookAnalytics: FacebookAnalytics,
                                  private val pianoConfiguration: PaywallConfiguration) {

    /**
     * The two use cases are passed only to RequestManager and are not kept as fields of this
     * class.
     */
    val requestManager = RequestManager(buySubscriptionUseCase, callComposerWithOfflineUseCase)
    val activeFunctionality get() = stateInfo.activeFunctionality
    val subscriptionStatus get() = stateInfo.subscriptionStatus
    val deviceLimit get() = stateInfo.deviceLimitData
    val templateHeaders get() = stateInfo.templateHeaders
    val activeFunctionalityLiveData get() = stateInfo.activeFunctionalityLiveData
    val subscriptionStatusLiveData get() = stateInfo.subscriptionStatusLiveData

    fun initialize() {
        RingLogger.info("Paywall initializer called.", logCategory)
        composerManager.initialize()

        // isPayable() means applicationId is non-empty, so with the default empty id neither the
        // foreground observer nor the Rx error handler is installed.
        if (pianoConfiguration.isPayable()) {
            // ProcessLifecycleOwner reports onStart when the whole app moves to the foreground,
            // not once per activity.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    RingLogger.info(
                        "App move to foreground start update configuration",
                        logCategory
                    )
                    // When app is back on foreground, reload initial data
                    stateInfo.updateInitialDataOnAppStart()
                }
            })

            val errorHandler: (Throwable) -> Unit = { error ->
                RingLogger.error("Error during RX Java operation: ${error.message}", logCategory)
            }
            // This replaces the global RxJava handler for the entire process, so errors Rx cannot
            // deliver are logged here instead of reaching the default handler, which would crash
            // the app.
            RxJavaPlugins.setErrorHandler(errorHandler)
        }
    }

    fun onLoggedIn() {
        // Read before the refresh below, so the log shows the status as it was when login was
        // reported.
        val status = stateInfo.subscriptionStatus
        RingLogger.info(
            "Subscription status: ${stateInfo.subscriptionStatus}, " +
                    "User ${status.name} with mail ${status.email} logged in.",
            logCategory
        )
        stateInfo.updateSubscriptionStateStatus()
        facebookAnalytics.onLoggedIn()
    }

    fun onLogout() {
        RingLogger.info("User logged out.", logCategory)
        // Captured before updateSubscriptionStateStatus(), so the logged name and mail are the
        // pre-logout values.
        val status = stateInfo.subscriptionStatus
        RingLogger.info(
            "User ${status.name} with mail ${status.email} logged out.",
            logCategory
        )
        stateInfo.updateSubscriptionStateStatus()
    }

    fun checkDeviceInLimit():DeviceLimitData {
        RingLogger.info("Checking if device is in limit.", logCategory)
        return stateInfo.checkDeviceInLimit()
    }

    fun setPaywallDelegate(delegate: PaywallDelegate) {
        // The delegate is held by ComposerManager, which is where experience-evaluation callbacks
        // are delivered from.
        composerManager.paywallDelegate = delegate
    }

    fun updateSubscriptionStatus(isLogged: Boolean) {
        RingLogger.info(
            "Update subscription status, isLogged: $isLogged.",
            logCategory
        )
        // isLogged only appears in the log; the refresh is the same whether it is true or false.
        stateInfo.updateSubscriptionStateStatus()
    }
}
