package pl.privozo.onetaudio

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pushpushgo.sdk.PushPushGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.push.PushNotificationRepository
import pl.privozo.onetaudio.core.internal.push.PushOnBoardingActivity

/** Push onboarding stores when it was shown; its accept asks for the permission, registers the device with PushPushGo and opens the main screen. */
@RunWith(AndroidJUnit4::class)
class PushOnBoardingTest {
    @Test
    fun acceptRegistersTheDeviceAndTheDateIsStored() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        appStarted()
        val before = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(PushOnBoardingActivity::class.java).setup().get()
        assertTrue(GlobalContext.get().get<PushNotificationRepository>().onStartPushOnBoardingShownAt >= before)
        assertEquals("", PushPushGo.getInstance().getSubscriberId())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // the user allows it in the system dialog
        activity.findViewById<View>(R.id.allowButton).performClick()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(StandIns.push.isSubscriber(StandIns.config.get("PUSH_PUSH_GO_PROJECT_ID"), PushPushGo.getInstance().getSubscriberId()))
        assertEquals("pl.privozo.onetaudio.core.ui.MainActivity", shadowOf(app).nextStartedActivity?.component?.className)

        // Opened on following a podcast, a refusal in the system dialog goes back to the podcast's page, not to a new main screen
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val onFollow = Robolectric.buildActivity(PushOnBoardingActivity::class.java, PushOnBoardingActivity.getOnFollowPushOnBoardingIntent(activity)).setup().get()
        onFollow.findViewById<View>(R.id.allowButton).performClick()
        val request = shadowOf(onFollow).lastRequestedPermission
        onFollow.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle { onFollow.isFinishing }
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), "pl.privozo.onetaudio.core.ui.MainActivity" in started)
    }
}
