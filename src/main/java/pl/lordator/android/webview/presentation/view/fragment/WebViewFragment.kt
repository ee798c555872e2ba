/*
 * Hosts one WebView that is created in onCreate and kept across activity recreation, being
 * reattached to each new view hierarchy and each new activity context. The url, optional inline
 * HTML and display flags come from the argument bundle built by createArguments. The host
 * application supplies a WebViewConfiguration, and the arguments can override its toolbar space
 * and zoom values. Loading runs from loadWebPage through the WebViewClientImpl callbacks, which
 * set isWebViewFinished and isWebContentVisible to choose between showing the page and showing the
 * error view, while the chrome client drives the progress spinner. The hosting activity must
 * implement OnWebViewListener and receives start, success, error, finish and new-window events.
 */
package pl.lordator.android.webview.presentation.view.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import pl.lordator.android.webview.configuration.WebViewConfiguration
import pl.lordator.android.webview.configuration.WebViewConfigurationProvider
import pl.lordator.android.webview.databinding.FragmentWebViewBinding
import pl.lordator.android.lib.errorview.RetryButtonListener
import java.net.URISyntaxException
import app.log.Logger2
import pl.lordator.android.lib.errorview.ErrorView
import pl.privozo.onetaudio.R

@Suppress("TooManyFunctions")
open class WebViewFragment : Fragment(), RetryButtonListener {

    /**
     * Holds a default configuration until onCreate replaces it with the application's; the
     * settings getters below read whichever one is current.
     */
    private var webViewConfiguration = WebViewConfiguration()

    /**
     * Assigned in onCreate and kept until onDestroy, while the views below are reassigned in each
     * onCreateView of the retained instance.
     */
    private lateinit var webView: WebView
    private lateinit var webViewContainer: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressSpinner: ProgressBar
    private lateinit var space: View
    private lateinit var errorView: ErrorView
    /**
     * Read only in onCreateView through applyProgressBarVisibility, so a later change takes effect
     * only when the view is created again.
     */
    var isProgressBarVisible: Boolean = false
    private lateinit var paywallView: FrameLayout

    /**
     * Set false by onPageStarted and true by onPageFinished; once true, onReceivedError no longer
     * shows the error view.
     */
    var isWebViewFinished: Boolean = false
    /**
     * Becomes true only in onPageCommitVisible and is reset by loadWebPage and retry;
     * onPageFinished shows the page and reports success only while it is true.
     */
    var isWebContentVisible: Boolean = false
    /**
     * When false, onViewCreated skips the first load and the caller must call loadWebPage itself.
     */
    var shouldLoadUrlInstantly: Boolean = true
    /**
     * Sent with every loadUrl call from loading, retrying and in-page navigation, but not with
     * inline HTML loaded through loadDataWithBaseURL.
     */
    var extraHeaders: Map<String, String> = emptyMap()

    /**
     * Set from the attaching context and cleared in onDetach, so every notify method tolerates
     * null between detach and the next attach.
     */
    private var onWebViewListener: OnWebViewListener? = null

