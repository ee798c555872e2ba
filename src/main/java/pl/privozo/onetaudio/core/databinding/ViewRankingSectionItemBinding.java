/*
 * Binds one ranking row layout to a cover image and four text views. inflate builds the tree and
 * calls bind, which resolves the five children in a fixed order, stops at the first one missing
 * and throws with its resource name. Otherwise bind casts the root to ConstraintLayout and returns
 * a binding whose fields are all non-null. No text or image is set here.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewRankingSectionItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView coverImageView;

    public final TextView episodeNameTextView;

    /**
     * Like the other fields, set once in the constructor and never reassigned, so a binding always
     * refers to the same views.
     */
    public final TextView ordinalNumberTextView;

    public final TextView podcastLabel;

    public final TextView podcastNameTextView;

    private ViewRankingSectionItemBinding(
            ConstraintLayout rootView,
            ImageView coverImageView,
            TextView episodeNameTextView,
            TextView ordinalNumberTextView,
            TextView podcastLabel,
            TextView podcastNameTextView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.episodeNameTextView = episodeNameTextView;
        this.ordinalNumberTextView = ordinalNumberTextView;
        this.podcastLabel = podcastLabel;
        this.podcastNameTextView = podcastNameTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Order is cover, episode name, ordinal number, podcast label, podcast name. If the first
     * three exist but podcastLabel does not, the break leaves id at R.id.podcastLabel and later
     * ids are never checked.
     */
    public static ViewRankingSectionItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.episodeNameTextView;
            TextView episodeNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeNameTextView == null) {
                break missingId;
            }

            id = R.id.ordinalNumberTextView;
            TextView ordinalNumberTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ordinalNumberTextView == null) {
                break missingId;
            }

            id = R.id.podcastLabel;
            TextView podcastLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (podcastLabel == null) {
                break missingId;
            }

            id = R.id.podcastNameTextView;
            TextView podcastNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (podcastNameTextView == null) {
                break missingId;
            }

            return new ViewRankingSectionItemBinding(
                    (ConstraintLayout) rootView,
                    coverImageView,
                    episodeNameTextView,
                    ordinalNumberTextView,
                    podcastLabel,
                    podcastNameTextView);
        }
        // getResourceName resolves id against the root's resources, producing the
        // package-qualified name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewRankingSectionItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false returns root itself for bind; parent only lends layout parameters and
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_ranking_section_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
