/*
 * Binds the view_banners_section layout, a LinearLayout root, to its banners RecyclerView,
 * divider, ScrollingPagerIndicator from the scrollingpagerindicator library, titleHeader
 * ConstraintLayout and title TextView. inflate hands the new view to bind; bind checks the five
 * ids in field order and constructs the binding only when all are found, so the public fields are
 * never null.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class ViewBannersSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bannersRecyclerView;

  /**
   * Kept as a plain View: bind stores whatever view carries this id without any cast, so any view
   * type passes.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ScrollingPagerIndicator pageIndicator;

  /**
   * A ConstraintLayout found below the root; the root itself is a LinearLayout, as the cast in
   * bind requires.
   */
  @NonNull
  public final ConstraintLayout titleHeader;

  @NonNull
  public final TextView titleTextView;

  private ViewBannersSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bannersRecyclerView, @NonNull View dividerView,
      @NonNull ScrollingPagerIndicator pageIndicator, @NonNull ConstraintLayout titleHeader,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bannersRecyclerView = bannersRecyclerView;
    this.dividerView = dividerView;
    this.pageIndicator = pageIndicator;
    this.titleHeader = titleHeader;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannersSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_banners_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannersSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bannersRecyclerView;
      RecyclerView bannersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bannersRecyclerView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // The indicator type comes from an outside library; a view with this id of any other class
      // fails the cast with ClassCastException before the null check.
      ScrollingPagerIndicator pageIndicator = (ScrollingPagerIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      ConstraintLayout titleHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast runs last, after all five lookups, so a root that is not a LinearLayout
      // fails only once every child has been found.
      return new ViewBannersSectionBinding((LinearLayout) rootView, bannersRecyclerView, dividerView,
          pageIndicator, titleHeader, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
