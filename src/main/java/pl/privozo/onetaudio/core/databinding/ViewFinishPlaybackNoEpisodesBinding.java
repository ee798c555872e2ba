/*
 * Wraps a layout whose root is a LinearLayout and has no child views to look up. inflate creates
 * the hierarchy and passes it to bind, which casts the root and exposes it both through getRoot
 * and as noEpisodes.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewFinishPlaybackNoEpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noEpisodes;

  private ViewFinishPlaybackNoEpisodesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noEpisodes) {
    this.rootView = rootView;
    this.noEpisodes = noEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinishPlaybackNoEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply only layout parameters. The addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_finish_playback_no_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinishPlaybackNoEpisodesBinding bind(@NonNull View rootView) {
    // The explicit check is needed because the @NonNull annotation does not stop Java callers from
    // passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout noEpisodes = (LinearLayout) rootView;

    return new ViewFinishPlaybackNoEpisodesBinding((LinearLayout) rootView, noEpisodes);
  }
}
