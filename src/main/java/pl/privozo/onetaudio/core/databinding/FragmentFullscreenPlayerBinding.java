/*
 * Holds typed references to the twenty-one child views of the fullscreen player layout, whose root
 * is a ConstraintLayout. The children include image buttons, text views, a SeekBar, a
 * MediaRouteButton, and the app's own DownloadButton and PremiumBottomSheet views. bind looks them
 * up one at a time by ID and throws NullPointerException naming the first one absent. When all are
 * found, it hands them and the root to the private constructor. Callers then read the public
 * fields directly, and getRoot gives back the view that was bound.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.internal.bottom_sheets.premium.PremiumBottomSheet;
import pl.privozo.onetaudio.core.ui.DownloadButton;

/**
 * Objects are created only by bind, which has checked every view for null first, so all fields are
 * non-null and fixed for the life of the binding.
 */
public final class FragmentFullscreenPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundCoverImageView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView backwardButton;

  @NonNull
  public final ImageView collapseButton;

  @NonNull
  public final ImageView coverImageView;

  /**
   * Typed as the app's own DownloadButton, so the view under this ID must be that class or a
   * subclass; the generic lookup result is cast on assignment in bind, and any other view class
   * fails there with ClassCastException.
   */
  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final TextView elapsedTimeTextView;

  @NonNull
  public final TextView episodeNameTextView;

  @NonNull
  public final ImageView forwardButton;

  /**
   * A nested ConstraintLayout found by its own ID among the root's descendants; it is a different
   * object from rootView, which bind casts from the argument instead of looking up.
   */
  @NonNull
  public final ConstraintLayout fullScreenPlayer;

  @NonNull
  public final ImageView imageView;

  /**
   * The androidx.mediarouter button; its type is fixed here, so the layout has to declare that
   * exact class or a subclass under this ID.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView playButton;

  /**
   * A TextView rather than an ImageView like the other controls, bound from the snake_case ID
   * playback_speed_button while the field name stays camelCase.
   */
  @NonNull
  public final TextView playbackSpeedButton;

  @NonNull
  public final TextView podcastNameTextView;

  /**
   * Another app-defined view type, held like the plain widgets; this binding only stores the
   * reference and does not configure it.
   */
  @NonNull
  public final PremiumBottomSheet premiumBottomSheet;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final ImageView shareImageView;

  /**
   * Bound from the snake_case ID sleeper_button; renaming either ID spelling in the layout means
   * changing the matching lookup in bind.
   */
  @NonNull
  public final ImageView sleeperButton;

  @NonNull
  public final TextView totalTimeTextView;

  private FragmentFullscreenPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundCoverImageView, @NonNull ImageView backgroundImageView,
      @NonNull ImageView backwardButton, @NonNull ImageView collapseButton,
      @NonNull ImageView coverImageView, @NonNull DownloadButton downloadButton,
      @NonNull TextView elapsedTimeTextView, @NonNull TextView episodeNameTextView,
      @NonNull ImageView forwardButton, @NonNull ConstraintLayout fullScreenPlayer,
      @NonNull ImageView imageView, @NonNull MediaRouteButton mediaRouteButton,
      @NonNull ImageView playButton, @NonNull TextView playbackSpeedButton,
      @NonNull TextView podcastNameTextView, @NonNull PremiumBottomSheet premiumBottomSheet,
      @NonNull SeekBar progress, @NonNull ImageView settingsButton,
      @NonNull ImageView shareImageView, @NonNull ImageView sleeperButton,
      @NonNull TextView totalTimeTextView) {
    this.rootView = rootView;
    this.backgroundCoverImageView = backgroundCoverImageView;
    this.backgroundImageView = backgroundImageView;
    this.backwardButton = backwardButton;
    this.collapseButton = collapseButton;
    this.coverImageView = coverImageView;
    this.downloadButton = downloadButton;
    this.elapsedTimeTextView = elapsedTimeTextView;
    this.episodeNameTextView = episodeNameTextView;
    this.forwardButton = forwardButton;
    this.fullScreenPlayer = fullScreenPlayer;
    this.imageView = imageView;
    this.mediaRouteButton = mediaRouteButton;
    this.playButton = playButton;
    this.playbackSpeedButton = playbackSpeedButton;
    this.podcastNameTextView = podcastNameTextView;
    this.premiumBottomSheet = premiumBottomSheet;
    this.progress = progress;
    this.settingsButton = settingsButton;
    this.shareImageView = shareImageView;
    this.sleeperButton = sleeperButton;
    this.totalTimeTextView = totalTimeTextView;
  }

  /**
   * Returns the exact view passed to bind, typed as ConstraintLayout because bind cast it on
   * success.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout; the cast happens only after all twenty-one lookups
   * succeed, so a missing child is reported before a wrong root type.
   */
  @NonNull
  public static FragmentFullscreenPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup breaks to the shared error code below with id left at the failing ID;
    // e.g. if progress is absent, sixteen views before it were found, the message names progress,
    // and the last four are never looked up.
    missingId: {
      id = R.id.backgroundCoverImageView;
      ImageView backgroundCoverImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCoverImageView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.backwardButton;
      ImageView backwardButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardButton == null) {
        break missingId;
      }

      id = R.id.collapseButton;
      ImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.elapsedTimeTextView;
      TextView elapsedTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeTextView == null) {
        break missingId;
      }

      id = R.id.episodeNameTextView;
      TextView episodeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (episodeNameTextView == null) {
        break missingId;
      }

      id = R.id.forwardButton;
      ImageView forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.fullScreenPlayer;
      ConstraintLayout fullScreenPlayer = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenPlayer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mediaRouteButton;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // One of the two snake_case IDs in this sequence, next to camelCase ones; the mixed
      // spellings must match the layout exactly or the lookup returns null.
      id = R.id.playback_speed_button;
      TextView playbackSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedButton == null) {
        break missingId;
      }

      id = R.id.podcastNameTextView;
      TextView podcastNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (podcastNameTextView == null) {
        break missingId;
      }

      id = R.id.premiumBottomSheet;
      PremiumBottomSheet premiumBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (premiumBottomSheet == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.sleeper_button;
      ImageView sleeperButton = ViewBindings.findChildViewById(rootView, id);
      if (sleeperButton == null) {
        break missingId;
      }

      id = R.id.totalTimeTextView;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }

      // Argument order must match the constructor's twenty-two parameters; many share ImageView or
      // TextView, so a swap would compile but bind the wrong view to a field.
      return new FragmentFullscreenPlayerBinding((ConstraintLayout) rootView,
          backgroundCoverImageView, backgroundImageView, backwardButton, collapseButton, coverImageView, downloadButton, elapsedTimeTextView, episodeNameTextView, forwardButton, fullScreenPlayer, imageView, mediaRouteButton, playButton, playbackSpeedButton, podcastNameTextView, premiumBottomSheet, progress, settingsButton, shareImageView, sleeperButton, totalTimeTextView);
    }
    // Only reachable through a break, so id is the ID that failed; getResourceName turns it into
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
