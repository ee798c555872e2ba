/*
 * Holds typed references to the views of the view_audioclub_player layout, whose root is a
 * ConstraintLayout. inflate builds that layout, optionally adds it to a parent, and passes it to
 * bind. bind looks up five children by ID and treats the root itself as mainPlayerViewContainer.
 * It throws NullPointerException naming the first absent ID, and otherwise calls the private
 * constructor.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import pl.privozo.onetaudio.core.R;

public final class ViewAudioclubPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  /**
   * The same object as rootView: bind fills it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout mainPlayerViewContainer;

  @NonNull
  public final ImageView playerActionButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ViewAudioclubPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImageView, @NonNull ConstraintLayout mainPlayerViewContainer,
      @NonNull ImageView playerActionButton, @NonNull ProgressBar progress,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.mainPlayerViewContainer = mainPlayerViewContainer;
    this.playerActionButton = playerActionButton;
    this.progress = progress;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioclubPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply the layout parameters but
    // defers attachment, so the addView below is the only place the view gets attached.
    View root = inflater.inflate(R.layout.view_audioclub_player, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioclubPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks here with id set to the failing ID; e.g. if subtitleTextView is
    // absent, coverImageView, playerActionButton and progress were found, and the message names
    // subtitleTextView.
    missingId: {
      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      // The cast runs after only the first lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when a later child is also missing.
      ConstraintLayout mainPlayerViewContainer = (ConstraintLayout) rootView;

      id = R.id.playerActionButton;
      ImageView playerActionButton = ViewBindings.findChildViewById(rootView, id);
      if (playerActionButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as mainPlayerViewContainer, so both fields refer
      // to one view.
      return new ViewAudioclubPlayerBinding((ConstraintLayout) rootView, coverImageView,
          mainPlayerViewContainer, playerActionButton, progress, subtitleTextView, titleTextView);
    }
    // Reached only through a break, so id holds the ID that failed and its full resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
