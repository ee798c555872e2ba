package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import mn.b_2;

import pl.privozo.onetaudio.core.R;

import u8.a_2;

/**
 * Holds the views of the podcasts list screen. All fields are fixed at construction and are
 * non-null.
 */
public final class FragmentPodcastsBinding implements a_2 {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView podcastsRecyclerView;

  @NonNull
  public final TextView titlePlaceholderTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPodcastsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RecyclerView podcastsRecyclerView, @NonNull TextView titlePlaceholderTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.podcastsRecyclerView = podcastsRecyclerView;
    this.titlePlaceholderTextView = titlePlaceholderTextView;
    this.toolbar = toolbar;
  }

  /**
   * Finds five required children in declaration order and throws on the first missing one.
   * rootView has to be a CoordinatorLayout for the final cast.
   */
  @NonNull
  public static FragmentPodcastsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // A null from any lookup jumps past the return to the throw, with id still naming that view.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) b_2.n(id, rootView);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) b_2.n(id, rootView);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.podcastsRecyclerView;
      RecyclerView podcastsRecyclerView = (RecyclerView) b_2.n(id, rootView);
      if (podcastsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titlePlaceholderTextView;
      TextView titlePlaceholderTextView = (TextView) b_2.n(id, rootView);
      if (titlePlaceholderTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) b_2.n(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPodcastsBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
          podcastsRecyclerView, titlePlaceholderTextView, toolbar);
    }
    // The message carries the resource name rather than the integer, so the missing view can be
    // identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
