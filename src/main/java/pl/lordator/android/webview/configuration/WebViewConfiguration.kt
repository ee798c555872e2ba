package pl.lordator.android.webview.configuration

/**
 * How WebViewFragment sets up its WebView. The application supplies one through
 * WebViewConfigurationProvider; the fragment's arguments may then change the toolbar area and
 * the zoom settings of that instance.
 */
class WebViewConfiguration(
    val webViewConfiguration: Settings = Settings(),
    val webViewSettings: WebViewSettings = WebViewSettings(),
    val toolbarArea: ToolbarArea = ToolbarArea(),
    val customJavaScripts: List<String> = emptyList()
) {

    /** Features of the web view screen around the page. */
    data class Settings(
        val isShareButtonEnabled: Boolean = true,
        val isJavaScriptOpenWindowsAllowed: Boolean = false,
        val isJavaScriptBridgeEnabled: Boolean = false
    )

    /** Settings applied to the WebView itself. */
    class WebViewSettings(
        var stateSavingEnable: Boolean = true,
        var builtInZoomEnable: Boolean = false,
        var shouldUseCache: Boolean = true,
        var isForceDarkEnabled: Boolean = false,
        var isDisplayZoomControlsEnable: Boolean = false
    ) {
        /** Pinch zoom; the same switch as builtInZoomEnable. */
        var isZoomEnabled: Boolean
            get() = builtInZoomEnable
            set(value) {
                builtInZoomEnable = value
            }

        /** On-screen zoom buttons; the same switch as isDisplayZoomControlsEnable. */
        var isZoomButtonVisible: Boolean
            get() = isDisplayZoomControlsEnable
            set(value) {
                isDisplayZoomControlsEnable = value
            }
    }

    /** The space kept for a toolbar above the page. */
    class ToolbarArea(var isVisible: Boolean = true)
}
