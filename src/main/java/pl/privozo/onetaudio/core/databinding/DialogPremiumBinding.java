/*
 * Holds typed references into a premium dialog layout rooted at a RelativeLayout: a toolbar, a
 * WebView, an AVLoadingIndicatorView, and an error panel with two labels and a retry Button. bind
 * resolves all seven children in declaration order. It aborts at the first absent one with a
 * NullPointerException naming it, and otherwise passes them to the private constructor. The
 * binding only stores the views; any showing, hiding or loading is done by callers through the
 * public fields.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.wang.avi.AVLoadingIndicatorView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class DialogPremiumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The panel, its two labels and the retry button are each resolved by their own id, so all four
   * ids must exist beneath the root for bind to succeed.
   */
  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final TextView lblNoConnectionMessage;

  @NonNull
  public final TextView lblNoConnectionTitle;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private DialogPremiumBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout errorView,
      @NonNull TextView lblNoConnectionMessage, @NonNull TextView lblNoConnectionTitle,
      @NonNull AVLoadingIndicatorView loadingView, @NonNull Button retryButton,
      @NonNull Toolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.lblNoConnectionMessage = lblNoConnectionMessage;
    this.lblNoConnectionTitle = lblNoConnectionTitle;
    this.loadingView = loadingView;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The labelled block lets every failed lookup share one throw. Because id is set before each
   * lookup, after a break it still names the view not found. For example, an absent retryButton
   * leaves id at R.id.retryButton after four successful lookups.
   */
  @NonNull
  public static DialogPremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorView;
      LinearLayout errorView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.lblNoConnectionMessage;
      TextView lblNoConnectionMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblNoConnectionMessage == null) {
        break missingId;
      }

      id = R.id.lblNoConnectionTitle;
      TextView lblNoConnectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblNoConnectionTitle == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // If a view with this id exists but is of another class, the cast fails with
      // ClassCastException rather than the NullPointerException below.
      AVLoadingIndicatorView loadingView =
          (AVLoadingIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven lookups pass.
      return new DialogPremiumBinding((RelativeLayout) rootView, errorView, lblNoConnectionMessage,
          lblNoConnectionTitle, loadingView, retryButton, toolbar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
