package pl.privozo.onetaudio

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import java.net.URL

/** An offer opens the paywall page of the Piano experience; buying there ends unpaid and the status stays inactive. */
@RunWith(AndroidJUnit4::class)
class PaywallOfferTest {
    @Test
    fun anOfferOpensThePaywallPageAndBuyingEndsUnpaid() {
        val activity = startMain()
        activity.onShowOfferClicked("app_mySubscription_menu")
        val webView = offerPage(activity)
        val page = shadowOf(webView).lastLoadedUrl!!
        assertEquals(StandIns.piano.baseUrl() + "templates/landingPage", page.substringBefore('?'))

        // The page's buy link, tapped: Play lists no product of this app here, so the purchase fails and the paywall is fetched again
        val buy = Regex("href=\"(piano-ras://buy[^\"]*)\"").find(URL(page).readText())!!.groupValues[1].replace("&amp;", "&")
        webView.tap(buy)
        settle { StandIns.piano.experienceRequests().size == 2 }
        assertFalse(GlobalContext.get().get<PaywallService>().isSubscriptionActive())
        assertEquals(emptyList<Any>(), StandIns.piano.conversionLogs())
    }
}
