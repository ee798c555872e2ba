/*
 * Implements the data binding for a layout whose only bound view is its ConstraintLayout root,
 * with no variables and no observed fields. The constructor maps the root, clears its tag and
 * marks everything dirty, which schedules a rebind. executeBindings then only resets the dirty
 * flags.
 */
package pl.privozo.onetaudio.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;

@SuppressWarnings("unchecked,deprecation")
public class OnetAudioBottomSheetRootBindingImpl extends OnetAudioBottomSheetRootBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, so the binding counts as pending even before invalidateAll sets it to 1. Every
     * access is synchronized on this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public OnetAudioBottomSheetRootBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one view with no id table, so bindings[0] is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }
    private OnetAudioBottomSheetRootBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
