/*
 * Coordinates push through the PushPushGo SDK. It registers and unregisters the device and mirrors
 * the enabled state into a LiveData and the settings provider. It also sends login beacons and
 * records when onboarding and the system dialog were shown. Onboarding is offered only when the
 * app configuration enables push but the provider reports it off. Premium labels are built from
 * Config label keys and written through PushRepository, which also takes tag additions and
 * removals.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.data.remote.dto.toPPGBulkLabelsDTO
import pl.privozo.onetaudio.core.data.remote.observeOnce
import pl.privozo.onetaudio.core.data.remote.observeReplyUntilFinished
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSynchronizer
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import com.pushpushgo.sdk.PushPushGo
import java.util.Date
import java.util.concurrent.Executors

class PushManager internal constructor(
    private val settingsProvider: PushSettingsProvider,
    private val notificationRepository: PushNotificationRepository,
    private val pushRepository: PushRepository,
    private val playStateSynchronizer: PlayStateSynchronizer
) {
    /**
     * Lazy, so the SDK instance is first fetched on the first call that needs it, not when the
     * manager is built.
     */
    private val ppg: PushPushGo by lazy { PushPushGo.getInstance() }
    /**
     * Registration callbacks run on this single background thread, not the main thread.
     */
    private val registerCallbackExecutor = Executors.newSingleThreadExecutor()
    private val _isPushEnabledLiveData = MutableLiveData<Boolean>()
    val isPushEnabledLiveData: LiveData<Boolean> = _isPushEnabledLiveData

    /**
     * The latest login event. Each new value is sent to PushPushGo as a beacon while push is on.
     */
    var pushEventData: PushEventData? = null
        set(value) {
            // The value is stored even when no beacon is sent, so the latest event is kept while
            // push is off.
            field = value
            if (value != null && isPushEnabled) {
                ppg.createBeacon()
                    .set("event", value.name)
                    .set("user_logged", value.params.userLogged)
                    .set("subscription_logged", value.params.subscriptionLogged)
                    .send()
            }
        }

    val isSystemPushEnabled: Boolean get() = settingsProvider.isSystemPushEnabled
    val isPushEnabled: Boolean get() = settingsProvider.isPushEnabled

    /**
     * True only when the app configuration turns push on but the provider reports it off. Both
     * onboarding getters return false without asking the provider unless this holds.
     */
    private val pushDisabledByUser: Boolean get() = Config.pushConfiguration.isPushEnabled && !isPushEnabled

    val shouldShowPushOnBoardingOnFollow: Boolean
        get() {
            return if (pushDisabledByUser) {
                val result = settingsProvider.shouldShowPushOnBoardingOnFollow
                RingLogger.debug(
                    message = "Should show push on boarding on follow: $result",
                    category = OnetAudioRingLogCategory.SERVICE
                )
                result
            } else false
        }

    val shouldShowPushOnBoardingOnStart: Boolean
        get() {
            return if (pushDisabledByUser) {
                val result = settingsProvider.shouldShowPushOnBoardingOnStart
                RingLogger.debug(
                    message = "Should show push on boarding on start: $result",
                    category = OnetAudioRingLogCategory.SERVICE
                )
                result
            } else false
        }

    /**
     * A "notification_id" extra is taken as the sign that the app was opened from a push
     * notification. A null intent gives false.
     */
    private fun isIntentFromPushNotification(intent: Intent?): Boolean = intent?.hasExtra("notification_id") == true

    fun handleNewIntent(intent: Intent?) {
        if (isIntentFromPushNotification(intent)) {
            // Marks the start as coming from a notification so the play-state synchronizer skips
            // its sync on start.
            playStateSynchronizer.shouldIgnorePlayStateSyncOnStart = true
        }
        // The intent is passed to the SDK whether or not it came from a notification.
        ppg.handleBackgroundNotificationClick(intent)
    }

    fun register(completion: () -> Unit = {}) {
        // The callback runs on registerCallbackExecutor. That is why onSuccess uses postValue,
        // because setValue on a LiveData is allowed only on the main thread.
        Futures.addCallback(
            ppg.createSubscriber(),
            object : FutureCallback<String> {
                override fun onSuccess(result: String) {
                    RingLogger.info(
                        "Device registered for push with subscriber id: $result",
                        OnetAudioRingLogCategory.APP_START
                    )
                    _isPushEnabledLiveData.postValue(true)
                    // On the API 33 provider this write has no effect, because its setter discards
                    // the value.
                    settingsProvider.isPushEnabled = true
                    // completion runs only after a successful registration. onFailure just logs,
                    // leaves the state unchanged and never calls it.
                    completion()
                }

                override fun onFailure(t: Throwable) {
                    RingLogger.error(
                        message = "Device push registration failed: $t",
                        category = OnetAudioRingLogCategory.APP_START
                    )
                }
            },
            registerCallbackExecutor
        )
    }

    fun savePushOnBoardingDate(fromFollowed: Boolean) {
        val currentTime = System.currentTimeMillis()
        RingLogger.debug(
            message = "Push On Boarding presented from followed: $fromFollowed at: ${Date(currentTime)}",
            category = OnetAudioRingLogCategory.SERVICE
        )
        // Stores epoch milliseconds in one of two separate slots, so the follow prompt and the
        // start prompt are tracked independently.
        if (fromFollowed) notificationRepository.onFollowPushOnBoardingShownAt = currentTime
        else notificationRepository.onStartPushOnBoardingShownAt = currentTime
    }

    fun saveSystemPushNotificationShown() {
        RingLogger.debug(
            message = "System push notification settings dialog shown",
            category = OnetAudioRingLogCategory.SERVICE
        )
        notificationRepository.pushSystemSettingsPresented = true
    }

    fun subscribeUserOnTags(tags: List<String>, tagsToDelete: List<String>) {
        // Tag changes are sent only when auto push is configured. Otherwise both lists are
        // ignored.
        if (Config.pushConfiguration.isAutoPushEnabled) {
            pushRepository.apply {
                // The add and remove requests are started one after the other. Neither waits for
                // the other, and each logs its own observed reply.
                appendTags(tags.toPPGBulkLabelsDTO).observeOnce {
                    RingLogger.info("Tags successfully added: $tags", OnetAudioRingLogCategory.APP_START)
                }
                removeTags(tagsToDelete.toPPGBulkLabelsDTO).observeOnce {
                    RingLogger.info("Tags successfully removed: $tagsToDelete", OnetAudioRingLogCategory.APP_START)
                }
            }
        }
    }

    private fun preparePremiumLabels(
        isLogged: Boolean,
        subscriptionStatus: SubscriptionStatus
    ): PushPushGoBulkLabelsDTO {
        val appVersion = Config.accountConfiguration.appVersion
        // Example: logged in, active, in-app subscription gives premium status "active", login
        // "logged_in", the app version, and type "in_app", which makes four labels. With neither
        // type flag set, the type label is left out and three remain.
        val premiumLoginStatus = if (isLogged) "logged_in" else "logged_out"
        val premiumStatus = if (subscriptionStatus.isActive()) "active" else "inactive"
        val premiumType = when {
            // isInAppType is checked first, so it wins if both type flags are set.
            subscriptionStatus.isInAppType -> "in_app"
            subscriptionStatus.isExternalType -> "piano"
            else -> null
        }

        return ArrayList<PushPushGoBulkLabelDTO>().apply {
            add(PushPushGoBulkLabelDTO(Config.pushConfiguration.pushLabelAppPremiumStatus, premiumStatus))
            add(PushPushGoBulkLabelDTO(Config.pushConfiguration.pushLabelAppLoginStatus, premiumLoginStatus))
            add(PushPushGoBulkLabelDTO(Config.pushConfiguration.pushLabelAppVersion, appVersion))
            if (premiumType != null) {
                add(PushPushGoBulkLabelDTO(Config.pushConfiguration.pushLabelAppPremiumType, premiumType))
            }
        }.let { PushPushGoBulkLabelsDTO(it) }
    }

    private fun removeSubscriptionTypeLabel() {
        val pushLabelsDto =
            PushPushGoBulkLabelsDTO(
                listOf(
                    PushPushGoBulkLabelDTO(Config.pushConfiguration.pushLabelAppPremiumType, "value")
                )
            )
        // Removes the premium-type key only. Statuses other than SUCCESS and ERROR are ignored by
        // this handler.
        pushRepository.removeTags(pushLabelsDto).observeReplyUntilFinished {
            when (it.status) {
                Reply.Status.SUCCESS -> RingLogger.debug(
                    message = "Premium labels removed successfully",
                    category = OnetAudioRingLogCategory.SERVICE
                )

                Reply.Status.ERROR -> RingLogger.error(
                    message = "Error while removing premium labels: ${it.error}",
                    category = OnetAudioRingLogCategory.SERVICE
                )

                else -> { } // No operation
            }
        }
    }

    private fun rewritePremiumLabels(pushLabels: PushPushGoBulkLabelsDTO) {
        // Sends the whole prepared label set in one rewrite call and only logs the outcome.
        pushRepository.rewriteTags(pushLabels).observeReplyUntilFinished {
            when (it.status) {
                Reply.Status.SUCCESS -> RingLogger.debug(
                    message = "Premium labels rewritten successfully",
                    category = OnetAudioRingLogCategory.SERVICE
                )

                Reply.Status.ERROR -> RingLogger.error(
                    message = "Error while rewriting premium labels: ${it.error}",
                    category = OnetAudioRingLogCategory.SERVICE
                )

                else -> { } // No operation
            }
        }
    }

    fun unregister() {
        RingLogger.info(
            message = "Device unregistered from push",
            category = OnetAudioRingLogCategory.APP_START
        )
        // The SDK subscriber is removed before the local state is set to false, and nothing waits
        // for the SDK result.
        ppg.unregisterSubscriber()
        _isPushEnabledLiveData.postValue(false)
        settingsProvider.isPushEnabled = false
    }

    fun updatePremiumLabels(isLogged: Boolean, subscriptionStatus: SubscriptionStatus) {
        // Labels are sent only while push counts as enabled; otherwise the call just logs and
        // returns.
        if (!isPushEnabled || pushDisabledByUser) {
            RingLogger.debug(
                message = "Push is disabled, not updating premium labels",
                category = OnetAudioRingLogCategory.SERVICE
            )
            return
        }
        preparePremiumLabels(isLogged, subscriptionStatus).apply {
            val items = items
            val hasPremiumTypeLabel =
                items.any { it.key == Config.pushConfiguration.pushLabelAppPremiumType }
            // With a type label present, the rewrite alone carries it. Without one, a removal of
            // the type key is started first, then the rewrite, so a type left over from earlier is
            // dropped.
            if (hasPremiumTypeLabel) {
                rewritePremiumLabels(this)
            } else {
                // No premium type in the new set, so the stored one is dropped first
                removeSubscriptionTypeLabel()
                rewritePremiumLabels(this)
            }
        }
    }
}
