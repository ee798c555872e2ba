/*
 * Walks a view tree, hooking each WebView and registering views from two payment-SDK package
 * prefixes with a SecureViewTracker, and recursing into other ViewGroups. Up to API 28, each
 * visited ViewGroup's current hierarchy-change listener is read by reflection and wrapped in a
 * HierarchyChangeForwarder. restoreHierarchyListeners later swaps the original listeners back.
 * Reflected members are cached in ReflectionCache. A reflection error sets reflectionUnavailable,
 * which stops further listener reading and wrapping for the life of the process.
 */
package app.webview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.secure.SecureViewTracker;
import app.util2.Logger2;
import app.util2.ReflectionUtil;
import reflect.ReflectionCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class HierarchyInstrumenter {
    /**
     * Static and shared by every instance. It is set after a reflection-type failure, and nothing
     * here clears it.
     */
    public static boolean reflectionUnavailable;
    public final ActivityLifecycleCallback activityCallback = new ActivityLifecycleCallback(this, 0);

    /**
     * Class.getPackage can return null, and that case counts as no match.
     */
    public static boolean isPaymentPackage(Package pkg) {
        if (pkg == null) {
            return false;
        }
        return pkg.getName().startsWith("com.stripe.android.view") || pkg.getName().startsWith("com.braintreepayments");
    }

    /**
     * Any exception from the checkThread call or from the reflective lookups makes this return
     * false instead of propagating. True means setWebViewClient was invoked on the WebView's
     * internal provider object.
     */
    public static boolean installWebViewClient(WebView webView, CaptureWebViewClient client) {
        try {
            if (ReflectionCache.checkThreadMethod == null) {
                HashMap cache = ReflectionUtil.cache;
                Method method = WebView.class.getDeclaredMethod("checkThread", null);
                ReflectionCache.checkThreadMethod = method;
                method.setAccessible(true);
            }
            ReflectionCache.checkThreadMethod.invoke(webView, null);
            if (ReflectionCache.providerField == null) {
                HashMap cache = ReflectionUtil.cache;
                Field declaredField = WebView.class.getDeclaredField("mProvider");
                ReflectionCache.providerField = declaredField;
                declaredField.setAccessible(true);
            }
            Object obj = ReflectionCache.providerField.get(webView);
            Class<?> cls = obj.getClass();
            // The method is resolved from the first provider class seen and then reused for every
            // later WebView.
            if (ReflectionCache.setClientMethod == null) {
                ReflectionCache.setClientMethod = cls.getMethod("setWebViewClient", WebViewClient.class);
            }
            ReflectionCache.setClientMethod.invoke(obj, client);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void instrumentHierarchy(ViewGroup viewGroup) {
        HierarchyChangeForwarder forwarder;
        ViewGroup.OnHierarchyChangeListener hierarchyListener = getHierarchyListener(viewGroup);
        // Skipping listeners that are already forwarders stops repeated instrumentation from
        // nesting forwarders. delegate keeps the original listener so it can still receive events
        // and be restored later.
        if (Build.VERSION.SDK_INT <= 28 && !reflectionUnavailable && !(hierarchyListener instanceof HierarchyChangeForwarder)) {
            forwarder = new HierarchyChangeForwarder();
            forwarder.delegate = hierarchyListener;
            viewGroup.setOnHierarchyChangeListener(forwarder);
        }
        SecureViewTracker tracker = com.jalvibex.library.c_2.v().D();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != null) {
                Package pkg = childAt.getClass().getPackage();
                // WebViews and payment views are handled as leaves, so their children are not
                // walked.
                if (childAt instanceof WebView) {
                    tracker.hookWebView((WebView) childAt);
                } else if (isPaymentPackage(pkg)) {
                    // views of payment SDKs are registered as secure views
                    tracker.addSecureView(childAt, false, false, true);
                } else if (childAt instanceof ViewGroup) {
                    instrumentHierarchy((ViewGroup) childAt);
                }
            }
        }
    }

    /**
     * Returns null above API 28, after reflection has been marked unavailable, on any exception,
     * or when the field holds something other than a listener, which is logged with its class
     * name.
     */
    public static ViewGroup.OnHierarchyChangeListener getHierarchyListener(ViewGroup viewGroup) {
        // the hidden listener field is only read up to API 28
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        if (!reflectionUnavailable) {
            try {
                if (ReflectionCache.hierarchyListenerField == null) {
                    HashMap cache = ReflectionUtil.cache;
                    Field declaredField = ViewGroup.class.getDeclaredField("mOnHierarchyChangeListener");
                    ReflectionCache.hierarchyListenerField = declaredField;
                    declaredField.setAccessible(true);
                }
                Object obj = ReflectionCache.hierarchyListenerField.get(viewGroup);
                if (obj instanceof ViewGroup.OnHierarchyChangeListener) {
                    return (ViewGroup.OnHierarchyChangeListener) obj;
                }
                if (obj != null) {
                    Logger2.debug("i", "resultValue has type: " + obj.getClass().getName());
                }
            } catch (Exception e) {
                Logger2.error("i", "getOnHierarchyChangeListener() method failed.", e);
                // Only errors classed as reflection errors disable later attempts. Other
                // exceptions are logged, and the next call tries again.
                if (ReflectionUtil.isReflectionError(e)) {
                    reflectionUnavailable = true;
                }
            }
        }
        return null;
    }

    /**
     * Visits the whole tree and puts back each forwarder's delegate, which may itself be null.
     * Above API 28 no listener is read, so only the walk happens.
     */
    public static void restoreHierarchyListeners(ViewGroup viewGroup) {
        ViewGroup.OnHierarchyChangeListener hierarchyListener = getHierarchyListener(viewGroup);
        if (hierarchyListener instanceof HierarchyChangeForwarder) {
            viewGroup.setOnHierarchyChangeListener(((HierarchyChangeForwarder) hierarchyListener).delegate);
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                restoreHierarchyListeners((ViewGroup) childAt);
            }
        }
    }
}
