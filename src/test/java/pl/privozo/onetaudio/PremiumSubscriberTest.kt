package pl.privozo.onetaudio

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import java.text.SimpleDateFormat
import java.util.Locale

/** Access granted on Piano to the logged-in user makes the subscription active, the premium teaser goes and My subscription shows its end and the account. */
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

        // Profile -> My subscription: the end date Piano gives and the account's e-mail
        activity.navHost.navController.navigate(R.id.navigation_more)
        TestAccount.settle { activity.findViewById<View>(R.id.mySubscriptionButton)?.isShown == true }
        activity.findViewById<View>(R.id.mySubscriptionButton).performClick()
        TestAccount.settle { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        val validTo = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(paywall.subscriptionStatus.value!!.validTo!!)
        assertTrue(message, message.contains(validTo))
        assertTrue(message, message.endsWith(GlobalContext.get().get<AccountService>().email!!))
    }
}
