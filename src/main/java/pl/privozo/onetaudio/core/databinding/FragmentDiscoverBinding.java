/*
 * Binds a discover screen rooted at a ConstraintLayout with a logo ImageView, a sections
 * RecyclerView and an included beta-test view. The included view is exposed as a nested
 * ViewBetaTestBinding rather than a raw View, so callers reach its children through that object.
 * bind throws a NullPointerException naming the first id it cannot find beneath the root.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a binding rather than a View; its root is the view found under R.id.betaTestView.
   */
  @NonNull
  public final ViewBetaTestBinding betaTestView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final RecyclerView sectionsRecyclerView;

  private FragmentDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBetaTestBinding betaTestView, @NonNull ImageView logoImageView,
      @NonNull RecyclerView sectionsRecyclerView) {
    this.rootView = rootView;
    this.betaTestView = betaTestView;
    this.logoImageView = logoImageView;
    this.sectionsRecyclerView = sectionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.betaTestView;
      // The included view is fetched untyped and null-checked like the others.
      View betaTestView = ViewBindings.findChildViewById(rootView, id);
      if (betaTestView == null) {
        break missingId;
      }
      // Wrapped only once found; this nested bind runs before logoImageView and
      // sectionsRecyclerView are looked up.
      ViewBetaTestBinding binding_betaTestView = ViewBetaTestBinding.bind(betaTestView);

      id = R.id.logoImageView;
      ImageView logoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.sectionsRecyclerView;
      RecyclerView sectionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sectionsRecyclerView == null) {
        break missingId;
      }

      // Receives the nested binding, not the raw view, so the included layout's children are
      // already resolved when construction happens.
      return new FragmentDiscoverBinding((ConstraintLayout) rootView, binding_betaTestView,
          logoImageView, sectionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
