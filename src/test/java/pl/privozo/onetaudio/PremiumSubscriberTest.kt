package pl.privozo.onetaudio

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

/** Access granted on Piano to the logged-in user makes the subscription active and the premium teaser goes (J33, J34). */
@RunWith(AndroidJUnit4::class)
class PremiumSubscriberTest {
    @Test
    fun accessGrantedOnPianoMakesTheStatusActiveAndStopsTheTeaser() {
        val activity = startMain()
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
