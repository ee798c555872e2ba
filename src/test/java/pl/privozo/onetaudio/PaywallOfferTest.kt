package pl.privozo.onetaudio

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import pl.privozo.onetaudio.TestAccount.settle
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.paywall.PaywallBottomSheet
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import standin.piano.PianoStandInServer
import java.net.URL

/** An offer opens the paywall page of the Piano experience; buying there ends unpaid and the status stays inactive (J33). */
@RunWith(AndroidJUnit4::class)
class PaywallOfferTest {
    @Test
    fun anOfferOpensThePaywallPageAndBuyingEndsUnpaid() {
        StandIns.piano.addTerm(PianoStandInServer.TermDef("TMPREMIUM", "Premium", "premium_monthly", "RPREMIUM", "Premium"))
        val activity = startMain()
        activity.onShowOfferClicked("app_mySubscription_menu")
        var sheet: PaywallBottomSheet? = null
        settle { sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaywallBottomSheet>().firstOrNull(); sheet?.view != null }
        val webView = sheet!!.requireView().findViewById<WebView>(R.id.webview)
        settle { shadowOf(webView).lastLoadedUrl != null }
        val page = shadowOf(webView).lastLoadedUrl!!
        assertEquals(StandIns.piano.baseUrl() + "templates/landingPage", page.substringBefore('?'))

        // The page's buy link, tapped: Play Billing has no store here, so the purchase fails and the paywall is fetched again
        val buy = Regex("href=\"(piano-ras://buy[^\"]*)\"").find(URL(page).readText())!!.groupValues[1].replace("&amp;", "&")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(buy)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        settle { StandIns.piano.experienceRequests().size == 2 }
        assertFalse(GlobalContext.get().get<PaywallService>().isSubscriptionActive())
        assertEquals(emptyList<Any>(), StandIns.piano.conversionLogs())
    }

}
