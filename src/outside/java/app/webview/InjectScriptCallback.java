package app.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import com.jalvibex.library.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import app.secure.WebMessageListener;
import app.secure.WebViewTracker;

import app.util2.Logger2;

import org.apache.commonscopy.io.IOUtils;

/**
 * Receives the answer to the '__jalvibex_instance' probe. "false" means the page has no instance
 * yet, so the script is injected. Any other answer tells the existing instance to sync.
 */
public final class InjectScriptCallback implements ValueCallback {
    public final JalvibexWebViewClient client;
    public final WebView webView;
    public final WebViewTracker session;

    public InjectScriptCallback(JalvibexWebViewClient client, WebView webView, WebViewTracker session) {
        this.client = client;
        this.webView = webView;
        this.session = session;
    }

    @Override
    public final void onReceiveValue(Object value) {
        if ("false".equalsIgnoreCase((String) value)) {
            JalvibexWebViewClient jalvibexWebViewClient = this.client;
            // The script is read from raw resources once and cached on the client. A failed read
            // leaves it null, so the next false probe retries.
            if (jalvibexWebViewClient.injectScript == null) {
                try {
                    StringBuilder sb = new StringBuilder();
                    // Options are prepended so their assignment runs before the script text in the
                    // same evaluation.
                    JalvibexWebViewClient.appendOptions(sb);
                    int jalvibex_inject_script = R.raw.jalvibex_inject_script;
                    try (InputStream stream = com.jalvibex.library.c_2.v().i().getResources().openRawResource(jalvibex_inject_script)) {
                        jalvibexWebViewClient.injectScript = sb.append(IOUtils.toString(stream, Charset.defaultCharset())).toString();
                    }
                } catch (IOException e) {
                    Logger2.error("a", "Failed to load jalvibex_inject_hidden_view", e);
                }
            }
            if (jalvibexWebViewClient.injectScript != null) {
                String script = jalvibexWebViewClient.injectScript;
                WebView webView = this.webView;

                webView.evaluateJavascript(script, null);

                JalvibexWebViewClient jalvibexWebViewClient2 = this.client;
                WebViewTracker session = this.session;
                // Without a session passed in, this falls back to the client's weakly held one,
                // which may already be cleared.
                if (session == null) {
                    session = jalvibexWebViewClient2.sessionRef == null ? null : (WebViewTracker) jalvibexWebViewClient2.sessionRef.get();
                }
                // The channel is set up once per session. A non-null ports array skips setup on
                // later injections.
                if (session != null && session.ports == null) {
                    View view = (View) session.viewRef.get();
                    if (view != null) {
                        WebView webView2 = (WebView) view;
                        try {
                            session.ports = webView2.createWebMessageChannel();
                        } catch (Throwable error) {
                            Logger2.error("n", "Failed to create a message channel with WebView", error);
                        }
                        // If channel creation failed, ports stays null and nothing is posted.
                        // Otherwise port 0 stays here for incoming messages and port 1 is handed
                        // to the page with the init message.
                        if (session.ports != null && session.ports.length > 1) {
                            try {
                                session.ports[0].setWebMessageCallback(new WebMessageListener(session));
                                webView2.postWebMessage(new WebMessage("@@BGSMSG@@-COMMINIT", new WebMessagePort[]{session.ports[1]}), Uri.EMPTY);
                            } catch (Throwable error) {
                                Logger2.error("n", "Failed to initialize a message channel with WebView", error);
                            }
                        }
                    }
                }
            }
        } else {
            this.webView.evaluateJavascript("(function() { window.__jalvibex_instance.sync(); })()", null);
        }
    }
}