    @Suppress("LongParameterList")
    companion object {
        const val BUNDLE_MOBILE_VIEW_PORT = "mobile_view_port"
        const val BUNDLE_KEY_URL = "url"
        const val BUNDLE_WEB_PAGE_DATA = "web_page_data"
        const val BUNDLE_KEY_TOOLBAR_AREA_VISIBILITY = "toolbar_area_visibility"
        const val BUNDLE_KEY_ZOOM_ENABLE = "zoom_enable"
        const val BUNDLE_KEY_ZOOM_BUTTON_VISIBLE = "zoom_visible"
        const val BUNDLE_KEY_FULL_SCREEN = "full_screen"
        const val BUNDLE_KEY_PAYWALL_ENABLED = "paywall_enabled"
        const val BUNDLE_KEY_PAYWALL_VARIANT = "paywall_variant"
        private const val UTF_8 = "UTF-8"
        private const val CLEAR_VIEW = "about:blank"
        private const val PROGRESS_BAR_Y_SCALE = 3.0f
        private const val MAX_PROGRESS = 100
        private const val USER_AGENT_SUFFIX = " EmbeddedBrowser"

        /** Logs the result of an injected script; WebViewValueCallback(0) calls it. */
        @JvmStatic
        fun logJavascriptEvaluated(result: String?) {
            Logger2.info("Javascript evaluated: %s", result)
        }

        /**
         * Of the keys written here, the class itself reads only the url and the full-screen flag.
         */
        @JvmStatic
        fun createArguments(url: String, paywallEnabled: Boolean, paywallVariant: String, fullScreen: Boolean): Bundle =
            Bundle().apply {
                putString(BUNDLE_KEY_URL, url)
                putBoolean(BUNDLE_KEY_PAYWALL_ENABLED, paywallEnabled)
                putString(BUNDLE_KEY_PAYWALL_VARIANT, paywallVariant)
                putBoolean(BUNDLE_KEY_FULL_SCREEN, fullScreen)
            }

        /**
         * A null data means the url is fetched; a non-null one is rendered as HTML with the url as
         * base. isMobileViewPort true turns off wide view port and overview mode through
         * shouldViewPortBeFullScreen.
         */
        @Suppress("LongParameterList")
        @JvmStatic
        @JvmOverloads
        fun createArguments(
            url: String,
            toolbarAreaVisibility: Boolean,
            zoomEnable: Boolean,
            zoomButtonVisible: Boolean,
            data: String? = null,
            isMobileViewPort: Boolean = false,
            fullScreen: Boolean = false
        ): Bundle = Bundle().apply {
            putString(BUNDLE_KEY_URL, url)
            putBoolean(BUNDLE_KEY_TOOLBAR_AREA_VISIBILITY, toolbarAreaVisibility)
            putBoolean(BUNDLE_KEY_ZOOM_ENABLE, zoomEnable)
            putBoolean(BUNDLE_KEY_ZOOM_BUTTON_VISIBLE, zoomButtonVisible)
            putString(BUNDLE_WEB_PAGE_DATA, data)
            putBoolean(BUNDLE_MOBILE_VIEW_PORT, isMobileViewPort)
            putBoolean(BUNDLE_KEY_FULL_SCREEN, fullScreen)
        }
    }

    /**
     * Implemented by the hosting activity, which onAttach enforces; only onWebViewRequestNewWindow
     * has no default body.
     */
    interface OnWebViewListener {

        fun onWebViewRequestNewWindow(url: String)

        fun onWebViewStartLoading(urlToArticle: String) {
            // do nothing, override if needed
        }

        fun onWebViewLoadedSuccess(urlToArticle: String) {
            // do nothing, override if needed
        }

        fun onWebViewLoadedError(urlToArticle: String) {
            // do nothing, override if needed
        }

        fun onWebViewFinishLoading() {
            // do nothing, override if needed
        }
    }

    private val webPageData: String?
        get() = requireArguments().getString(BUNDLE_WEB_PAGE_DATA, null)

    private val fullScreen: Boolean
        get() = requireArguments().getBoolean(BUNDLE_KEY_FULL_SCREEN, false)

    /**
     * Falls back to an empty string, which hasUrl treats as having no url.
     */
    private val url: String
        get() = requireArguments().getString(BUNDLE_KEY_URL, "")

    /**
     * Lets callers check first, because methods such as onBackPressed touch webView and throw
     * before onCreate has assigned it.
     */
    val isWebViewInitialized: Boolean
        get() = this::webView.isInitialized

    private val stateSaving: Boolean
        get() = webViewConfiguration.webViewSettings.stateSavingEnable

    private val builtInZoom: Boolean
        get() = webViewConfiguration.webViewSettings.builtInZoomEnable

    private val shouldUseCache: Boolean
        get() = webViewConfiguration.webViewSettings.shouldUseCache

    private val isForceDarkEnabled: Boolean
        get() = webViewConfiguration.webViewSettings.isForceDarkEnabled

    private val zoomButton: Boolean
        get() = webViewConfiguration.webViewSettings.isDisplayZoomControlsEnable

    /**
     * Inverts the mobile view port flag: a missing flag reads as false and gives true, so wide
     * view port is on by default.
     */
    private val shouldViewPortBeFullScreen: Boolean
        get() = !requireArguments().getBoolean(BUNDLE_MOBILE_VIEW_PORT, false)

