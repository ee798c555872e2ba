/*
 * Binds the view_category layout into a typed holder. inflate creates the layout's root and hands
 * it to bind, which finds the cover ImageView and the name TextView below that root and stores
 * both, with the root, in final fields. Callers read the public fields instead of searching the
 * tree. getRoot returns the ConstraintLayout, which the caller places in the hierarchy unless
 * inflate attached it.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.privozo.onetaudio.core.R;

public final class ViewCategoryBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final ImageView coverImageView;


    @NonNull
    public final TextView nameTextView;

    private ViewCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImageView, @NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.nameTextView = nameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attach is false during inflation, so the call returns the layout root rather than the
        // parent, which is what bind needs; the parent is still used to build layout params. A
        // true attachToParent then adds the root by hand, which requires a non-null parent.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCategoryBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (nameTextView == null) {
                break missingId;
            }

            return new ViewCategoryBinding((ConstraintLayout) root, coverImageView, nameTextView);
        }
        // id still holds the last id tried, so the message names the first missing child, in the
        // package:type/entry form returned by getResourceName.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
