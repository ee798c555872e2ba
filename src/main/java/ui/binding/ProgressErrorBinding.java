/*
 * Binding for a layout with a progress view and an error view and no variables, so its cycle only
 * sets and clears one dirty flag. Unlike the paywall binding, it passes the component, root and
 * local field count through unchanged.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import pl.privozo.onetaudio.R;

public final class ProgressErrorBinding extends DataBindingBase {
  public static final SparseIntArray viewsWithIds;

  public long dirtyFlags;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.progress, 1);
    viewsWithIds.put(R.id.error, 2);
  }

  public ProgressErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any id and value but keeps neither, because no variable exists to set.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
