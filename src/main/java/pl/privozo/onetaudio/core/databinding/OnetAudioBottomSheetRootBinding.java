package pl.privozo.onetaudio.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type for the bottom sheet root binding. Its constructor passes every argument unchanged to
 * ViewDataBinding.
 */
public abstract class OnetAudioBottomSheetRootBinding extends ViewDataBinding {
public OnetAudioBottomSheetRootBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount
) {
    super(_bindingComponent, _root, _localFieldCount);
}
}
