/*
 * Receives strings that page JavaScript sends through the WebView JavaScript interface, lets the
 * base bridge process them first, then logs and passes the raw string to the owning WebViewTracker
 * for JSON parsing.
 */
package app.secure;

import android.webkit.JavascriptInterface;

import app.util2.Logger2;
import app.webview.DataEntryBridge;

public final class JsBridge extends DataEntryBridge {
    public final WebViewTracker owner;

    public JsBridge(WebViewTracker webViewTracker) {
        this.owner = webViewTracker;
    }

    @Override
    @JavascriptInterface
    public void onDataEntry(String str) {
        super.onDataEntry(str);
        Logger2.debug("n", "JavascriptInterface onDataEntry received BGSMSG data");
        this.owner.handleBridgeJson(str);
    }
}
