/*
 * Binds the view_divider layout, which has no child views to look up, so the holder keeps only the
 * FrameLayout root that getRoot returns.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewDividerBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ViewDividerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDividerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDividerBinding bind(@NonNull android.view.View rootView) {
        // A null root fails here with the message rootView. A root that is not a FrameLayout fails
        // at the cast below with ClassCastException.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        return new ViewDividerBinding((FrameLayout) rootView);
    }
}
