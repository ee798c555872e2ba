/*
 * Handles messages that arrive on a WebMessagePort. Only non-empty data that starts with the
 * marker prefix is accepted; the prefix is stripped and the rest goes to
 * WebViewTracker.handleBridgeJson. All other messages are dropped without logging.
 */
package app.secure;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import app.util2.Logger2;

import com.jalvibex.library.util.StringUtils;

public final class WebMessageListener extends WebMessagePort.WebMessageCallback {
    public final WebViewTracker owner;

    public WebMessageListener(WebViewTracker webViewTracker) {
        this.owner = webViewTracker;
    }

    @Override
    public final void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
        super.onMessage(webMessagePort, webMessage);
        String data = webMessage.getData();
        if (!StringUtils.isNullOrEmpty(data) && data.startsWith("@@BGSMSG@@")) {
            Logger2.debug("n", "WebMessageChannel onMessage received BGSMSG data");
            // The marker is ten characters long, so substring(10) keeps exactly the payload that
            // follows it.
            String substring = data.substring(10);
            this.owner.handleBridgeJson(substring);
        }
    }
}
