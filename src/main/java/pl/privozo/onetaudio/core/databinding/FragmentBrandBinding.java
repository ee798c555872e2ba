/*
 * Binds a brand screen rooted at a CoordinatorLayout, with an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, a cover ImageView, a placeholder title TextView and a
 * content RecyclerView. bind finds each of the six children beneath the root in declaration order
 * and throws a NullPointerException naming the first one it cannot find. Otherwise it constructs
 * the binding with all of them. The class adds no behaviour; callers fill the cover, title and
 * list through the public fields and obtain the hierarchy with getRoot.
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

public final class FragmentBrandBinding implements ViewBinding {
  /**
   * Private root kept for getRoot; typed as CoordinatorLayout because bind casts the given view to
   * it once all lookups succeed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView contentRecyclerView;

  /**
   * Looked up like the other children, so an ImageView with this id must exist beneath the root;
   * this class never sets an image on it.
   */
  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView titlePlaceholderTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentBrandBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RecyclerView contentRecyclerView, @NonNull ImageView coverImageView,
      @NonNull TextView titlePlaceholderTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentRecyclerView = contentRecyclerView;
    this.coverImageView = coverImageView;
    this.titlePlaceholderTextView = titlePlaceholderTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order is appbar, collapsingToolbar, contentRecyclerView, coverImageView,
   * titlePlaceholderTextView, toolbar. A break at any step skips the rest and the constructor. For
   * example, an absent coverImageView stops after three successful lookups, with id left at
   * R.id.coverImageView for the message.
   */
  @NonNull
  public static FragmentBrandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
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

      // Only reached when all six views were found; a root of another class fails here with
      // ClassCastException.
      return new FragmentBrandBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar,
          contentRecyclerView, coverImageView, titlePlaceholderTextView, toolbar);
    }
    // The resource name is resolved only on failure, so the successful path never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
