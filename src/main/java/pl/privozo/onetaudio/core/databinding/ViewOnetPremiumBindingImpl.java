/*
 * Concrete binding for the premium panel layout, which has no variables or observed fields. The
 * constructor maps the view tree into a twelve-slot array and passes the slots to the base class
 * as typed views. It then tags the root and marks the binding dirty. executeBindings only clears
 * the dirty flag, since there is nothing to bind.
 */
package pl.privozo.onetaudio.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import pl.privozo.onetaudio.core.R;

public class ViewOnetPremiumBindingImpl extends ViewOnetPremiumBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the array filled by mapBindings; slot 0 is the layout
        // root, so the IDs take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.onetPremiumBackground, 1);
        sViewsWithIds.put(R.id.onetPremiumWrapper, 2);
        sViewsWithIds.put(R.id.onetPremiumImageWrapper, 3);
        sViewsWithIds.put(R.id.onetPremium, 4);
        sViewsWithIds.put(R.id.onetPremiumOffer, 5);
        sViewsWithIds.put(R.id.onetPremiumOfferClose, 6);
        sViewsWithIds.put(R.id.onetPremiumShowOffer, 7);
        sViewsWithIds.put(R.id.onetPremiumNotLogged, 8);
        sViewsWithIds.put(R.id.onetPremiumLogin, 9);
        sViewsWithIds.put(R.id.onetPremiumBanner, 10);
        sViewsWithIds.put(R.id.onetPremiumExpandBanner, 11);
    }
    // views
    private final ConstraintLayout mboundView0;

    public ViewOnetPremiumBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus the eleven IDs above; sIncludes is null because the layout
        // includes no other layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewOnetPremiumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are watched; each index must
        // match its sViewsWithIds entry, for example slot 4 is onetPremium.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.Button) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit this binding uses; requestRebind then schedules
                // executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
