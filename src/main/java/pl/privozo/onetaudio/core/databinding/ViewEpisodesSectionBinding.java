/*
 * Binds the view_episodes_section layout: a ConstraintLayout root with a title TextView, a
 * RecyclerView for the section's episodes and a TextView used as a more button. inflate creates
 * the root, and bind resolves the three children and builds an immutable holder from them. Callers
 * reach the children only through the public fields.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import pl.privozo.onetaudio.core.R;

public final class ViewEpisodesSectionBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    /**
     * This is a TextView rather than a Button, and the binding sets no listener, so any click
     * handling must be attached to this view by the caller.
     */
    @NonNull
    public final TextView episodesMoreButton;


    @NonNull
    public final RecyclerView episodesRecyclerView;


    @NonNull
    public final TextView titleTextView;

    private ViewEpisodesSectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView episodesMoreButton, @NonNull RecyclerView episodesRecyclerView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.episodesMoreButton = episodesMoreButton;
        this.episodesRecyclerView = episodesRecyclerView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEpisodesSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attach stays false during inflation, so the returned view is the section root and not
        // the parent. With attachToParent true, the root is added afterwards, which requires a
        // non-null parent.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_episodes_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEpisodesSectionBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.episodesMoreButton;
            TextView episodesMoreButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodesMoreButton == null) {
                break missingId;
            }

            id = R.id.episodesRecyclerView;
            // The cast requires the id to be on a RecyclerView or a subclass; any other class
            // throws ClassCastException instead of producing the missing-view message.
            RecyclerView episodesRecyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodesRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ViewEpisodesSectionBinding((ConstraintLayout) root, episodesMoreButton, episodesRecyclerView, titleTextView);
        }
        // Reached only through a break, with id still naming the first child that was not found.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
