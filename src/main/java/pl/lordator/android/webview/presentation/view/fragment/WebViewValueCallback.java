package pl.lordator.android.webview.presentation.view.fragment;

import android.webkit.ValueCallback;

import pl.privozo.onetaudio.core.internal.paywall.PremiumWebViewClient;

/**
 * Callback receiving a string value; depending on its kind the value goes
 * to the web view fragment or to {@link PremiumWebViewClient}.
 */
public final class WebViewValueCallback implements ValueCallback<String> {

    public final int kind;

    public WebViewValueCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(String value) {
        // Kind 0 goes to WebViewFragment. Every other value, negatives included, goes to
        // PremiumWebViewClient.
        switch (kind) {
            case 0:
                WebViewFragment.logJavascriptEvaluated(value);
                break;
            default:
                PremiumWebViewClient.logJavascriptResult(value);
        }
    }

}
