/*
 * Binds a ConstraintLayout-rooted item with a cover image and a text badge. inflate builds the
 * hierarchy detached, adds it to the parent when asked, and passes it to bind. bind resolves both
 * children by id and throws a NullPointerException naming the first missing one.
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

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewNewObservedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView coverImageView;

  private ViewNewObservedItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView coverImageView) {
    this.rootView = rootView;
    this.badge = badge;
    this.coverImageView = coverImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewObservedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching to addView below, so the root only gains layout parameters
    // from parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_new_observed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewObservedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // badge is checked before coverImageView. If both are absent, the break fires with id set to
    // R.id.badge, so only badge is named.
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      // This is reached only when both lookups returned views. The ConstraintLayout cast throws if
      // the root has another type.
      return new ViewNewObservedItemBinding((ConstraintLayout) rootView, badge, coverImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
