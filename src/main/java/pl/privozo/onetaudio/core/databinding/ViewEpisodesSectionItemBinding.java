/*
 * Binds the view_episodes_section_item layout. inflate creates the ConstraintLayout root, and bind
 * resolves a cover ImageView and three TextViews (episode name, podcast label and podcast name)
 * into final public fields. bind checks them in that order and throws at the first one absent, so
 * a constructed holder has every field non-null.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.privozo.onetaudio.core.R;

public final class ViewEpisodesSectionItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final ImageView coverImageView;


    @NonNull
    public final TextView episodeNameTextView;


    /**
     * podcastLabel is a separate TextView from podcastNameTextView, and bind requires both.
     */
    @NonNull
    public final TextView podcastLabel;


    @NonNull
    public final TextView podcastNameTextView;

    private ViewEpisodesSectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImageView, @NonNull TextView episodeNameTextView, @NonNull TextView podcastLabel, @NonNull TextView podcastNameTextView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.episodeNameTextView = episodeNameTextView;
        this.podcastLabel = podcastLabel;
        this.podcastNameTextView = podcastNameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEpisodesSectionItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred: inflating with false returns the item root itself, which bind
        // needs, and the parent is used only to produce layout params. A true attachToParent then
        // requires a non-null parent for addView.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_episodes_section_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEpisodesSectionItemBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.episodeNameTextView;
            TextView episodeNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodeNameTextView == null) {
                break missingId;
            }

            // Three TextView lookups run in a row. Because they share a type, the constructor call
            // below must keep episodeName, podcastLabel and podcastName in this order, or the
            // texts land in the wrong fields.
            id = R.id.podcastLabel;
            TextView podcastLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (podcastLabel == null) {
                break missingId;
            }

            id = R.id.podcastNameTextView;
            TextView podcastNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (podcastNameTextView == null) {
                break missingId;
            }

            return new ViewEpisodesSectionItemBinding((ConstraintLayout) root, coverImageView, episodeNameTextView, podcastLabel, podcastNameTextView);
        }
        // Example: with podcastLabel missing, id is R.id.podcastLabel when the block breaks, so
        // the message names it and podcastNameTextView is never searched.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
