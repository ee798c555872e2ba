/*
 * Binds the views of a list screen layout: a CoordinatorLayout root holding an app bar, a
 * collapsing toolbar, title placeholder text, a toolbar and a RecyclerView of podcasts. Callers
 * pass an already inflated root to bind, which resolves the five children by id and hands them to
 * the private constructor, so a returned binding never has a null field. A missing child aborts
 * binding with an exception naming its resource.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentPodcastsBinding implements ViewBinding {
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

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Tries the ids in the order appbar, collapsingToolbar, podcastsRecyclerView,
   * titlePlaceholderTextView, toolbar and stops at the first one that findChildViewById cannot
   * resolve; later ids are not looked up at all. If only toolbar is missing, all four earlier
   * lookups still run before the break.
   */
  @NonNull
  public static FragmentPodcastsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.podcastsRecyclerView;
      RecyclerView podcastsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (podcastsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titlePlaceholderTextView;
      TextView titlePlaceholderTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titlePlaceholderTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out. The root must be a CoordinatorLayout or
      // this cast throws.
      return new FragmentPodcastsBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
          podcastsRecyclerView, titlePlaceholderTextView, toolbar);
    }
    // Runs only after a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
