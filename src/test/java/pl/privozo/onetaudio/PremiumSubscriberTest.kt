package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.ui.MainActivity
import java.time.Duration

/** Access granted on Piano to the logged-in user makes the subscription active and the premium teaser goes (J33, J34). */
@RunWith(AndroidJUnit4::class)
class PremiumSubscriberTest {
    @Test
    fun accessGrantedOnPianoMakesTheStatusActiveAndStopsTheTeaser() {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val teaserShown = { activity.findViewById<View>(R.id.premiumActionButton)?.isShown == true }
        TestAccount.settle(done = teaserShown)
        val paywall = GlobalContext.get().get<PaywallService>()
        TestAccount.logInOrFail(activity)
        TestAccount.settle { paywall.subscriptionStatus.value != null }
        assertFalse(paywall.isSubscriptionActive())
        assertTrue(teaserShown())

        TestAccount.subscribe()
        TestAccount.settle { !teaserShown() }
        assertTrue(paywall.isSubscriptionActive())
    }
}
