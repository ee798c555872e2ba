/*
 * Turns an inflated root view into a data binding object for two layouts, fragment_paywall and
 * fragment_web_view, and names the other mapper the library should consult. A layout resource id
 * is first translated through LAYOUT_ID_LOOKUP into a local id. getDataBinder then checks the
 * root's tag against the expected tag string, collects the tagged child views into an array and
 * wraps them in a binding whose first rebind it schedules. getLayoutId goes the other way, from
 * tag string to resource id.
 */
package pl.lordator.android.webview;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.binding.DataBindingBase;
import ui.binding.PaywallBinding;
import ui.binding.ProgressErrorBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.lordator.android.lib.errorview.ErrorView;
import pl.privozo.onetaudio.R;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_FRAGMENTPAYWALL = 1;

    private static final int LAYOUT_FRAGMENTWEBVIEW = 2;

    /**
     * Keyed by layout resource id; SparseIntArray.get yields 0 for an absent key, so 0 means a
     * layout this mapper does not handle.
     */
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_paywall, 1);
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, 2);
    }

    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        final int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);

        // An id missing from LAYOUT_ID_LOOKUP falls through to the final return null, leaving the
        // layout to another mapper.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();

            // A known layout whose root has no tag throws instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch (localizedLayoutId) {
                    case LAYOUT_FRAGMENTPAYWALL: {
                        // Only the tag ending in _0 is accepted; any other tag for this layout
                        // throws below.
                        if ("layout/fragment_paywall_0".equals(tag)) {
                            // Bind the inflated layout's views and schedule the first rebind.
                            final Object[] bindings = DataBindingBase.mapBindings(null, view, 3, null, ProgressErrorBinding.viewsWithIds);
                            final ErrorView errorView = (ErrorView) bindings[2];
                            final ProgressBar progressBar = (ProgressBar) bindings[1];
                            final ProgressErrorBinding binding = new ProgressErrorBinding(null, view, 0);
                            // The flags are first set to all bits (-1), then set to 1 under the
                            // binding's lock just before requestRebind.
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            binding.setRootTag(view);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            binding.requestRebind();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_paywall is invalid. Received: " + tag);
                    }
                    case LAYOUT_FRAGMENTWEBVIEW: {
                        if ("layout/fragment_web_view_0".equals(tag)) {
                            // Bind the inflated layout's views and schedule the first rebind.
                            final Object[] bindings = DataBindingBase.mapBindings(null, view, 7, null, PaywallBinding.viewsWithIds);
                            final FrameLayout container = (FrameLayout) bindings[2];
                            final ProgressBar progressBar = (ProgressBar) bindings[5];
                            final ProgressBar secondProgressBar = (ProgressBar) bindings[6];
                            final View innerView = (View) bindings[1];
                            final FrameLayout secondContainer = (FrameLayout) bindings[3];
                            final ErrorView errorView = (ErrorView) bindings[4];
                            final PaywallBinding binding = new PaywallBinding(view, container, progressBar, secondProgressBar, innerView, secondContainer, errorView);
                            binding.dirtyFlags = -1L;
                            ((RelativeLayout) bindings[0]).setTag(null);
                            binding.setRootTag(view);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            binding.requestRebind();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
                    }
                }
            }
        }
        return null;
    }


    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
        // No layout here is bound from an array of views. The call returns null for an empty
        // array, an unknown layout or a tagged first view, and throws only when a known layout's
        // first view has no tag.
        if (views.length == 0 || LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }



    @Override
    public int getLayoutId(String tag) {
        // Reverse of the tag check in getDataBinder: only the two _0 tags map to resource ids, and
        // any other string, null included, gives 0.
        if ("layout/fragment_paywall_0".equals(tag)) {
            return R.layout.fragment_paywall;
        }
        if ("layout/fragment_web_view_0".equals(tag)) {
            return R.layout.fragment_web_view;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public final List collectDependencies() {
        final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Lookups this mapper cannot answer are passed on to the base adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
