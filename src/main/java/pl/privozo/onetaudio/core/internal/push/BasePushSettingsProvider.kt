/*
 * Base for the push settings providers. It reads whether the system allows this app's
 * notifications, and exposes the saved flag showing that the system push settings dialog was
 * presented.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat

abstract class BasePushSettingsProvider(context: Context, private val repository: PushNotificationRepository) :
    PushSettingsProvider {
    private val notificationManagerCompat = NotificationManagerCompat.from(context)
    override val isSystemPushEnabled: Boolean get() = notificationManagerCompat.areNotificationsEnabled()
    val isPushSystemSettingsPresented: Boolean get() = repository.pushSystemSettingsPresented
}
