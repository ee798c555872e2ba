/*
 * Holds the six views of the web view layout as final fields, so callers reach them through one
 * binding object. The constructor only stores the views it is given. inflate passes the layout
 * resource, parent and attach flag to inflateInternal together with the library's default
 * component.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import pl.lordator.android.lib.errorview.ErrorView;
import pl.privozo.onetaudio.R;

public abstract class PaywallBaseBinding extends DataBindingBase {
  public static final int DEFAULT_INDEX = 0;

  public final FrameLayout paywallView;

  public final ProgressBar progressBar;

  public final ProgressBar progressSpinner;

  public final View space;

  public final FrameLayout webViewContainer;

  public final ErrorView webViewError;

  public PaywallBaseBinding(View root, FrameLayout paywallView, ProgressBar progressBar,
      ProgressBar progressSpinner, View space, FrameLayout webViewContainer, ErrorView webViewError) {
    // Passes a null component and zero local fields, so no observable objects are tracked for this
    // layout.
    super(null, root, 0);
    this.paywallView = paywallView;
    this.progressBar = progressBar;
    this.progressSpinner = progressSpinner;
    this.space = space;
    this.webViewContainer = webViewContainer;
    this.webViewError = webViewError;
  }

  public static PaywallBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_web_view, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
