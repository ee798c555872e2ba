/*
 * Binds the view_tab layout, whose root is itself a TextView, so the root and labelTextView are
 * one and the same object.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewTabBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;
    @NonNull
    public final TextView labelTextView;

    private ViewTabBinding(@NonNull TextView rootView, @NonNull TextView labelTextView) {
        this.rootView = rootView;
        this.labelTextView = labelTextView;
    }

    /**
     * Returns the same TextView as getRoot, typed only as View.
     */
    @NonNull
    public View getBindingRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewTabBinding bind(@NonNull View view) {
        // The explicit check gives a null argument a NullPointerException with the message
        // rootView before the cast runs; a view that is not a TextView instead fails the cast.
        if(view == null) {
            throw new NullPointerException("rootView");
        }
        // the root view itself is the label
        TextView textView = (TextView)view;
        return new ViewTabBinding(textView, textView);
    }

    /**
     * Inflates without attaching so the returned view is the TextView root; when z is true, parent
     * must be non-null for addView.
     */
    @NonNull
    public static ViewTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean z) {
        View view = inflater.inflate(R.layout.view_tab, parent, false);
        if(z) {
            parent.addView(view);
        }
        return ViewTabBinding.bind(view);
    }

    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
