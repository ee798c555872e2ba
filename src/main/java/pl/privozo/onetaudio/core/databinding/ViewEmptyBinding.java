/*
 * Binds the view_empty layout, which has no looked-up children, so the holder wraps only its root.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewEmptyBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Typed as a plain View, so bind accepts a root of any class without a cast.
     */
    @NonNull
    private final View rootView;

    private ViewEmptyBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEmptyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEmptyBinding bind(@NonNull android.view.View rootView) {
        // A null root is rejected here with the message rootView; this is the only check bind
        // makes.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        return new ViewEmptyBinding(rootView);
    }
}
