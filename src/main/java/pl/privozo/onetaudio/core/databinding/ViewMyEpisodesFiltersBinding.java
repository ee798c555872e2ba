/*
 * Binds a LinearLayout row of three filter buttons, each a CardView paired with its own TextView
 * label. inflate creates the hierarchy detached, attaches it when asked, and hands it to bind.
 * bind looks up all six children by id, card before label for each pair, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewMyEpisodesFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields come in card and label pairs, and both views of every pair must exist or bind
   * fails.
   */
  @NonNull
  public final CardView allEpisodesButton;

  @NonNull
  public final TextView allEpisodesButtonText;

  @NonNull
  public final CardView inProgressEpisodesButton;

  @NonNull
  public final TextView inProgressEpisodesButtonText;

  @NonNull
  public final CardView unplayedEpisodesButton;

  @NonNull
  public final TextView unplayedEpisodesButtonText;

  private ViewMyEpisodesFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull CardView allEpisodesButton, @NonNull TextView allEpisodesButtonText,
      @NonNull CardView inProgressEpisodesButton, @NonNull TextView inProgressEpisodesButtonText,
      @NonNull CardView unplayedEpisodesButton, @NonNull TextView unplayedEpisodesButtonText) {
    this.rootView = rootView;
    this.allEpisodesButton = allEpisodesButton;
    this.allEpisodesButtonText = allEpisodesButtonText;
    this.inProgressEpisodesButton = inProgressEpisodesButton;
    this.inProgressEpisodesButtonText = inProgressEpisodesButtonText;
    this.unplayedEpisodesButton = unplayedEpisodesButton;
    this.unplayedEpisodesButtonText = unplayedEpisodesButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyEpisodesFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout parameters. addView below does the attaching,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_my_episodes_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyEpisodesFiltersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups follow the order all, in-progress, unplayed, with the card before its label. If only
    // unplayed_episodes_button_text is missing, five lookups succeed and the message names that
    // id.
    missingId: {
      // Resource ids are snake_case while fields are camelCase; for example, all_episodes_button
      // is bound to allEpisodesButton.
      id = R.id.all_episodes_button;
      CardView allEpisodesButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (allEpisodesButton == null) {
        break missingId;
      }

      id = R.id.all_episodes_button_text;
      TextView allEpisodesButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (allEpisodesButtonText == null) {
        break missingId;
      }

      id = R.id.in_progress_episodes_button;
      // The CardView cast throws ClassCastException if a view of another type carries this id.
      // Only a null result takes the missing-id path.
      CardView inProgressEpisodesButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (inProgressEpisodesButton == null) {
        break missingId;
      }

      id = R.id.in_progress_episodes_button_text;
      TextView inProgressEpisodesButtonText =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inProgressEpisodesButtonText == null) {
        break missingId;
      }

      id = R.id.unplayed_episodes_button;
      CardView unplayedEpisodesButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (unplayedEpisodesButton == null) {
        break missingId;
      }

      id = R.id.unplayed_episodes_button_text;
      TextView unplayedEpisodesButtonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unplayedEpisodesButtonText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root that is not a LinearLayout
      // fails here.
      return new ViewMyEpisodesFiltersBinding((LinearLayout) rootView, allEpisodesButton,
          allEpisodesButtonText, inProgressEpisodesButton, inProgressEpisodesButtonText,
          unplayedEpisodesButton, unplayedEpisodesButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
