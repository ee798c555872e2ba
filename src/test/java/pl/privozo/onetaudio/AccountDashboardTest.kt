package pl.privozo.onetaudio

import android.content.ContextWrapper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.lordator.android.lib.onetkonto.account.AccountDashboardActivity
import pl.lordator.android.lib.onetkonto.account.AccountDashboardFragment
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.privozo.onetaudio.core.internal.account.AccountService
import org.koin.core.context.GlobalContext
import pl.privozo.onetaudio.core.R

/** "My account" on the profile opens the account dashboard on the O!Konto panel with a fresh temporary code, also after the device is turned;
 *  logging out there logs the app out. */
@RunWith(AndroidJUnit4::class)
class AccountDashboardTest {
    @Test
    fun dashboardOpensThePanelWithTheTemporaryCode() {
        val main = startMain()
        TestAccount.logInOrFail(main)
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclerView)!!
        TestAccount.settle { menu.childCount == 4 }
        menu.getChildAt(3).performClick()
        val host = main.navHost
        TestAccount.settle { host.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<android.view.View>(R.id.myAccountButton) != null }
        host.childFragmentManager.fragments.first().requireView().findViewById<android.view.View>(R.id.myAccountButton).performClick()

        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(AccountDashboardActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(AccountDashboardActivity::class.java, started).setup()
        var webView: WebView? = null
        TestAccount.settle {
            webView = controller.get().supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.let(::findWebView) }
            webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        // Turned: the kept panel's web view takes the new activity and holds the old one no more; a panel with a new code follows
        val turnedFrom = controller.get()
        val kept = webView!!
        val dashboard = controller.turn()
        assertTrue(generateSequence(kept.context) { (it as? ContextWrapper)?.baseContext }.none { it === turnedFrom })
        TestAccount.settle {
            webView = dashboard.supportFragmentManager.fragments.singleOrNull()?.view?.let(::findWebView)
            webView !== kept && webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        val url = shadowOf(webView!!).lastLoadedUrl
        assertTrue(url, url.startsWith(StandIns.okonto.panelUrl() + "?"))
        // The code is one O!Konto issued, and the client is the app's: the panel opens with them (once)
        val panel = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, panel.responseCode)
        val page = panel.inputStream.reader().readText()
        assertTrue(page.contains(StandIns.okonto.email))

        // Log out on the panel: its button posts this event, the dashboard closes with RESULT_OK and the app logs out
        assertTrue(page.contains("user_logged_out"))
        dashboard.supportFragmentManager.fragments.filterIsInstance<AccountDashboardFragment>().single()
            .postMessage("""{"eventName":"user_logged_out","eventVersion":"1"}""")
        TestAccount.settle { dashboard.isFinishing }
        shadowOf(main).receiveResult(started, shadowOf(dashboard).resultCode, shadowOf(dashboard).resultIntent)
        val accounts = GlobalContext.get().get<AccountService>()
        TestAccount.settle { accounts.accountEvent.value is UserLoggedOut }
        assertFalse(accounts.isLogged())
    }

    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
