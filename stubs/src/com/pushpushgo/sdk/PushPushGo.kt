// Stand-in for the PushPushGo Android SDK (com.pushpushgo:sdk, not served by Maven Central):
// the client object the app initializes with its API key and project, registers and unregisters
// the device with, and hands notification clicks to. The subscriber id is kept on the device.
package com.pushpushgo.sdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.pushpushgo.sdk.push.PushNotificationDelegate
import java.util.UUID

typealias NotificationHandler = (context: Context, url: String) -> Unit

class PushPushGo private constructor(
    internal val application: Application,
    private val apiKey: String,
    private val projectId: String,
    private val isProduction: Boolean,
) {
    companion object {
        internal const val CHANNEL_ID = "pushpushgo_notifications"
        private const val PREFS = "pushpushgo_sdk"
        private const val SUBSCRIBER_ID = "subscriber_id"

        @Volatile
        private var instance: PushPushGo? = null

        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): PushPushGo =
            instance ?: throw IllegalStateException("PushPushGo has not been initialized with a context")

        @JvmStatic
        fun getInstance(application: Application, apiKey: String, projectId: String, isProduction: Boolean): PushPushGo =
            instance ?: synchronized(this) {
                instance ?: PushPushGo(application, apiKey, projectId, isProduction).also { instance = it }
            }
    }

    internal val preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Called with the link of a clicked notification. By default the link is opened as a view intent.
     */
    var notificationHandler: NotificationHandler = { context, url ->
        context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    fun getProjectId(): String = projectId

    fun getApiKey(): String = apiKey

    fun getSubscriberId(): String = preferences.getString(SUBSCRIBER_ID, null).orEmpty()

    fun isSubscribed(): Boolean = getSubscriberId().isNotEmpty()

    /**
     * Registers this device and gives its subscriber id. Fails while the system blocks notifications.
     */
    fun createSubscriber(): ListenableFuture<String> {
        if (!NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            return Futures.immediateFailedFuture(IllegalStateException("Notifications disabled! Subscriber registration canceled"))
        }
        val subscriberId = getSubscriberId().ifEmpty { UUID.randomUUID().toString() }
        preferences.edit().putString(SUBSCRIBER_ID, subscriberId).apply()
        return Futures.immediateFuture(subscriberId)
    }

    fun unregisterSubscriber() {
        preferences.edit().remove(SUBSCRIBER_ID).apply()
    }

    /**
     * Handles an activity intent started from a notification of this project: the notification is
     * dismissed and its link goes to [notificationHandler]. Other intents are left alone.
     */
    fun handleBackgroundNotificationClick(intent: Intent?) {
        if (intent?.getStringExtra(PushNotificationDelegate.PROJECT_ID_EXTRA) != projectId) return
        NotificationManagerCompat.from(application)
            .cancel(intent.getIntExtra(PushNotificationDelegate.NOTIFICATION_ID_EXTRA, 0))
        val link = intent.getStringExtra(PushNotificationDelegate.LINK_EXTRA).orEmpty()
        intent.removeExtra(PushNotificationDelegate.PROJECT_ID_EXTRA)
        notificationHandler(application, link)
    }

    fun createBeacon(): BeaconBuilder = BeaconBuilder(preferences)
}
