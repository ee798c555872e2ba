/*
 * Drives a paywall web page. Before and after each page load, and on every navigation attempt, it
 * runs cookie scripts built from the user's email, login flag and subscription flag. It turns
 * piano-ras links into listener callbacks. Every non-redirect navigation stays inside the client
 * and is reported either as a specific action or as a web link, so the listener decides what gets
 * loaded. Load errors reach the listener, except errors for an unsupported scheme.
 */
package pl.privozo.onetaudio.core.internal.paywall

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber
import pl.privozo.onetaudio.configuration.EvroLioCookies

internal class PremiumWebViewClient(
    private val email: String?,
    private val isLogged: Boolean?,
    private val isSubscriptionActive: Boolean?,
    private var listener: PremiumWebViewClientListener?
) : WebViewClient() {

    private fun handleUri(uri: Uri?): Boolean {
        uri?.let {
            if (uri.scheme == "piano-ras") {
                uri.host?.let { host ->
                    when (host) {
                        "buy" -> {
                            listener?.onPurchaseClicked(uri.toString())
                            return true
                        }
                        "register" -> {
                            listener?.onRegisterClicked()
                            return true
                        }
                        "close" -> {
                            listener?.onCloseClicked()
                            return true
                        }
                        "login" -> {
                            listener?.onLoginClicked()
                            return true
                        }
                        "devicesManagementClose" -> {
                            listener?.onManagementCloseClicked()
                            return true
                        }
                    }
                }
                listener?.onWebLinkClicked(uri.toString())
            } else {
                listener?.onWebLinkClicked(uri.toString())
            }
        }
        return true
    }

    /**
     * Builds the cookie scripts again on each call and runs each one as a separate evaluation;
     * nothing runs when the view or its context is null.
     */
    private fun injectCustomJavaScriptsToWebView(webView: WebView?) {
        val cookies = EvroLioCookies(email, isLogged, isSubscriptionActive)
        webView?.context?.let { context ->
            cookies.getCookiesScript(context).forEach { script ->
                webView.evaluateJavascript("javascript:$script") {
                    Timber.d("Javascript evaluated: %s", it)
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        injectCustomJavaScriptsToWebView(view)
        request?.let {
            // A redirect returns false, so the WebView follows it on its own and the listener gets
            // no callback.
            if (it.isRedirect) return false
        }
        return handleUri(request?.url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        injectCustomJavaScriptsToWebView(view)
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        injectCustomJavaScriptsToWebView(view)
        listener?.onTemplateLoaded()
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (error?.errorCode != ERROR_UNSUPPORTED_SCHEME) {
            listener?.onLoadingError()
        }
        super.onReceivedError(view, request, error)
    }

    companion object {
        /** Logs the result of an injected script; WebViewValueCallback with a non-zero kind calls it. */
        @JvmStatic
        fun logJavascriptResult(result: String?) {
            Timber.d("Javascript evaluated: %s", result)
        }
    }
}
