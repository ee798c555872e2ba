/*
 * Binds a layout whose root is itself a RecyclerView with no child views to resolve. bind
 * therefore only null-checks and casts the root, while inflate creates it and attaches it to the
 * parent when asked.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewNewObservedBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private ViewNewObservedBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewObservedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_new_observed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewObservedBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull does not stop Java callers from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a RecyclerView.
    return new ViewNewObservedBinding((RecyclerView) rootView);
  }
}
