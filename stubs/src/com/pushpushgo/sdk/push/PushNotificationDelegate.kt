// Stand-in for the PushPushGo Android SDK (com.pushpushgo:sdk, not served by Maven Central): the
// Firebase Cloud Messaging delegate. A data message of the initialized project ("project", "title",
// "body", "link", optional "campaign") is shown as a notification that opens the app's launcher
// activity with the project, notification id and link as extras.
package com.pushpushgo.sdk.push

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.pushpushgo.sdk.PushPushGo

class PushNotificationDelegate {
    companion object {
        const val PROJECT_ID_EXTRA = "project"
        const val NOTIFICATION_ID_EXTRA = "notification_id"
        const val LINK_EXTRA = "link"
        const val CAMPAIGN_ID_EXTRA = "campaign"
        private const val LAST_TOKEN = "last_token"
    }

    fun onMessageReceived(remoteMessage: RemoteMessage) {
        val ppg = PushPushGo.instance ?: return
        val data = remoteMessage.data
        if (data[PROJECT_ID_EXTRA] != ppg.projectId) return

        val context = ppg.application
        val notificationId = (remoteMessage.messageId ?: data.toString()).hashCode()
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(PROJECT_ID_EXTRA, ppg.projectId)
            .putExtra(NOTIFICATION_ID_EXTRA, notificationId)
            .putExtra(LINK_EXTRA, data[LINK_EXTRA].orEmpty())
            .putExtra(CAMPAIGN_ID_EXTRA, data[CAMPAIGN_ID_EXTRA].orEmpty())
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info
        val notification = NotificationCompat.Builder(context, PushPushGo.CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(data["title"] ?: remoteMessage.notification?.title)
            .setContentText(data["body"] ?: remoteMessage.notification?.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: SecurityException) {
            // POST_NOTIFICATIONS not granted: nothing is shown
        }
    }

    fun onNewToken(token: String) {
        PushPushGo.instance?.preferences?.edit()?.putString(LAST_TOKEN, token)?.apply()
    }

    fun onDestroy() {
        // Nothing is held between messages
    }
}
