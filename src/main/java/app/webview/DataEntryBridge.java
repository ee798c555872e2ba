package app.webview;

import android.webkit.JavascriptInterface;

public abstract class DataEntryBridge {
    /**
     * Exposed to page JavaScript. The default body does nothing, so subclasses override it to
     * receive entries.
     */
    @JavascriptInterface
    public void onDataEntry(String data) {
    }
}
