/*
 * Polls on a Timer thread and, while the app's own process is in the foreground, brings the push
 * subscription in line with the notification settings. run checks foreground status, then
 * syncSubscription either calls the syncer's update or registers a token. Both paths launch on one
 * shared scope, whose failures are only logged. Polling starts only once schedule is called.
 */
package app.push

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import app.push2.PpLog
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kr.m_2
import mr.r2_2
import mr.y0_2
import o3.a0_2
import o3.b0_2
import o3.g0_2
import pl.privozo.onetaudio.R
import subscription.SubscriptionManager

/**
 * Periodic checker to ensure push token synchronisation is valid.
 */
internal class PushSubscriptionChecker private constructor(private val context: Context) :
    TimerTask() {

    /**
     * Every launch from this checker shares this scope, and launch returns at once, so run never
     * waits for the sync work.
     */
    private val scope = CoroutineScope(y0_2.b() + r2_2.b(null))
    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)
    private val subscriptionManager = SubscriptionManager(context)
    private val notificationSettings = g0_2(context)

    private val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)

    private val isNotificationEnabled: Boolean
        get() {
            // Returns false when a0_2.a rejects notificationSettings.b, before any channel lookup.
            if (!a0_2.a(notificationSettings.b)) {
                return false
            }

            val channelId = context.getString(R.string.pushpushgo_notification_default_channel_id)
            val channel = b0_2.i(notificationSettings.b, channelId)

            // A missing channel counts as enabled; only an existing channel with IMPORTANCE_NONE
            // disables notifications.
            return !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
        }

    /**
     * orEmpty makes this false when the ActivityManager or its process list is null.
     */
    private val isAppInForeground: Boolean
        get() = activityManager?.runningAppProcesses
            .orEmpty()
            .any {
                it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && it.processName == context.packageName
            }

    // Synchronise if app is in foreground
    override fun run() {
        if (isAppInForeground) {
            syncSubscription()
        }
    }

    private fun syncSubscription() {
        when {
            // The first matching branch wins, so the second branch is reached only when
            // notifications are enabled and isSubscribed is true.
            !isNotificationEnabled || !subscriptionManager.isSubscribed() -> { // notifications disabled or not subscribed
                if (!m_2.Z(subscriptionManager.tokens())) {
                    scope.launch(exceptionHandler) {
                        PpLog.logDebug("Notifications disabled, but subscribed. Unregistering subscriber...")
                        // isSubscribed is read again when the coroutine runs, not when the branch
                        // was chosen.
                        PushClient.shared.provider().syncer().update(subscriptionManager.isSubscribed())
                    }
                }
            }
            m_2.Z(subscriptionManager.tokens()) -> { // notification enabled
                scope.launch(exceptionHandler) {
                    PpLog.logDebug("Notifications enabled, but not subscribed. Registering token...")
                    PushClient.shared.provider().registerToken()
                }
            }
        }
    }

    companion object {

        fun schedule(context: Context) {
            // Each call makes its own Timer and checker, which runs at once and then every 10000
            // ms at a fixed rate, so repeated calls add parallel cycles.
            Timer().scheduleAtFixedRate(
                // Every 10 seconds
                PushSubscriptionChecker(context), 0L, 10 * 1000L
            )
        }
    }
}
