/*
 * Decides which screen follows the splash screen and what data goes with it.
 * startActivityNavigationFlow first settles GDPR consent, then checkLinks picks the Branch link
 * or, if there is none, a push link from the intent. The LinkReader callbacks store any fetched
 * podcast, episode or offer in bundle. Every path ends in nextActivityInNavigationFlow, which
 * emits exactly one event: welcome page, push setup page or main activity. bundle and the
 * first-launch flag are shared state that these steps read and change in that order.
 */
package pl.privozo.onetaudio.core.ui.splash

import androidx.lifecycle.LifecycleOwner
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.branch.referral.BranchError
import com.evrolio.gdpr.ConsentFormListener
import com.evrolio.gdpr.EvroLioGDPR
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastData
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.ui.splash.link.LibsynLinkData
import pl.privozo.onetaudio.core.ui.splash.link.LinkReader
import pl.privozo.onetaudio.core.ui.splash.link.LinkReaderCallback
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

internal class SplashViewModel(
    private val settingsRepository: SettingsRepository,
    private val paywallService: PaywallService,
    private val pushManager: PushManager,
    private val linkReader: LinkReader,
    private val pushAnalytics: PushAnalytics,
    private val shareAnalytics: ShareAnalytics,
) : BaseViewModel() {
    /**
     * Written only through emit, which posts, so several posts before the main thread dispatches
     * leave observers seeing just the latest event.
     */
    private val _events: MutableLiveData<SplashEvents> = MutableLiveData()

    val events: LiveData<SplashEvents>
        get() = _events

    /**
     * Set only when the consent form is about to be shown; from then on every later
     * startActivityNavigationFlow call skips the consent check and goes straight to checkLinks.
     */
    private var hasAskedForGdprConsent: Boolean = false

    /**
     * Starts empty, and each fetch callback replaces it whole rather than adding keys, so only the
     * last fetched result survives; a null podcast or episode leaves it unchanged.
     */
    var bundle: Bundle = bundleOf()

    private val canShowPushSetup: Boolean
        get() = pushManager.shouldShowPushOnBoardingOnStart

    /**
     * Reading this property has a side effect: a true result also marks the first launch done, so
     * on a fresh install the first read gives true and every later read gives false.
     */
    private val thenSetFirstLaunchDone: Boolean
        get() {
            val isFirstLaunch = settingsRepository.isFirstLaunch()
            if (isFirstLaunch) {
                settingsRepository.setFirstLaunchDone()
            }
            return isFirstLaunch
        }

    /**
     * A clicked Branch link always takes precedence over a push link in the intent, and every
     * branch below either navigates at once or hands off to a fetch whose callbacks navigate.
     */
    private fun checkLinks(params: JSONObject?, error: BranchError?, intent: Intent?, activity: LifecycleOwner) {
        if (linkReader.isClickedBranchLink(params)) {
            RingLogger.info("Branch link exists", OnetAudioRingLogCategory.APP_START)
            // An error with code -118 is treated like no error, so the Branch parameters are still
            // used.
            if (error != null && error.errorCode != -118) {
                RingLogger.error("Branch session init error ${error.message}", OnetAudioRingLogCategory.APP_START)
                nextActivityInNavigationFlow()
            } else {
                if (params != null) {
                    handleBranchLink(params, activity)
                } else {
                    nextActivityInNavigationFlow()
                }
            }
        } else {
            RingLogger.info("Branch link is empty", OnetAudioRingLogCategory.APP_START)
            val pushLink: String? = linkReader.getPushLinkFromIntent(intent)
            if (pushLink.isNullOrEmpty()) {
                RingLogger.info("Push link is empty", OnetAudioRingLogCategory.APP_START)
                nextActivityInNavigationFlow()
            } else {
                RingLogger.info("Push link exists: $pushLink", OnetAudioRingLogCategory.APP_START)
                // handlePushLink is not a suspend function, so the launch only defers it to a
                // later main-thread dispatch instead of running it inside this call.
                viewModelScope.launch(Dispatchers.Main) { handlePushLink(pushLink, activity) }
            }
        }
    }

    /**
     * Uses postValue rather than setValue, so the LinkReader and consent callbacks may call this
     * from any thread.
     */
    private fun emit(event: SplashEvents) {
        _events.postValue(event)
    }

    /**
     * Each callback navigates whether or not anything was fetched; a null podcast or episode
     * simply leaves bundle and analytics untouched, and the Branch link string is only used for
     * logging and share analytics.
     */
    private fun handleBranchLink(params: JSONObject, activity: LifecycleOwner) {
        val branchLink: String = linkReader.getReferringParam(params)
        RingLogger.info("Branch link: $branchLink", OnetAudioRingLogCategory.APP_START)

        val callback = object : LinkReaderCallback {
            override fun podcastFetched(podcast: PodcastDTO?) {
                RingLogger.info("Podcast fetched, podcastID: ${podcast?.id ?: 0L}", OnetAudioRingLogCategory.APP_START)
                podcast?.let {
                    bundle = bundleOf("podcast" to it)
                    shareAnalytics.logPodcastOpenedFromShare(it.toPodcastData(), branchLink)
                }

                nextActivityInNavigationFlow()
            }

            override fun episodeFetched(episode: EpisodeDTO?) {
                RingLogger.info("Episode fetched, episodeID: ${episode?.id ?: 0L}", OnetAudioRingLogCategory.APP_START)

                episode?.let {
                    bundle = bundleOf("episode" to it)
                    shareAnalytics.logPodcastEpisodeOpenedFromShare(it.toPodcastEpisodeData(), branchLink)
                }

                nextActivityInNavigationFlow()
            }

            override fun offerFetched(variant: String?) {
                // The variant may be null and is stored as is next to the show_offer_page flag.
                bundle = bundleOf("show_offer_page" to true, "offer_variant" to variant)

                nextActivityInNavigationFlow()
            }

            override fun fetchDone() {
                RingLogger.info("Fetch done", OnetAudioRingLogCategory.APP_START)
                nextActivityInNavigationFlow()
            }
        }

        linkReader.fetchLinkedEpisode(params, callback, activity)
    }

    /**
     * Mirrors handleBranchLink but records push analytics; the offer and plain fetchDone paths log
     * a push open without podcast data.
     */
    private fun handlePushLink(pushLink: String, activity: LifecycleOwner) {
        val callback = object : LinkReaderCallback {
            override fun podcastFetched(podcast: PodcastDTO?) {
                RingLogger.info("Podcast fetched, podcastID: ${podcast?.id ?: 0L}", OnetAudioRingLogCategory.APP_START)
                podcast?.let {
                    bundle = bundleOf("podcast" to it)
                    pushAnalytics.logPushOpened(it.toPodcastData())
                }

                nextActivityInNavigationFlow()
            }

            override fun episodeFetched(episode: EpisodeDTO?) {
                RingLogger.info("Episode fetched, episodeID: ${episode?.id ?: 0L}", OnetAudioRingLogCategory.APP_START)
                episode?.let {
                    bundle = bundleOf("episode" to it)
                    pushAnalytics.logPushOpened(it.toPodcastEpisodeData())
                }

                nextActivityInNavigationFlow()
            }

            override fun offerFetched(variant: String?) {
                RingLogger.info("Offer fetched, variant: $variant", OnetAudioRingLogCategory.APP_START)
                bundle = bundleOf("show_offer_page" to true, "offer_variant" to variant)

                pushAnalytics.logPushOpened()
                nextActivityInNavigationFlow()
            }

            override fun fetchDone() {
                RingLogger.info("Fetch done", OnetAudioRingLogCategory.APP_START)
                pushAnalytics.logPushOpened()

                nextActivityInNavigationFlow()
            }
        }

        linkReader.fetchLibsynObject(LibsynLinkData(pushLink), callback, activity)
    }

    /**
     * thenSetFirstLaunchDone is evaluated first, so the flag is consumed even when a subscription
     * is active; for example, a first launch with an active subscription returns false here and
     * the welcome page is never shown afterwards.
     */
    private fun isFirstLaunch(): Boolean {
        val isFirstLaunch: Boolean =
            (thenSetFirstLaunchDone && !paywallService.isSubscriptionActive())
        RingLogger.info(
            "IsFirstLaunch: $isFirstLaunch, isSubscriptionActive: ${paywallService.isSubscriptionActive()}",
            OnetAudioRingLogCategory.APP_START
        )
        return (isFirstLaunch && !paywallService.isSubscriptionActive())
    }

    /**
     * Priority is welcome page, then push setup, then main activity; because isFirstLaunch
     * consumes the first-launch flag, a second call in the same session never reaches the welcome
     * page.
     */
    private fun nextActivityInNavigationFlow() {
        if (isFirstLaunch()) {
            RingLogger.info("Show 'Welcome' page", OnetAudioRingLogCategory.APP_START)
            emit(SplashEvents.ShowWelcomePage)
        } else {
            if (canShowPushSetup) {
                RingLogger.info("Show 'Push Setup' page", OnetAudioRingLogCategory.APP_START)
                emit(SplashEvents.ShowPushSetupPage)
            } else {
                RingLogger.info("Show 'MainActivity'", OnetAudioRingLogCategory.APP_START)
                emit(SplashEvents.ShowMainActivity)
            }
        }
    }

    /**
     * Hands the intent to pushManager without changing the navigation state kept here.
     */
    fun handlePushPushGoIntent(intent: Intent?) {
        RingLogger.info("Handle push go intent", OnetAudioRingLogCategory.APP_START)
        pushManager.handleNewIntent(intent)
    }

    /**
     * Does nothing unless push is enabled in Config; otherwise the pushManager setting decides
     * between registering and unregistering.
     */
    fun registerForPush() {
        if (Config.pushConfiguration.isPushEnabled) {
            if (pushManager.isPushEnabled) {
                pushManager.register()
            } else {
                pushManager.unregister()
            }
        }
    }

    /**
     * params and error come from the Branch session and default to null. When the consent form has
     * to be shown, this call only emits ShowGdprConsentForm and checks no links, so continuing the
     * flow needs another call, which then bypasses the consent check.
     */
    fun startActivityNavigationFlow(params: JSONObject? = null, error: BranchError? = null, intent: Intent?, activity: LifecycleOwner) {
        RingLogger.info("Navigation flow stated with params: $params", OnetAudioRingLogCategory.APP_START)

        if (hasAskedForGdprConsent) {
            checkLinks(params, error, intent, activity)
            return
        } else {
            val listener = object : ConsentFormListener {
                override fun onConsentsUpToDate() {
                    checkLinks(params, error, intent, activity)
                }

                override fun onReadyToShowForm() {
                    hasAskedForGdprConsent = true
                    emit(SplashEvents.ShowGdprConsentForm)
                }
            }

            // The listener gets either onConsentsUpToDate, which continues straight to the link
            // checks, or onReadyToShowForm, which stops the flow until the next call.
            EvroLioGDPR.getInstance().shouldShowConsentForm(listener)
        }
    }
}
