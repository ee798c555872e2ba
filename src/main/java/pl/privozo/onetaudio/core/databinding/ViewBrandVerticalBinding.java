/*
 * Binds the view_brand_vertical layout to its badge and name TextViews, cover ImageView and
 * settingsButton, all under a ConstraintLayout root. inflate creates the view and passes it to
 * bind, and bind returns a binding only when all four children are found; otherwise it throws,
 * naming the first absent id in the order badge, coverImageView, nameTextView, settingsButton.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewBrandVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * settingsButton is an ImageView, not a Button; this binding attaches no click listener to it.
   */
  @NonNull
  public final ImageView settingsButton;

  private ViewBrandVerticalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView coverImageView, @NonNull TextView nameTextView,
      @NonNull ImageView settingsButton) {
    this.rootView = rootView;
    this.badge = badge;
    this.coverImageView = coverImageView;
    this.nameTextView = nameTextView;
    this.settingsButton = settingsButton;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed for callers that need
   * layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrandVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_brand_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrandVerticalBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after the four lookups; a root of another
      // type throws ClassCastException at this point.
      return new ViewBrandVerticalBinding((ConstraintLayout) rootView, badge, coverImageView,
          nameTextView, settingsButton);
    }
    // getResourceName converts the numeric id stored at the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
