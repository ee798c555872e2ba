package ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Subclasses pass the component, root view and local field count straight through. It opens the
 * three protected steps of ViewDataBinding that the webview module's mapper runs from outside.
 */
public abstract class DataBindingBase extends ViewDataBinding {
  public DataBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
  }

  @Override
  public void setRootTag(View view) {
    super.setRootTag(view);
  }

  @Override
  public void requestRebind() {
    super.requestRebind();
  }
}
