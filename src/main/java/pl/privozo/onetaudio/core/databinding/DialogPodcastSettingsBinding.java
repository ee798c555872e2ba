/*
 * Binds a settings layout with a LinearLayout root and one TextView, removeFromFavouriteButton;
 * bind looks that single id up beneath the root and either builds the binding or throws a
 * NullPointerException naming the id it could not find.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class DialogPodcastSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView removeFromFavouriteButton;

  private DialogPodcastSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView removeFromFavouriteButton) {
    this.rootView = rootView;
    this.removeFromFavouriteButton = removeFromFavouriteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With only one lookup there is no labelled block: the check and the throw sit inline. The root
   * is cast to LinearLayout only after the child is found.
   */
  @NonNull
  public static DialogPodcastSettingsBinding bind(@NonNull View rootView) {
    int id = R.id.removeFromFavouriteButton;
    TextView removeFromFavouriteButton = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (removeFromFavouriteButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogPodcastSettingsBinding((LinearLayout) rootView, removeFromFavouriteButton);
  }
}
