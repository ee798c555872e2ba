package ui.binding;

import android.view.View;

import databinding.BaseBinding;

/**
 * Adds nothing; subclasses pass the component, root view and local field count straight through.
 */
public abstract class DataBindingBase extends BaseBinding {
  public DataBindingBase(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
