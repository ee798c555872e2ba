package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvibex.library.network.data.NetworkEventType;

import network.capture.NetworkEventReporter;
import network.capture.WebViewEvents;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.UUID;

import app.secure.ViewOwnerRef;
import app.secure.WebViewTracker;

import app.util2.Logger2;

/**
 * Wraps an optional delegate. Each callback goes to the delegate when set and otherwise to the
 * WebViewClient defaults. Page-load reporting, touch and zoom gate updates, and script injection
 * are added around that forwarding.
 */
public final class JalvibexWebViewClient extends WebViewClient {
    /**
     * Weakly held and volatile. Readers must handle both a null reference and a cleared referent.
     */
    public volatile WeakReference sessionRef;
    public ViewOwnerRef pageSession;
    public ViewOwnerRef scaleSession;
    public String requestId;
    public String injectScript;
    public WebViewClient delegate;

    /**
     * This older error callback only forwards. Error reporting and the touch gate reset happen in
     * the request-based overload.
     */
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        } else {
            webViewClient.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            return super.shouldInterceptRequest(webView, url);
        }
        return webViewClient.shouldInterceptRequest(webView, url);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // External handling runs before the delegate, so the delegate never sees a URL that was
        // already opened elsewhere.
        if (openExternalUrl(webView, url)) {
            return true;
        }
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return webViewClient.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Appends one statement that sets window.__jalvibex_options. The object is empty,
     * "window.__jalvibex_options={};", unless network capture is on, in which case it carries
     * captureNetwork and maxNetworkBodySize.
     */
    public static void appendOptions(StringBuilder sb) {
        sb.append("window.__jalvibex_options={");
        if (com.jalvibex.library.c_2.v().t().n()) {
            sb.append("captureNetwork: true, maxNetworkBodySize: " + com.jalvibex.library.c_2.v().x());
        }
        sb.append("};");
    }

    /**
     * Only acts when the delegate is exactly the plain WebViewClient class, not a subclass.
     * Returns true only when an activity was started. A bad URI, a missing handler or any other
     * start failure returns false, so normal loading continues.
     */
    public final boolean openExternalUrl(WebView view, String request) {
        if (this.delegate != null && this.delegate.getClass() == WebViewClient.class && request != null) {
            Intent intent;
            try {
                intent = Intent.parseUri(request, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.w("a", "Bad URI " + request + ": " + e.getMessage());
                return false;
            }
            // Adding BROWSABLE and clearing the component and selector keep a component named in
            // the URI from being targeted directly. Only activities that accept browsable links
            // can receive it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.putExtra("com.android.browser.application_id", view.getContext().getPackageName());
            try {
                view.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Log.w("a", "No application can handle " + request);
            } catch (Exception ex) {
                Logger2.error("a", "Failed to start activity.", ex);
            }
        }
        return false;
    }

    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        } else {
            webViewClient.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onFormResubmission(webView, dontResend, resend);
        } else {
            webViewClient.onFormResubmission(webView, dontResend, resend);
        }
    }

    public final void onLoadResource(WebView webView, String url) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onLoadResource(webView, url);
        } else {
            webViewClient.onLoadResource(webView, url);
        }
    }

    public final void onPageCommitVisible(WebView webView, String url) {
        // The probe runs on commit and again on finish. The callback injects only when the probe
        // returns false, so a later run just syncs.
        String script = "(function(){return '__jalvibex_instance' in window;})()";
        webView.evaluateJavascript(script, new InjectScriptCallback(this, webView, null));
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onPageCommitVisible(webView, url);
        } else {
            webViewClient.onPageCommitVisible(webView, url);
        }
    }

    public final void onPageFinished(WebView webView, String url) {
        // requestId pairs this Complete event with the Before event from onPageStarted. Clearing
        // it means a finish without a new start reports nothing.
        if (this.requestId != null) {
            NetworkEventReporter.getInstance().reportWebViewLoad(NetworkEventType.Complete, url, this.requestId);
            this.requestId = null;
        }
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onPageFinished(webView, url);
        } else {
            webViewClient.onPageFinished(webView, url);
        }
        // Each gate is changed under its own lock: zoom is marked loaded and touch is marked no
        // longer loading.
        if (this.pageSession != null) {
            ViewOwnerRef viewOwnerRef = this.pageSession;
            synchronized (viewOwnerRef.owner.zoomGate) {
                viewOwnerRef.owner.zoomGate.setLoaded(true);
            }
            ViewOwnerRef viewOwnerRef2 = this.pageSession;
            synchronized (viewOwnerRef2.owner.touchGate) {
                viewOwnerRef2.owner.touchGate.setLoading(false);
            }
        }
        String script = "(function(){return '__jalvibex_instance' in window;})()";
        webView.evaluateJavascript(script, new InjectScriptCallback(this, webView, null));
    }

    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Each start gets a fresh id. A start with no finish is simply overwritten by the next
        // start.
        this.requestId = UUID.randomUUID().toString();
        NetworkEventReporter.getInstance().reportWebViewLoad(NetworkEventType.Before, url, this.requestId);
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onPageStarted(webView, url, bitmap);
        } else {
            webViewClient.onPageStarted(webView, url, bitmap);
        }
        if (this.pageSession != null) {
            ViewOwnerRef viewOwnerRef = this.pageSession;
            // Set after the delegate runs. It is cleared in onPageFinished, onReceivedHttpError
            // and the request-based onReceivedError.
            synchronized (viewOwnerRef.owner.touchGate) {
                viewOwnerRef.owner.touchGate.setLoading(true);
            }
        }
    }

    public final void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        } else {
            webViewClient.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        } else {
            webViewClient.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }
    }

    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        } else {
            webViewClient.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
        if (this.pageSession != null && webResourceRequest.isForMainFrame()) {
            ViewOwnerRef viewOwnerRef = this.pageSession;
            synchronized (viewOwnerRef.owner.touchGate) {
                viewOwnerRef.owner.touchGate.setLoading(false);
            }
        }
    }

    public final void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedLoginRequest(webView, realm, account, args);
        } else {
            webViewClient.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else {
            webViewClient.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // An error that arrives before any page start still gets an id, so the error event can be
        // reported.
        boolean mainFrame = webResourceRequest.isForMainFrame();
        if (this.requestId == null && mainFrame) {
            this.requestId = UUID.randomUUID().toString();
        }
        NetworkEventReporter.getInstance();
        String errorRequestId = mainFrame ? this.requestId : UUID.randomUUID().toString();
        // Reporting runs only when t() is non-null and t().n() holds. Failures, including
        // OutOfMemoryError, are caught so the delegate is still called.
        if (com.jalvibex.library.c_2.v().t() != null) {
            try {
                if (com.jalvibex.library.c_2.v().t().n()) {
                    WebViewEvents.postError(webResourceRequest, webResourceError, errorRequestId);
                }
            } catch (Exception | OutOfMemoryError error) {
                Logger2.error("i", "postWebViewError() method failed", error);
            }
        }
        // Cleared after a main-frame error so the following onPageFinished reports no Complete for
        // the failed load.
        if (mainFrame) {
            this.requestId = null;
        }
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        } else {
            webViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
        }
        if (this.pageSession != null && mainFrame) {
            ViewOwnerRef viewOwnerRef = this.pageSession;
            synchronized (viewOwnerRef.owner.touchGate) {
                viewOwnerRef.owner.touchGate.setLoading(false);
            }
        }
    }

    public final void onScaleChanged(WebView webView, float oldScale, float newScale) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onScaleChanged(webView, oldScale, newScale);
        } else {
            webViewClient.onScaleChanged(webView, oldScale, newScale);
        }
        // A scale change is reported as a scroll with the current offsets and the new scale. The
        // argument order is x, scale, y. Nothing is reported once the view has been collected.
        if (this.scaleSession != null) {
            ViewOwnerRef ownedScaleSession = this.scaleSession;
            View view = (View) ownedScaleSession.owner.viewRef.get();
            if (view != null) {
                WebViewTracker tracker = ownedScaleSession.owner;
                int scrollX = view.getScrollX();
                int scrollY = view.getScrollY();
                tracker.onScrolled(scrollX, newScale, scrollY);
            }
        }
    }

    public final void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onTooManyRedirects(webView, cancelMsg, continueMsg);
        } else {
            webViewClient.onTooManyRedirects(webView, cancelMsg, continueMsg);
        }
    }

    public final void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            super.onUnhandledKeyEvent(webView, keyEvent);
        } else {
            webViewClient.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    public final boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }
        return webViewClient.shouldOverrideKeyEvent(webView, keyEvent);
    }

    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        return webViewClient.shouldInterceptRequest(webView, webResourceRequest);
    }

    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (openExternalUrl(webView, request.getUrl().toString())) {
            return true;
        }
        WebViewClient webViewClient = this.delegate;
        if (webViewClient == null) {
            return super.shouldOverrideUrlLoading(webView, request);
        }
        return webViewClient.shouldOverrideUrlLoading(webView, request);
    }
}
