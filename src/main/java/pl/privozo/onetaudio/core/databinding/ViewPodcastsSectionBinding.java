/*
 * Binds a section layout made of a title, a more button and a RecyclerView for podcasts. inflate
 * builds the tree and hands it to bind. bind resolves the three children in order and throws with
 * the resource name of the first one it cannot find. The binding holds references only and sets no
 * adapter or layout manager on the list.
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

public final class ViewPodcastsSectionBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView podcastsMoreButton;

    public final RecyclerView podcastsRecyclerView;

    public final TextView titleTextView;

    private ViewPodcastsSectionBinding(
            ConstraintLayout rootView,
            TextView podcastsMoreButton,
            RecyclerView podcastsRecyclerView,
            TextView titleTextView) {
        this.rootView = rootView;
        this.podcastsMoreButton = podcastsMoreButton;
        this.podcastsRecyclerView = podcastsRecyclerView;
        this.titleTextView = titleTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * On success every field is non-null. When podcastsMoreButton and podcastsRecyclerView exist
     * but titleTextView does not, the break leaves id at R.id.titleTextView and that name is
     * reported.
     */
    public static ViewPodcastsSectionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.podcastsMoreButton;
            TextView podcastsMoreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (podcastsMoreButton == null) {
                break missingId;
            }

            id = R.id.podcastsRecyclerView;
            // The cast requires the view with this id to be a RecyclerView or a subclass;
            // otherwise ClassCastException is thrown rather than the missing-view error.
            RecyclerView podcastsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (podcastsRecyclerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            return new ViewPodcastsSectionBinding(
                    (ConstraintLayout) rootView,
                    podcastsMoreButton,
                    podcastsRecyclerView,
                    titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewPodcastsSectionBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns root, not parent; attaching happens below
        // only on request, with a non-null parent.
        View root = inflater.inflate(R.layout.view_podcasts_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
