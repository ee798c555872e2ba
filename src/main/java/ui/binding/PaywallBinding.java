/*
 * Paywall binding whose layout has no variables and no observed fields, so its binding cycle
 * tracks only one dirty flag. invalidateAll sets the flag and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is still set.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import pl.lordator.android.lib.errorview.ErrorView;
import pl.privozo.onetaudio.R;

public final class PaywallBinding extends PaywallBaseBinding {
  /**
   * Maps each view id in the layout to its index, 1 to 6, in the array that mapBindings fills.
   */
  public static final SparseIntArray viewsWithIds;

  public long dirtyFlags;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.space, 1);
    viewsWithIds.put(R.id.paywall_view, 2);
    viewsWithIds.put(R.id.web_view_container, 3);
    viewsWithIds.put(R.id.web_view_error, 4);
    viewsWithIds.put(R.id.progress_bar, 5);
    viewsWithIds.put(R.id.progress_spinner, 6);
  }

  public PaywallBinding(View root, FrameLayout paywallView, ProgressBar progressBar,
      ProgressBar progressSpinner, View space, FrameLayout webViewContainer, ErrorView webViewError) {
    super(root, paywallView, progressBar, progressSpinner, space, webViewContainer, webViewError);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every id, yet it stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
