package pl.privozo.onetaudio

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.core.PushReceiver
import pl.privozo.onetaudio.core.ui.splash.SplashActivity

/** A push message shows a notification whose click opens the splash screen with the message's link. */
@RunWith(AndroidJUnit4::class)
class PushReceiverTest {
    @Test
    fun messageShowsANotificationWhoseClickOpensSplashWithTheLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        appStarted()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val receiver = Robolectric.buildService(PushReceiver::class.java).create().get()
        val link = StandIns.content.baseUrl() + "/podcast/1"
        receiver.onMessageReceived(RemoteMessage.Builder("ppg").setMessageId("m1").setData(mapOf(
            "project" to StandIns.config.get("PUSH_PUSH_GO_PROJECT_ID"), "title" to "New episode", "body" to "Listen now", "link" to "$link?utm_source=push",
        )).build())
        shadowOf(Looper.getMainLooper()).idle()
        val notification = notifications.allNotifications.single()
        assertEquals("New episode", shadowOf(notification).contentTitle)

        notification.contentIntent.send()
        val clicked = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(SplashActivity::class.java, clicked).setup()
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(opened.any { it.component?.className == SplashActivity::class.java.name && it.dataString == link })
    }
}
