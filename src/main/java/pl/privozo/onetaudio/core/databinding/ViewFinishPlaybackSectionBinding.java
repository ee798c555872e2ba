/*
 * Binds a LinearLayout-rooted section layout with five child views, among them a progress bar and
 * a RecyclerView. inflate builds the hierarchy without attaching it, adds it to the parent when
 * asked, and then delegates to bind. bind looks up each child by id in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names that id's resource. On
 * success every reference it passes to the constructor is non-null.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewFinishPlaybackSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView finishPlaybackMoreButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTextView;

  private ViewFinishPlaybackSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorText, @NonNull TextView finishPlaybackMoreButton,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.finishPlaybackMoreButton = finishPlaybackMoreButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinishPlaybackSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view but still lets parent supply layout
    // parameters. Calling with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_finish_playback_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinishPlaybackSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in declaration order. If both progressBar and titleTextView are absent, id is
    // R.id.progressBar when the break fires, so only that name is reported.
    missingId: {
      id = R.id.errorText;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.finishPlaybackMoreButton;
      TextView finishPlaybackMoreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finishPlaybackMoreButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The resource id is the snake_case recycler_view, while the field is recyclerView.
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewFinishPlaybackSectionBinding((LinearLayout) rootView, errorText,
          finishPlaybackMoreButton, progressBar, recyclerView, titleTextView);
    }
    // getResourceName returns a package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/errorText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
