/*
 * Reports web view load failures and request milestones as NetworkEvent records through the
 * EventDispatcher singleton, and drops any event whose URL NetworkFilter rejects.
 * reportWebViewError accepts a null request or a null error, but not both at once.
 */
package network.capture;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.jalvibex.library.network.data.NetworkEventGeneralCustom;
import com.jalvibex.library.network.data.NetworkEventType;
import com.jalvibex.library.network.data.WebViewErrorInfo;
import com.jalvibex.library.serverapi.data.event.NetworkEvent;

import filters.NetworkFilter;

import java.util.Map;

public final class WebViewEvents {
    public static void reportWebViewError(WebResourceRequest request, WebResourceError error, String instanceId) {
        if (request == null && error == null) {
            return;
        }

        // The filter check below comes after the method and URL are copied, so with a null request
        // it sees the URL the event was constructed with.
        NetworkEvent event = new NetworkEvent(instanceId, NetworkEventType.Errors.toString());

        if (request != null) {
            event.method = request.getMethod();
        }
        if (request != null && request.getUrl() != null) {
            event.url = request.getUrl().toString();
        }
        if (!NetworkFilter.isAllowed(event.url)) {
            return;
        }
        if (error != null && error.getDescription() != null) {
            event.error = error.getDescription().toString();
        }

        // Both info parts are built even if request or error is null; without a request the
        // headers are null.
        WebViewErrorInfo errorInfo = new WebViewErrorInfo();
        errorInfo.Request = new WebViewErrorInfo.Request(request);
        errorInfo.Error = new WebViewErrorInfo.Error(error);

        Map<String, String> headers = request == null ? null : request.getRequestHeaders();
        NetworkEventGeneralCustom custom = new NetworkEventGeneralCustom(headers);
        custom.setError(errorInfo);

        event.custom = custom;
        EventDispatcher.getInstance().dispatchEvent(event);
    }

    /**
     * The method is always GET; status 200 is set only for Complete, and other types keep the
     * status as constructed.
     */
    public static void reportRequestEvent(NetworkEventType eventType, String url, String instanceId) {
        if (!NetworkFilter.isAllowed(url)) {
            return;
        }

        NetworkEvent event = new NetworkEvent(instanceId, eventType.toString());
        event.method = "GET";
        event.url = url;
        if (eventType == NetworkEventType.Complete) {
            event.status = 200;
        }

        EventDispatcher.getInstance().dispatchEvent(event);
    }
}
