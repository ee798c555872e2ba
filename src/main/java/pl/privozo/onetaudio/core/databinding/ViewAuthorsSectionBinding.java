/*
 * Binds the view_authors_section layout: a titleTextView, an authorsRecyclerView and an
 * authorsMoreButton TextView, all under a ConstraintLayout root. inflate builds the view and
 * passes it to bind, which checks the three children in field order before calling the
 * constructor; code using the section reads the public fields directly.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewAuthorsSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authorsMoreButton;

  /**
   * This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView authorsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private ViewAuthorsSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authorsMoreButton, @NonNull RecyclerView authorsRecyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.authorsMoreButton = authorsMoreButton;
    this.authorsRecyclerView = authorsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthorsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the attach decision stays with this method; when
    // attachToParent is true the parent cannot be null.
    View root = inflater.inflate(R.layout.view_authors_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthorsSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Checks run in the order authorsMoreButton, authorsRecyclerView, titleTextView, so if
      // several are missing only the first in that order is reported.
      id = R.id.authorsMoreButton;
      TextView authorsMoreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorsMoreButton == null) {
        break missingId;
      }

      id = R.id.authorsRecyclerView;
      RecyclerView authorsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (authorsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewAuthorsSectionBinding((ConstraintLayout) rootView, authorsMoreButton,
          authorsRecyclerView, titleTextView);
    }
    // Only reached by a break; the successful path returns from inside the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