    /**
     * True only for a non-empty url argument; it gates loading, retrying and the start, success
     * and error notifications.
     */
    private val hasUrl: Boolean
        get() = requireArguments().containsKey(BUNDLE_KEY_URL) && url.isNotEmpty()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After recreation the retained web view's wrapper is pointed at the new activity; the
        // cast holds because onCreate built the web view on a MutableContextWrapper. On the first
        // attach webView is not yet assigned, so this is skipped.
        if (::webView.isInitialized) (webView.context as MutableContextWrapper).baseContext = context

        try {
            // Rethrows with the activity's class name, so a host without the listener fails at
            // attach time.
            onWebViewListener = context as OnWebViewListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity().javaClass.simpleName} " +
                    "must implement OnWebViewFragmentListener")
        }
    }

    /**
     * Returns true when the web view consumed the press by moving back in its history; false
     * leaves the press to the caller.
     */
    fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the web view and its loaded page, across activity
        // recreation; onCreate and onDestroy then run once for the retained instance.
        retainInstance = true
        // Must come before the settings calls below, which read this configuration; the
        // application must implement WebViewConfigurationProvider.
        webViewConfiguration = createWebViewConfiguration2()
        // The retained web view is handed the activity of each attach (see onAttach), so it
        // does not keep a destroyed one.
        webView = WebView(MutableContextWrapper(requireContext()))
        initializeWebViewSettings(webView)
        initializeWebViewClient(webView)
        setChromeClient(webView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentWebViewBinding =
            FragmentWebViewBinding.inflate(inflater, container, false)

        webViewContainer = fragmentWebViewBinding.webViewContainer
        progressBar = fragmentWebViewBinding.progressBar
        applyProgressBarVisibility(progressBar)
        progressSpinner = fragmentWebViewBinding.progressSpinner
        space = fragmentWebViewBinding.space
        errorView = fragmentWebViewBinding.webViewError.apply {
            setMessage(getString(R.string.webview_error_message))
        }
        paywallView = fragmentWebViewBinding.paywallView
        errorView.setRetryButtonCallback(this)
        @Suppress("DEPRECATION")
        webView.setBackgroundColor(webView.resources.getColor(R.color.webview_background_color))
        webViewContainer.addView(webView)
        // Thickens the bar threefold and sets the maximum to 100, matching the 0 to 100 progress
        // WebChromeClient reports.
        progressBar.scaleY = PROGRESS_BAR_Y_SCALE
        progressBar.max = MAX_PROGRESS
        // In full-screen mode the bottom margins from the layout are cleared on the container,
        // error view and progress bar.
        if (fullScreen) resetBottomMargins()
        return fragmentWebViewBinding.root
    }

    override fun onDestroy() {
        // Runs only when the retained fragment is finally destroyed, releasing the web view it
        // created.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the retained web view so the next onCreateView can add it again.
        webViewContainer.removeAllViews()
        super.onDestroyView()
    }

    override fun onDetach() {
        onWebViewListener = null
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment's pause and resume to the web view.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    /**
     * Retries the url fetch with headers, even if inline HTML was supplied first. The error view
     * hides at once, while the web view stays hidden until onPageFinished sees newly committed
     * content.
     */
    override fun onRetryButtonClicked() {
        if (hasUrl) {
            webView.loadUrl(url, extraHeaders)
            isWebContentVisible = false
            errorView.isVisible = false
            updateSpaceVisibility()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves web view history only when the configuration enables it; onViewCreated restores it
        // under the same condition.
        if (stateSaving) {
            webView.saveState(outState)
        }
    }

    fun onShareAction() {
        ShareHelper.shareUrl(requireContext(), url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSpaceVisibility()
        // Sent for every created view, including re-creation of a retained instance whose page is
        // already loaded.
        notifyWebViewStartLoading()
        if (savedInstanceState != null && stateSaving) {
            webView.restoreState(savedInstanceState)
        }
        // webView.url is null only before anything has been loaded or restored, so a retained or
        // restored page is kept instead of reloaded.
        if (webView.url == null && shouldLoadUrlInstantly) loadWebPage()
    }

    /**
     * Swaps the web view container for the paywall; the error view and progress indicators are
     * left as they are.
     */
    fun showPaywall() {
        paywallView.visibility = View.VISIBLE
        webViewContainer.visibility = View.GONE
    }

    fun hidePaywall() {
        paywallView.visibility = View.GONE
        webViewContainer.visibility = View.VISIBLE
    }

    /**
     * Open so subclasses can change settings; onCreate calls it once, after the configuration is
     * loaded.
     */
    @Suppress("ComplexMethod")
    open fun initializeWebViewSettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true

            // Force dark needs API 29 or later and follows the night mode of the context at the
            // time these settings are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isForceDarkEnabled) {
                val flag = webView.context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK
                forceDark = if (flag == Configuration.UI_MODE_NIGHT_YES) {
                    WebSettings.FORCE_DARK_ON
                } else {
                    WebSettings.FORCE_DARK_OFF
                }
            }

            cacheMode = if (shouldUseCache) {
                WebSettings.LOAD_DEFAULT
            } else {
                WebSettings.LOAD_NO_CACHE
            }
            domStorageEnabled = true
            setSupportZoom(true)
            // Window opening is enabled so window.open and links targeting new windows reach
            // WebViewChromeClient.onCreateWindow instead of loading in place.
            javaScriptCanOpenWindowsAutomatically = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            builtInZoomControls = builtInZoom
            displayZoomControls = zoomButton
            useWideViewPort = shouldViewPortBeFullScreen
            loadWithOverviewMode = shouldViewPortBeFullScreen
            defaultTextEncodingName = UTF_8
            // Appends the suffix to the default user agent; since onCreate runs once per instance,
            // it is appended once.
            userAgentString = userAgentString + USER_AGENT_SUFFIX
            setSupportMultipleWindows(true)
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    }

    open fun initializeWebViewClient(webView: WebView) {
        webView.webViewClient = WebViewClientImpl()
    }

    private fun setChromeClient(webView: WebView) {
        webView.webChromeClient = WebViewChromeClient()
    }

    /**
     * The cast throws ClassCastException if the application does not implement
     * WebViewConfigurationProvider; argument overrides are applied on top of what it returns.
     */
    private fun createWebViewConfiguration2(): WebViewConfiguration {
        val webViewConfigurationProvider: WebViewConfigurationProvider =
            requireActivity().run {
                application as WebViewConfigurationProvider
            }
        return webViewConfigurationProvider.createWebViewConfiguration().apply {
            applyToolbarAreaVisibility(this)
            applyZoomSettings(this)
        }
    }

    private fun applyToolbarAreaVisibility(webViewConfiguration: WebViewConfiguration) {
        @Suppress("DEPRECATION")
        arguments?.apply {
            // Overrides only when the key is present, so arguments from the paywall
            // createArguments keep the configuration's value.
            if (containsKey(BUNDLE_KEY_TOOLBAR_AREA_VISIBILITY)) {
                val toolbarVisibility = getBoolean(BUNDLE_KEY_TOOLBAR_AREA_VISIBILITY)
                webViewConfiguration.toolbarArea.isVisible = toolbarVisibility
            }
        }
    }

    private fun applyZoomSettings(webViewConfiguration: WebViewConfiguration) {
        @Suppress("DEPRECATION")
        arguments?.apply {
            // The zoom button flag is read only when the zoom enable key is present; the second
            // createArguments writes both.
            if (containsKey(BUNDLE_KEY_ZOOM_ENABLE)) {
                val zoomEnabled = getBoolean(BUNDLE_KEY_ZOOM_ENABLE)
                val zoomButtonVisible = getBoolean(BUNDLE_KEY_ZOOM_BUTTON_VISIBLE)
                webViewConfiguration.webViewSettings.apply {
                    isZoomEnabled = zoomEnabled
                    isZoomButtonVisible = zoomButtonVisible
                }
            }
        }
    }

    private fun updateSpaceVisibility() {
        // The space reserves room for the toolbar area and is shown exactly when the configuration
        // marks that area visible.
        space.isVisible = webViewConfiguration.toolbarArea.isVisible
    }

    private fun resetBottomMargins() {
        webViewContainer.clearBottomMargin()
        errorView.clearBottomMargin()
        progressBar.clearBottomMargin()
    }

    /**
     * Changes the params object in place without requesting a layout; here it runs in
     * onCreateView, before the view is first laid out. The cast requires the parent to use margin
     * layout params.
     */
    private fun View.clearBottomMargin() {
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = 0
    }

    fun clearWebView() {
        // Loads a blank page; history is not cleared, so back navigation can still return to
        // earlier pages.
        webView.loadUrl(CLEAR_VIEW)
    }

    fun loadWebPage() {
        isWebContentVisible = false
        if (hasUrl) {
            // Back history is cleared before each new load started from here.
            webView.clearHistory()
            val data = webPageData
            if (data != null) {
                // Inline HTML gets the url as base so relative links and resources resolve against
                // it.
                webView.loadDataWithBaseURL(url, data, "text/html", UTF_8, null)
            } else {
                webView.loadUrl(url, extraHeaders)
            }
        } else {
            // With no url nothing is loaded and the error view is shown; the listener hears
            // nothing, because notifyWebViewLoadedError also requires hasUrl.
            notifyWebViewLoadedError()
            showErrorView()
        }
    }

    private fun showErrorView() {
        webView.isVisible = false
        errorView.isVisible = true
        // The space is hidden with the error view whatever the toolbar setting; showWebView
        // restores it.
        space.isVisible = false
    }

    private fun showWebView() {
        webView.isVisible = true
        errorView.isVisible = false
        updateSpaceVisibility()
    }

    fun hideProgressBar() {
        progressBar.isVisible = false
    }

    private fun applyProgressBarVisibility(progressBar: ProgressBar) {
        progressBar.isVisible = isProgressBarVisible
    }

    fun showProgressBar() {
        progressBar.isVisible = true
    }

    fun showProgressSpinner() {
        progressSpinner.isVisible = true
    }

    fun hideProgressSpinner() {
        progressSpinner.isVisible = false
    }

    /**
     * The spinner appears at a value from 1 to 99 while hidden, then hides and reports finish at
     * 100 while visible. For example 10 shows it, 60 only updates it, and 100 hides it and
     * notifies. A 100 with no earlier value in range sends no finish event, and 0 changes nothing.
     */
    private fun updateProgress(progress: Int) {
        when {
            isProgressStarted(progress) -> showProgressSpinner()
            isProgressFinished(progress) -> {
                hideProgressSpinner()
                notifyWebViewFinishLoading()
            }
        }
        progressSpinner.progress = progress
    }

    private fun isProgressStarted(progress: Int) = progress in 1..(MAX_PROGRESS - 1)
            && progressSpinner.isGone

    private fun isProgressFinished(progress: Int) = progress == MAX_PROGRESS
            && progressSpinner.isVisible

    private fun openExternalUrl(url: String): Boolean {
        try {
            // URI_INTENT_SCHEME parses intent URIs as well as plain schemes such as tel or mailto
            // into an Intent.
            val intent: Intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                // Only activities that accept browsable links can receive a page's link, not a
                // component or selector that the link names.
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            }
            startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            Logger2.errorWithThrowable("Couldn't open url: %s", e, url)
        } catch (e: SecurityException) {
            Logger2.errorWithThrowable("Couldn't open url: %s", e, url)
        } catch (e: URISyntaxException) {
            Logger2.errorWithThrowable("Couldn't open url: %s", e, url)
        }
        return false
    }

    /**
     * Each configured script runs with a javascript prefix, and a null view runs none. It is
     * called at page start, page finish and each overridden navigation, so a script can run
     * several times for one page.
     */
    fun injectCustomJavaScriptsToWebView(view: WebView?) {
        webViewConfiguration.customJavaScripts.forEach { javascript ->
            view?.evaluateJavascript("javascript:$javascript", WebViewValueCallback(0))
        }
    }

    private fun notifyWebViewStartLoading() {
        onWebViewListener?.run {
            if (hasUrl) onWebViewStartLoading(url)
        }
    }

    private fun notifyWebViewLoadedSuccess() {
        onWebViewListener?.run {
            if (hasUrl) onWebViewLoadedSuccess(url)
        }
    }

    private fun notifyWebViewLoadedError() {
        onWebViewListener?.run {
            if (hasUrl) onWebViewLoadedError(url)
        }
    }

    private fun notifyWebViewFinishLoading() {
        // Unlike the other notifications, finish and new-window events are sent without checking
        // hasUrl.
        onWebViewListener?.onWebViewFinishLoading()
    }

    private fun notifyWebViewRequestNewWindow(url: String) {
        onWebViewListener?.onWebViewRequestNewWindow(url)
    }

    object ShareHelper {
        private val TAG = ShareHelper::class.java.simpleName

        /**
         * A null or empty url does nothing; a missing share target is only logged.
         */
        fun shareUrl(context: Context, url: String?) {
            if (!url.isNullOrEmpty()) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, url)
                }
                try {
                    context.startActivity(
                        Intent.createChooser(
                            sendIntent,
                            context.getString(R.string.webview_action_share)
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    Log.e(TAG, "", anfe)
                }
            }
        }
    }

    /**
     * Open so a subclass installed through initializeWebViewClient can extend it; inner so it can
     * read and set the fragment's load flags.
     */
    open inner class WebViewClientImpl : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            injectCustomJavaScriptsToWebView(view)
            isWebViewFinished = false
        }

        override fun onPageFinished(view: WebView, url: String) {
            injectCustomJavaScriptsToWebView(view)
            isWebViewFinished = true
            if (isWebContentVisible) {
                notifyWebViewLoadedSuccess()
                showWebView()
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            isWebContentVisible = true
        }

        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            // Shows the error only before content has committed and before the page has finished;
            // afterwards, errors reported for the page's resources leave the visible page in
            // place.
            if (!isWebContentVisible && !isWebViewFinished) {
                notifyWebViewLoadedError()
                showErrorView()
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            injectCustomJavaScriptsToWebView(webView)
            // Web-style urls load in this web view with the extra headers; anything else goes to
            // openExternalUrl. Both branches return true, so the web view never navigates on its
            // own, and a failed external open is only logged.
            return if (Patterns.WEB_URL.matcher(url).matches()) {
                webView.loadUrl(url, extraHeaders)
                true
            } else {
                openExternalUrl(url)
                true
            }
        }

    }

    inner class WebViewChromeClient : WebChromeClient() {

        /**
         * Logs each console message at the level matching its severity, then defers to the default
         * handling.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            with(consoleMessage) {
                when (this.messageLevel()) {
                    ConsoleMessage.MessageLevel.ERROR -> Logger2.error(
                        "Message from console: %s", this.message()
                    )
                    ConsoleMessage.MessageLevel.WARNING -> Logger2.warn(
                        "Message from console: %s", this.message()
                    )
                    else -> Logger2.debug("Message from console: %s", this.message())
                }
            }
            return super.onConsoleMessage(consoleMessage)
        }

        override fun onCreateWindow(
            webView: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {

            @Suppress("DEPRECATION")
            webView?.run {
                // requestFocusNodeHref puts the focused link's url into the message data; if that
                // is empty, the hit test result's extra is used instead.
                val message = handler?.obtainMessage()
                requestFocusNodeHref(message)
                var newWebViewUrl = message?.data?.getString("url")
                if (newWebViewUrl.isNullOrEmpty()) newWebViewUrl = hitTestResult.extra

                // Both branches return the default WebChromeClient result, false, so no new window
                // is created; a found url is only passed to the listener.
                return when {
                    newWebViewUrl.isNullOrEmpty() -> super.onCreateWindow(
                        this, isDialog, isUserGesture, resultMsg
                    )
                    else -> {
                        notifyWebViewRequestNewWindow(newWebViewUrl)
                        super.onCreateWindow(
                            this, isDialog, isUserGesture, resultMsg
                        )
                    }
                }
            }
            // Reached only when no web view was passed in.
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Progress drives only the spinner, not the horizontal progress bar.
            updateProgress(newProgress)
        }
    }
}
