/*
 * Binds the view_custom_toast layout. inflate builds the FrameLayout root, and bind resolves three
 * required children: a LinearLayout container, an icon ImageView and a message TextView. bind then
 * wraps them with the root in an immutable holder. The one-argument inflate gives a detached view
 * for callers that have no parent.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pl.privozo.onetaudio.core.R;

public final class ViewCustomToastBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final FrameLayout rootView;


    @NonNull
    public final LinearLayout containerView;


    @NonNull
    public final ImageView iconImageView;


    @NonNull
    public final TextView messageTextView;

    private ViewCustomToastBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout containerView, @NonNull ImageView iconImageView, @NonNull TextView messageTextView) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.iconImageView = iconImageView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCustomToastBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes have no parent to produce layout
        // params from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCustomToastBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attachment happens by hand after inflation, so a true attachToParent requires a non-null
        // parent for addView.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCustomToastBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.containerView;
            LinearLayout containerView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (containerView == null) {
                break missingId;
            }

            id = R.id.iconImageView;
            ImageView iconImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.messageTextView;
            TextView messageTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (messageTextView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so a root of another type throws ClassCastException
            // here even when all three children are found.
            return new ViewCustomToastBinding((FrameLayout) root, containerView, iconImageView, messageTextView);
        }
        // Example: if iconImageView is missing, id was last set to R.id.iconImageView, so the
        // message names that id and messageTextView is never looked up.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
