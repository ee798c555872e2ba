package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet

/** Logging in from the paywall page ends logged in, with the paywall fetched again for the user, and the main thread never freezes. */
@RunWith(AndroidJUnit4::class)
class PaywallLoginTest {
    @Test(timeout = LIMIT_MS) // interrupts a frozen main thread; the check after the login then fails
    fun loggingInFromThePaywallPageEndsLoggedIn() {
        val begin = System.currentTimeMillis()
        val activity = startMain()
        activity.onShowOfferClicked("app_mySubscription_menu")
        val webView = offerPage(activity)

        val event = TestAccount.logIn(activity, start = { webView.tap("piano-ras://login") })
        assertTrue("login failed: $event", event is UserLoggedIn)
        settle { StandIns.piano.experienceRequests().any { (it["customVariables"] as Map<*, *>)["isUserLoggedIn"] == listOf("true") } }
        assertTrue("the main thread froze", System.currentTimeMillis() - begin < LIMIT_MS)
        // The device-management page's close link updates the status and closes the sheet
        webView.tap("piano-ras://devicesManagementClose")
        settle { activity.supportFragmentManager.fragments.none { it is PaywallBottomSheet } }
    }

    private companion object {
        const val LIMIT_MS = 120_000L
    }
}
