/*
 * Binds an already inflated beta test view, a LinearLayout holding betaTestButton and
 * betaTestLabel TextViews. Unlike the other bindings in this package it has no inflate method, so
 * the caller must obtain the view some other way and pass it to bind.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewBetaTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView betaTestButton;

  @NonNull
  public final TextView betaTestLabel;

  private ViewBetaTestBinding(@NonNull LinearLayout rootView, @NonNull TextView betaTestButton,
      @NonNull TextView betaTestLabel) {
    this.rootView = rootView;
    this.betaTestButton = betaTestButton;
    this.betaTestLabel = betaTestLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBetaTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // With the button missing, the block breaks at once and the label is never looked up; the
      // message names betaTestButton.
      id = R.id.betaTestButton;
      TextView betaTestButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (betaTestButton == null) {
        break missingId;
      }

      id = R.id.betaTestLabel;
      TextView betaTestLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (betaTestLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ViewBetaTestBinding((LinearLayout) rootView, betaTestButton, betaTestLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
