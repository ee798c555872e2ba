/*
 * Binds a sort-order chooser whose root is a RadioGroup holding two RadioButtons,
 * newestFirstButton and olderFirstButton; bind checks each id in turn and throws a
 * NullPointerException naming the first absent one before constructing the binding.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class DialogSortOrderBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton newestFirstButton;

  @NonNull
  public final RadioButton olderFirstButton;

  private DialogSortOrderBinding(@NonNull RadioGroup rootView,
      @NonNull RadioButton newestFirstButton, @NonNull RadioButton olderFirstButton) {
    this.rootView = rootView;
    this.newestFirstButton = newestFirstButton;
    this.olderFirstButton = olderFirstButton;
  }

  /**
   * Implements ViewBinding.getRoot with a narrower RadioGroup return type even without the
   * annotation, so callers get the group without casting.
   */
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  /**
   * Each lookup carries its own inline throw instead of a labelled block. newestFirstButton is
   * checked first, so if both buttons are absent only its name is reported.
   */
  @NonNull
  public static DialogSortOrderBinding bind(@NonNull View rootView) {
    int id = R.id.newestFirstButton;
    RadioButton newestFirstButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
    if (newestFirstButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.olderFirstButton;
    RadioButton olderFirstButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
    if (olderFirstButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogSortOrderBinding((RadioGroup) rootView, newestFirstButton, olderFirstButton);
  }
}
