/*
 * Forwards each scroll change of the tracked view to WebViewTracker.onScrolled with the tracker's
 * current lastScale. The argument order there is x, scale, y, and the old offsets are not passed.
 */
package app.secure;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {
    public final WebViewTracker owner;

    public ScrollListener(WebViewTracker webViewTracker) {
        this.owner = webViewTracker;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        WebViewTracker owner = this.owner;
        owner.onScrolled(scrollX, owner.lastScale, scrollY);
    }
}
