/*
 * Binds an error screen rooted in a ConstraintLayout and exposes its images, labels, progress bar
 * and retry button. The only factory here is bind, so the caller must pass a view that is already
 * inflated. bind resolves children by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. The root is exposed both through getRoot and as
 * errorViewConstraintLayout.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewHomePageErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorViewCircleImage;

  /**
   * This is the same object as rootView. It is assigned from the root, not looked up.
   */
  @NonNull
  public final ConstraintLayout errorViewConstraintLayout;

  @NonNull
  public final TextView errorViewExclamationMarkLabel;

  @NonNull
  public final FrameLayout errorViewFrameLayout;

  @NonNull
  public final ImageView errorViewLogoImageView;

  @NonNull
  public final TextView errorViewMessageLabel;

  @NonNull
  public final ProgressBar errorViewProgressBar;

  @NonNull
  public final AppCompatButton errorViewRetryButton;

  @NonNull
  public final TextView errorViewTitleLabel;

  private ViewHomePageErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView errorViewCircleImage,
      @NonNull ConstraintLayout errorViewConstraintLayout,
      @NonNull TextView errorViewExclamationMarkLabel, @NonNull FrameLayout errorViewFrameLayout,
      @NonNull ImageView errorViewLogoImageView, @NonNull TextView errorViewMessageLabel,
      @NonNull ProgressBar errorViewProgressBar, @NonNull AppCompatButton errorViewRetryButton,
      @NonNull TextView errorViewTitleLabel) {
    this.rootView = rootView;
    this.errorViewCircleImage = errorViewCircleImage;
    this.errorViewConstraintLayout = errorViewConstraintLayout;
    this.errorViewExclamationMarkLabel = errorViewExclamationMarkLabel;
    this.errorViewFrameLayout = errorViewFrameLayout;
    this.errorViewLogoImageView = errorViewLogoImageView;
    this.errorViewMessageLabel = errorViewMessageLabel;
    this.errorViewProgressBar = errorViewProgressBar;
    this.errorViewRetryButton = errorViewRetryButton;
    this.errorViewTitleLabel = errorViewTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind accepts any View, but the root must be a ConstraintLayout with all eight looked-up
   * children below it. Otherwise a lookup comes back null or a cast throws.
   */
  @NonNull
  public static ViewHomePageErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that failed. For
    // example, a layout lacking both errorViewFrameLayout and errorViewTitleLabel reports only
    // errorViewFrameLayout, the earlier of the two.
    missingId: {
      id = R.id.errorViewCircleImage;
      ImageView errorViewCircleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorViewCircleImage == null) {
        break missingId;
      }

      // The root is cast here, between lookups, because it needs no search. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, after the first lookup has
      // succeeded.
      ConstraintLayout errorViewConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.errorViewExclamationMarkLabel;
      TextView errorViewExclamationMarkLabel =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorViewExclamationMarkLabel == null) {
        break missingId;
      }

      id = R.id.errorViewFrameLayout;
      // A view with this id but of another type throws ClassCastException instead of taking the
      // missing-view path.
      FrameLayout errorViewFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorViewFrameLayout == null) {
        break missingId;
      }

      id = R.id.errorViewLogoImageView;
      ImageView errorViewLogoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorViewLogoImageView == null) {
        break missingId;
      }

      id = R.id.errorViewMessageLabel;
      TextView errorViewMessageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorViewMessageLabel == null) {
        break missingId;
      }

      id = R.id.errorViewProgressBar;
      ProgressBar errorViewProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (errorViewProgressBar == null) {
        break missingId;
      }

      id = R.id.errorViewRetryButton;
      // The cast requires the view to be an AppCompatButton or a subclass of it.
      AppCompatButton errorViewRetryButton =
          (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (errorViewRetryButton == null) {
        break missingId;
      }

      id = R.id.errorViewTitleLabel;
      TextView errorViewTitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorViewTitleLabel == null) {
        break missingId;
      }

      return new ViewHomePageErrorBinding((ConstraintLayout) rootView, errorViewCircleImage,
          errorViewConstraintLayout, errorViewExclamationMarkLabel, errorViewFrameLayout,
          errorViewLogoImageView, errorViewMessageLabel, errorViewProgressBar,
          errorViewRetryButton, errorViewTitleLabel);
    }
    // getResourceName yields package:type/entry. For example, the name ends in
    // id/errorViewRetryButton when the retry button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
