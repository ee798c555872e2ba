// Stand-in for the PushPushGo Android SDK (com.pushpushgo:sdk, not served by Maven Central):
// the client object the app initializes with its API key and project, registers and unregisters
// the device with, sends beacons through, and hands notification clicks to. It calls PushPushGo's
// API at the URL of the system property API_URL_PROPERTY (the stand-in server of
// stubs/server/standin/push sets it), which assigns the subscriber id; the id is kept on the device.
package com.pushpushgo.sdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.pushpushgo.sdk.push.PushNotificationDelegate
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

typealias NotificationHandler = (context: Context, url: String) -> Unit

class PushPushGo private constructor(
    internal val application: Application,
    private val apiKey: String,
    internal val projectId: String,
) {
    companion object {
        internal const val CHANNEL_ID = "pushpushgo_notifications"
        private const val API_URL_PROPERTY = "pushpushgo.standin.url"
        private const val PREFS = "pushpushgo_sdk"
        private const val SUBSCRIBER_ID = "subscriber_id"
        private const val TAG = "PushPushGo"

        @Volatile
        internal var instance: PushPushGo? = null
            private set

        @JvmStatic
        fun getInstance(): PushPushGo =
            instance ?: throw IllegalStateException("PushPushGo has not been initialized with a context")

        @JvmStatic
        fun getInstance(application: Application, apiKey: String, projectId: String, @Suppress("UNUSED_PARAMETER") isProduction: Boolean): PushPushGo =
            instance ?: synchronized(this) {
                instance ?: PushPushGo(application, apiKey, projectId).also { instance = it }
            }
    }

    internal val preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The API calls, one at a time and in the order made, off the caller's thread. */
    private val executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor())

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

    fun getSubscriberId(): String = preferences.getString(SUBSCRIBER_ID, null).orEmpty()

    /**
     * Registers this device with PushPushGo and gives the subscriber id it assigns (the kept one when
     * the device is registered already). Fails while the system blocks notifications.
     */
    fun createSubscriber(): ListenableFuture<String> {
        if (!NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            return Futures.immediateFailedFuture(IllegalStateException("Notifications disabled! Subscriber registration canceled"))
        }
        return executor.submit<String> {
            getSubscriberId().ifEmpty {
                call("POST", "subscribers", JSONObject()).getString("id")
                    .also { preferences.edit().putString(SUBSCRIBER_ID, it).apply() }
            }
        }
    }

    /** Forgets the subscriber id and unregisters it from PushPushGo. */
    fun unregisterSubscriber() {
        val subscriberId = getSubscriberId().ifEmpty { return }
        preferences.edit().remove(SUBSCRIBER_ID).apply()
        executor.execute {
            runCatching { call("DELETE", "subscribers/$subscriberId", null) }.onFailure { Log.w(TAG, "Unregistering failed: $it") }
        }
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

    fun createBeacon(): BeaconBuilder = BeaconBuilder(this)

    /** Sends a beacon's selectors for the registered subscriber; without one nothing is sent. */
    internal fun sendBeacon(selectors: JSONObject) {
        executor.execute {
            val subscriberId = getSubscriberId().ifEmpty { return@execute }
            runCatching { call("POST", "subscribers/$subscriberId/beacons", JSONObject().put("selectors", selectors)) }
                .onFailure { Log.w(TAG, "Beacon not sent: $it") }
        }
    }

    /** Calls PushPushGo's API for this project with its API key; gives the answer's JSON body. */
    private fun call(method: String, path: String, body: JSONObject?): JSONObject {
        val base = System.getProperty(API_URL_PROPERTY) ?: throw IOException("No PushPushGo API: set the system property $API_URL_PROPERTY")
        val connection = URL("${base.trimEnd('/')}/projects/$projectId/$path").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("X-Token", apiKey)
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            if (connection.responseCode !in 200..299) throw IOException("PushPushGo answered ${connection.responseCode} to $method $path")
            return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }
}
