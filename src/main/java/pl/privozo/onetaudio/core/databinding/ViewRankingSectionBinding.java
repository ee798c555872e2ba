/*
 * Binds the ranking section layout to its RecyclerView and title text. inflate inflates and calls
 * bind, which looks both up by id and throws with the missing view's resource name if either is
 * absent. A returned binding therefore never has null fields.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewRankingSectionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView podcastsRecyclerView;

    public final TextView titleTextView;

    private ViewRankingSectionBinding(
            ConstraintLayout rootView,
            RecyclerView podcastsRecyclerView,
            TextView titleTextView) {
        this.rootView = rootView;
        this.podcastsRecyclerView = podcastsRecyclerView;
        this.titleTextView = titleTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up podcastsRecyclerView before titleTextView; because id is updated before each
     * lookup, a missing title leaves R.id.titleTextView in id for the message.
     */
    public static ViewRankingSectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.podcastsRecyclerView;
            // Requires a RecyclerView under that id; another class fails the cast.
            RecyclerView podcastsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (podcastsRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ViewRankingSectionBinding((ConstraintLayout) rootView, podcastsRecyclerView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewRankingSectionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so bind receives root rather than parent; parent only provides
        // layout parameters here and is needed non-null only when attaching.
        View root = inflater.inflate(R.layout.view_ranking_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
