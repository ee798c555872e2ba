/*
 * Holds typed references to the views of a layout with a CoordinatorLayout root: an app bar, a
 * collapsing toolbar, a cover image, subtitle and title placeholder text, a toolbar and a content
 * RecyclerView. The static bind method is the only way to get an instance. It finds each of the
 * seven children by id in a fixed order and passes them to the private constructor, which stores
 * them, so every public field is non-null once bind returns. If any child is absent, bind throws
 * instead of returning a partial binding.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;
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

public final class FragmentPodcastBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed only through getRoot, while the children are reached through
   * the typed public fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titlePlaceholderTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPodcastBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RecyclerView contentRecyclerView, @NonNull ImageView coverImageView,
      @NonNull TextView subtitleTextView, @NonNull TextView titlePlaceholderTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentRecyclerView = contentRecyclerView;
    this.coverImageView = coverImageView;
    this.subtitleTextView = subtitleTextView;
    this.titlePlaceholderTextView = titlePlaceholderTextView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the CoordinatorLayout that bind received, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the views under rootView in field order and breaks out of the labeled block at the
   * first null. For example, if appbar and collapsingToolbar are found but contentRecyclerView is
   * not, id still equals R.id.contentRecyclerView and the exception names that resource. A view
   * found under a matching id but of another type fails its cast with ClassCastException instead
   * of producing this message.
   */
  @NonNull
  public static FragmentPodcastBinding bind(@NonNull View rootView) {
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

      id = R.id.contentRecyclerView;
      RecyclerView contentRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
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

      // Reached only when all seven lookups succeeded. This root cast requires the layout root to
      // be a CoordinatorLayout.
      return new FragmentPodcastBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
          contentRecyclerView, coverImageView, subtitleTextView, titlePlaceholderTextView, toolbar);
    }
    // getResourceName turns the integer id into its readable package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
