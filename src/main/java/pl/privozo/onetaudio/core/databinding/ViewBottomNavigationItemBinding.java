/*
 * Binds one bottom navigation entry, view_bottom_navigation_item, to its icon,
 * selectionIndicatorIcon and title under a ConstraintLayout root. inflate creates and optionally
 * attaches the view, then bind resolves the three children in the order icon,
 * selectionIndicatorIcon, title and builds the binding only if all exist.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewBottomNavigationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * A second ImageView next to icon; both share a type, so the constructor's argument order, not
   * the compiler, keeps them from being swapped.
   */
  @NonNull
  public final ImageView selectionIndicatorIcon;

  @NonNull
  public final TextView title;

  private ViewBottomNavigationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView selectionIndicatorIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.selectionIndicatorIcon = selectionIndicatorIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomNavigationItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // R.id.icon and R.id.title are short ids; the lookup only searches beneath this rootView, so
      // the same names in other layouts do not clash.
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.selectionIndicatorIcon;
      ImageView selectionIndicatorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after three successful lookups; the root cast to ConstraintLayout is the last
      // check that can fail.
      return new ViewBottomNavigationItemBinding((ConstraintLayout) rootView, icon,
          selectionIndicatorIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
