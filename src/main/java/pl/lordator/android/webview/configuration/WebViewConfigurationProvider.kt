package pl.lordator.android.webview.configuration

/**
 * Implemented by the Application: WebViewFragment asks it for the configuration of each new
 * web view.
 */
interface WebViewConfigurationProvider {
    fun createWebViewConfiguration(): WebViewConfiguration
}
