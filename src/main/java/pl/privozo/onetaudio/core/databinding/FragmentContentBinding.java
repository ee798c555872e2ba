package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import mn.ViewBindings;

import pl.privozo.onetaudio.core.R;

import u8.ViewBinding;

/**
 * Binds a screen with a back button, a title and a WebView.
 */
public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final WebView webView;

  private FragmentContentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView titleTextView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleTextView = titleTextView;
    this.webView = webView;
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is back_button while the field is backButton. Renaming either side needs
      // the layout id kept in step.
      id = R.id.back_button;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(id, rootView);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(id, rootView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(id, rootView);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast runs only after all three children are
      // found.
      return new FragmentContentBinding((ConstraintLayout) rootView, backButton, titleTextView,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
