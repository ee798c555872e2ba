/*
 * Binds a ConstraintLayout-rooted list item with eight child views, among them a play control made
 * of a container, an icon, a label and a progress bar. inflate creates the hierarchy detached,
 * attaches it when asked, and passes it to bind. bind resolves every child by id in declaration
 * order and gives up at the first missing one, reporting its resource name. It returns a binding
 * only when every lookup found a view.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewFinishPlaybackSectionItemBinding implements ViewBinding {
  /**
   * The root is private and typed as ConstraintLayout, and callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView episodeNameTextView;

  @NonNull
  public final LinearLayout playButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView playLabel;

  @NonNull
  public final ProgressBar playProgress;

  @NonNull
  public final TextView podcastNameTextView;

  @NonNull
  public final ImageView settingsButton;

  private ViewFinishPlaybackSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImageView, @NonNull TextView episodeNameTextView,
      @NonNull LinearLayout playButton, @NonNull ImageView playIcon, @NonNull TextView playLabel,
      @NonNull ProgressBar playProgress, @NonNull TextView podcastNameTextView,
      @NonNull ImageView settingsButton) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.episodeNameTextView = episodeNameTextView;
    this.playButton = playButton;
    this.playIcon = playIcon;
    this.playLabel = playLabel;
    this.playProgress = playProgress;
    this.podcastNameTextView = podcastNameTextView;
    this.settingsButton = settingsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinishPlaybackSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent provides only layout parameters. addView below attaches the view
    // only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.view_finish_playback_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinishPlaybackSectionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Every step sets id before it searches, so after a break id names the view that was not
    // found. For example, if only playLabel is absent, the first four lookups succeed and the
    // message names playLabel.
    missingId: {
      id = R.id.coverImageView;
      // findChildViewById searches below the root rather than the root itself. A null result means
      // no view with this id exists there.
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.episodeNameTextView;
      TextView episodeNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (episodeNameTextView == null) {
        break missingId;
      }

      id = R.id.playButton;
      LinearLayout playButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.playLabel;
      TextView playLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playLabel == null) {
        break missingId;
      }

      id = R.id.playProgress;
      ProgressBar playProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (playProgress == null) {
        break missingId;
      }

      id = R.id.podcastNameTextView;
      TextView podcastNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (podcastNameTextView == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups. A root that is a ViewGroup of another type
      // passes every lookup and only then throws ClassCastException.
      return new ViewFinishPlaybackSectionItemBinding((ConstraintLayout) rootView, coverImageView,
          episodeNameTextView, playButton, playIcon, playLabel, playProgress, podcastNameTextView,
          settingsButton);
    }
    // The resource name has the form package:id/entry. When settingsButton is absent, for example,
    // the message ends in id/settingsButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
