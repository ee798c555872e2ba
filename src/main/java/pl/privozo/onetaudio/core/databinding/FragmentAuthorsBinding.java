/*
 * Binds an authors screen rooted at a CoordinatorLayout that holds an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, a placeholder title TextView and a RecyclerView. bind
 * resolves those five children beneath the root in a fixed order. It stops at the first absent id
 * with a NullPointerException that names it, and otherwise passes all five to the private
 * constructor. Instances only hold references; adapters, titles and toolbar setup are applied by
 * callers through the fields.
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

public final class FragmentAuthorsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout; bind casts the incoming view to this class, so the
   * layout root must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView authorsRecyclerView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView titlePlaceholderTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentAuthorsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RecyclerView authorsRecyclerView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView titlePlaceholderTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.authorsRecyclerView = authorsRecyclerView;
    this.collapsingToolbar = collapsingToolbar;
    this.titlePlaceholderTextView = titlePlaceholderTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order appbar, authorsRecyclerView, collapsingToolbar,
   * titlePlaceholderTextView, toolbar. The order only decides which id is reported when several
   * are absent: with collapsingToolbar and toolbar both absent, the message names
   * collapsingToolbar.
   */
  @NonNull
  public static FragmentAuthorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.authorsRecyclerView;
      RecyclerView authorsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (authorsRecyclerView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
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

      return new FragmentAuthorsBinding((CoordinatorLayout) rootView, appbar, authorsRecyclerView,
          collapsingToolbar, titlePlaceholderTextView, toolbar);
    }
    // id still holds the failed lookup here, because every break comes directly after that view's
    // own id assignment and search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
