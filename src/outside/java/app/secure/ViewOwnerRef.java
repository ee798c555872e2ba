/*
 * Holds a single final reference to a WebViewTracker and nothing else.
 */
package app.secure;

public final class ViewOwnerRef {
    public final WebViewTracker owner;

    public ViewOwnerRef(WebViewTracker webViewTracker) {
        this.owner = webViewTracker;
    }
}
