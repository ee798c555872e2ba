/*
 * Wraps one view_authors_section_item row, exposing its author name text and avatar image under a
 * ConstraintLayout root. It follows the same path as the other bindings here: inflate produces the
 * view, and bind looks up each child by id inside it and builds the instance only when both are
 * present.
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

public final class ViewAuthorsSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final ImageView avatarImageView;

  private ViewAuthorsSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorTextView, @NonNull ImageView avatarImageView) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.avatarImageView = avatarImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthorsSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_authors_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthorsSectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run authorTextView first, then avatarImageView; if the layout lacks both, the
      // message names authorTextView.
      id = R.id.authorTextView;
      TextView authorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      // R.id.avatarImageView is the same id used by the author layouts; the search only covers
      // views under this rootView, so other layouts with that id do not interfere.
      ImageView avatarImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      return new ViewAuthorsSectionItemBinding((ConstraintLayout) rootView, authorTextView,
          avatarImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
