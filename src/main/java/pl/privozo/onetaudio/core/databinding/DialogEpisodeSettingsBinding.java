/*
 * Wraps an inflated episode-settings layout that has a LinearLayout root, and exposes its nine
 * TextView actions as typed final fields. The static bind method is the only way to get an
 * instance. It looks up each child id beneath the given root and stops at the first one it cannot
 * find, throwing a NullPointerException that names it. If every lookup succeeds, it hands all the
 * views to the private constructor. Every field is assigned once, so a binding refers to one view
 * hierarchy for its whole life.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class DialogEpisodeSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its static type is LinearLayout because bind casts
   * the incoming view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once bind returns, because bind throws before construction
   * if any lookup fails.
   */
  @NonNull
  public final TextView addToDownloadButton;

  @NonNull
  public final TextView addToMyEpisodesButton;

  @NonNull
  public final TextView addToQueueButton;

  @NonNull
  public final TextView markAsPlayedButton;

  @NonNull
  public final TextView playAsNextButton;

  @NonNull
  public final TextView removeFromDownloadButton;

  @NonNull
  public final TextView removeFromMyEpisodesButton;

  @NonNull
  public final TextView removeFromQueueButton;

  @NonNull
  public final TextView shareButton;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * was found under the root.
   */
  private DialogEpisodeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addToDownloadButton, @NonNull TextView addToMyEpisodesButton,
      @NonNull TextView addToQueueButton, @NonNull TextView markAsPlayedButton,
      @NonNull TextView playAsNextButton, @NonNull TextView removeFromDownloadButton,
      @NonNull TextView removeFromMyEpisodesButton, @NonNull TextView removeFromQueueButton,
      @NonNull TextView shareButton) {
    this.rootView = rootView;
    this.addToDownloadButton = addToDownloadButton;
    this.addToMyEpisodesButton = addToMyEpisodesButton;
    this.addToQueueButton = addToQueueButton;
    this.markAsPlayedButton = markAsPlayedButton;
    this.playAsNextButton = playAsNextButton;
    this.removeFromDownloadButton = removeFromDownloadButton;
    this.removeFromMyEpisodesButton = removeFromMyEpisodesButton;
    this.removeFromQueueButton = removeFromQueueButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the ids in field order inside the labelled block. id is reassigned just before each
   * lookup, so when a lookup returns null, the break leaves the block with id naming exactly that
   * view. For example, if markAsPlayedButton is absent, the first three lookups succeed and id is
   * R.id.markAsPlayedButton at the break.
   */
  @NonNull
  public static DialogEpisodeSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addToDownloadButton;
      TextView addToDownloadButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addToDownloadButton == null) {
        break missingId;
      }

      id = R.id.addToMyEpisodesButton;
      TextView addToMyEpisodesButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addToMyEpisodesButton == null) {
        break missingId;
      }

      id = R.id.addToQueueButton;
      TextView addToQueueButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addToQueueButton == null) {
        break missingId;
      }

      id = R.id.markAsPlayedButton;
      TextView markAsPlayedButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (markAsPlayedButton == null) {
        break missingId;
      }

      id = R.id.playAsNextButton;
      TextView playAsNextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playAsNextButton == null) {
        break missingId;
      }

      id = R.id.removeFromDownloadButton;
      TextView removeFromDownloadButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeFromDownloadButton == null) {
        break missingId;
      }

      id = R.id.removeFromMyEpisodesButton;
      TextView removeFromMyEpisodesButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeFromMyEpisodesButton == null) {
        break missingId;
      }

      id = R.id.removeFromQueueButton;
      TextView removeFromQueueButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeFromQueueButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new DialogEpisodeSettingsBinding((LinearLayout) rootView, addToDownloadButton,
          addToMyEpisodesButton, addToQueueButton, markAsPlayedButton, playAsNextButton,
          removeFromDownloadButton, removeFromMyEpisodesButton, removeFromQueueButton, shareButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
