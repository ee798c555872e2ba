package pl.privozo.onetaudio.core.databinding;

import android.view.View;

import l4.i_2;

/**
 * Base type for the bottom sheet root binding. Its constructor passes every argument unchanged to
 * i_2.
 */
public abstract class OnetAudioBottomSheetRootBinding extends i_2 {
public OnetAudioBottomSheetRootBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount
) {
    super(_bindingComponent, _root, _localFieldCount);
}
}
