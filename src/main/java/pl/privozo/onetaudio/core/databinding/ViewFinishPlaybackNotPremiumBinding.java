/*
 * Binds a LinearLayout-rooted layout that holds a login button. inflate builds the hierarchy and
 * passes it to bind, which looks the button up by id and throws with the id's resource name if it
 * is absent. The root also serves as notPremiumView.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewFinishPlaybackNotPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout notPremiumView;

  private ViewFinishPlaybackNotPremiumBinding(@NonNull LinearLayout rootView,
      @NonNull Button loginButton, @NonNull LinearLayout notPremiumView) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.notPremiumView = notPremiumView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinishPlaybackNotPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies only layout parameters. addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_finish_playback_not_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinishPlaybackNotPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A failed lookup breaks out past the return to the error path, leaving id set to the id that
    // was not found.
    missingId: {
      id = R.id.loginButton;
      Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // This is the root itself, so it needs no lookup and has no missing case. A root that is not
      // a LinearLayout throws ClassCastException.
      LinearLayout notPremiumView = (LinearLayout) rootView;

      return new ViewFinishPlaybackNotPremiumBinding((LinearLayout) rootView, loginButton,
          notPremiumView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
