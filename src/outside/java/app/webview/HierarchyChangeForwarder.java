package app.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.secure.SecureViewTracker;

import app.util2.Logger2;

/**
 * Wraps a group's existing hierarchy listener. It forwards each change to that listener, then
 * instruments added children.
 */
public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    public ViewGroup.OnHierarchyChangeListener delegate;
    public boolean inAdd;
    public boolean inRemove;

    public final void forwardChildAdded(View parent, View child) {
        // Re-entry guard: if the delegate triggers another add while forwarding, the nested call
        // is not forwarded again.
        if (this.inAdd) {
            return;
        }
        this.inAdd = true;
        if (this.delegate != null) {
            this.delegate.onChildViewAdded(parent, child);
        }
        this.inAdd = false;
    }

    public final void forwardChildRemoved(View parent, View child) {
        if (this.inRemove) {
            return;
        }
        this.inRemove = true;
        if (this.delegate != null) {
            this.delegate.onChildViewRemoved(parent, child);
        }
        this.inRemove = false;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        try {
            forwardChildAdded(parent, child);
            SecureViewTracker secure = com.jalvibex.library.c_2.v().D();
            Package childPackage = child.getClass().getPackage();
            // Checked in order: WebViews are hooked, views from payment packages are added as
            // secure, and other groups are instrumented.
            if (child instanceof WebView) {
                secure.hookWebView((WebView) child);
            } else if (HierarchyInstrumenter.isPaymentPackage(childPackage)) {
                secure.addSecureView(child, false, false, true);
            } else if (child instanceof ViewGroup) {
                HierarchyInstrumenter.instrumentHierarchy((ViewGroup) child);
            }
        } catch (Exception | OutOfMemoryError error) {
            Logger2.error("i", "Failed to handle ChildViewAdded event", error);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        try {
            forwardChildRemoved(parent, child);
            // Removed groups get their listeners restored. Exceptions and OutOfMemoryError are
            // logged so the parent's removal is not interrupted.
            if (child instanceof ViewGroup) {
                HierarchyInstrumenter.restoreHierarchyListeners((ViewGroup) child);
            }
        } catch (Exception | OutOfMemoryError error) {
            Logger2.error("i", "Failed to handle ChildViewRemoved event", error);
        }
    }
}
