/*
 * Wraps a layout whose root is a single TextView; bind checks for null and casts the root, so
 * rootView and tagTextView refer to the same view.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import pl.privozo.onetaudio.core.R;

public final class ViewTagBinding {
   private final TextView rootView;

   public final TextView tagTextView;

   private ViewTagBinding(TextView rootView, TextView tagTextView) {
      this.rootView = rootView;
      this.tagTextView = tagTextView;
   }

   public View getRoot() {
      return getRootView();
   }

   public TextView getRootView() {
      return rootView;
   }

   public static ViewTagBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ViewTagBinding inflate(LayoutInflater inflater, ViewGroup parent,
         boolean attachToParent) {
      // Inflated unattached so parent only provides layout params; addView attaches it when asked,
      // which needs a non-null parent.
      View root = inflater.inflate(R.layout.view_tag, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ViewTagBinding bind(View rootView) {
      Objects.requireNonNull(rootView, "rootView");

      // Throws ClassCastException if the root is not a TextView.
      TextView tagTextView = (TextView) rootView;

      return new ViewTagBinding((TextView) rootView, tagTextView);
   }
}
