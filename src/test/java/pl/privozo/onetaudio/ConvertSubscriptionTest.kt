package pl.privozo.onetaudio

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import java.time.Duration

/** An in-app subscription not joined to an account gets the convert sheet; once closed it waits its back-off. */
@RunWith(AndroidJUnit4::class)
class ConvertSubscriptionTest {
    @Test
    fun theConvertSheetShowsForAnUnconvertedInAppSubscriptionAndWaitsAfterClosing() {
        val activity = startMain()
        val paywall = GlobalContext.get().get<PaywallService>()
        settle { paywall.subscriptionStatus.value != null && activity.findViewById<View>(R.id.premiumActionButton)?.isShown == true }
        val sheet = activity.findViewById<View>(R.id.convertSubscriptionBottomSheet)
        val shown = { id: Int -> sheet.findViewById<View>(id)?.isShown == true }
        assertFalse(shown(R.id.convertSubscriptionActionButton))

        // Play Billing has no store here: the status a Play purchase gives (no Piano user joined to it) is posted as the billing would
        val inApp = { SubscriptionStatus.ACTIVE(SubscriptionType.IN_APP("premium_monthly"), SubscriptionMeta("RPREMIUM")) }
        paywall.subscriptionStatus.value = inApp()
        settle { shown(R.id.convertSubscriptionActionButton) }
        sheet.findViewById<View>(R.id.convertSubscriptionActionButton).performClick()
        settle { shown(R.id.remindMeButton) }
        sheet.findViewById<View>(R.id.remindMeButton).performClick()
        settle { !shown(R.id.remindMeButton) }

        // the next status refresh inside the back-off (CONVERT_SUBSCRIPTION_BANNER_SHOW_AFTER days) shows nothing
        paywall.subscriptionStatus.value = inApp()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertFalse(shown(R.id.convertSubscriptionActionButton) || shown(R.id.remindMeButton))
    }
}
