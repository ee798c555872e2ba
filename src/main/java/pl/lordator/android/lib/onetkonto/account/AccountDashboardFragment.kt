/*
 * Shows an account dashboard page in a WebView that may load only account-domain URLs, and closes
 * through the delegate when the page reports a logout. Allowed URLs go to the presenter, which
 * calls back into the client's show. Page messages arrive through postMessage, and a logout
 * reaches dismiss on the main thread.
 */
package pl.lordator.android.lib.onetkonto.account

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.lordator.android.webview.presentation.view.fragment.WebViewFragment
import java.io.IOException

class AccountDashboardFragment : WebViewFragment() {

    private val presenter = AccountDashboardPresenter()
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AccountDashboardEvent::class.java)

    init {
        // hides the progress bar
        isProgressBarVisible = false
    }

    var delegate: AccountDashboardFragmentDelegate? = null

    override fun initializeWebViewClient(webView: WebView) {
        webView.addJavascriptInterface(this, "OKONTO")
        webView.webViewClient = AccountDashboardWebViewClient(webView)
    }

    override fun onDestroy() {
        delegate = null
        super.onDestroy()
    }

    inner class AccountDashboardWebViewClient(private val webView: WebView) : WebViewClientImpl(), AccountDashboardView {

        init {
            // The presenter keeps this client as its view, so initialize and dismiss call back
            // into it.
            presenter.setView(this)
        }

        override fun showError(error: Any) {
        }

        override fun dismiss() {
            delegate?.onAccountDashboardClosed()
        }

        override fun show(url: String) {
            super.shouldOverrideUrlLoading(webView, url)
        }

        /**
         * Returns false so the WebView loads an account URL after passing it through the presenter
         * to show. Returns true to block every other URL, including one with no host.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (isAccountHost(url)) {
                presenter.initialize(url)
                false
            } else {
                true
            }
        }

        /**
         * Matches the exact host or any subdomain of it. The leading dot makes a host that only
         * ends in the same letters fail.
         */
        private fun isAccountHost(url: String): Boolean {
            val host = Uri.parse(url).host ?: return false
            return host.equals("konto.privozo.pl", ignoreCase = true) ||
                host.endsWith(".konto.privozo.pl", ignoreCase = true)
        }
    }

    /**
     * Runs on a WebView thread, not the UI thread, so a logout is posted to the main looper before
     * the presenter dismisses.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun postMessage(json: String) {
        val event = adapter.fromJson(json) as AccountDashboardEvent?
        when (event?.eventName) {
            "user_logged_out" -> Handler(Looper.getMainLooper()).post { presenter.dismiss() }
        }
    }
}
