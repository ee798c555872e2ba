/*
 * Wraps a layout whose root view is itself a WebView and gives typed access to it. inflate builds
 * the view and hands it to bind, which checks for null and casts the root, so rootView and webView
 * are the same object.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Objects;

import pl.privozo.onetaudio.core.R;

public final class ActivitySubscriptionBinding {
   private final WebView rootView;

   public final WebView webView;

   private ActivitySubscriptionBinding(WebView rootView, WebView webView) {
      this.rootView = rootView;
      this.webView = webView;
   }

   public View getRoot() {
      return getRootView();
   }

   public WebView getRootView() {
      return this.rootView;
   }

   public static ActivitySubscriptionBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivitySubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
      // parent is passed only so the inflater can build layout params; attaching happens on the
      // next line, which needs a non-null parent when attachToParent is true.
      View root = inflater.inflate(R.layout.activity_subscription, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ActivitySubscriptionBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");

      WebView webView = (WebView) rootView;

      return new ActivitySubscriptionBinding((WebView) rootView, webView);
   }
}
