/*
 * Binds the view_brand_details layout, a ConstraintLayout root, to six children: the actionsView
 * container, article label, description text, follow and unfollow TextViews, and a
 * tabLayoutUnderline view. bind looks them up in field order and constructs the binding only after
 * all six are found; inflate just produces the view and defers to bind. Both follow and unfollow
 * buttons are held at once, and this class sets no visibility or text on any of them.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewBrandDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsView;

  @NonNull
  public final TextView articleLabel;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView followButton;

  /**
   * Plain View with no cast in bind, so any view type with this id is accepted.
   */
  @NonNull
  public final View tabLayoutUnderline;

  @NonNull
  public final TextView unfollowButton;

  private ViewBrandDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsView, @NonNull TextView articleLabel,
      @NonNull TextView descriptionTextView, @NonNull TextView followButton,
      @NonNull View tabLayoutUnderline, @NonNull TextView unfollowButton) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.articleLabel = articleLabel;
    this.descriptionTextView = descriptionTextView;
    this.followButton = followButton;
    this.tabLayoutUnderline = tabLayoutUnderline;
    this.unfollowButton = unfollowButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrandDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the root is added with addView
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_brand_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrandDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.actionsView;
      LinearLayout actionsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.articleLabel;
      TextView articleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (articleLabel == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.followButton;
      TextView followButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // If everything before this is present but tabLayoutUnderline is missing, id is
      // R.id.tabLayoutUnderline at the break and the message names it, even though unfollowButton
      // after it is never checked.
      id = R.id.tabLayoutUnderline;
      View tabLayoutUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutUnderline == null) {
        break missingId;
      }

      id = R.id.unfollowButton;
      TextView unfollowButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unfollowButton == null) {
        break missingId;
      }

      // Six views plus the root are passed positionally; four are TextViews, so a swapped pair
      // would still compile.
      return new ViewBrandDetailsBinding((ConstraintLayout) rootView, actionsView, articleLabel,
          descriptionTextView, followButton, tabLayoutUnderline, unfollowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
