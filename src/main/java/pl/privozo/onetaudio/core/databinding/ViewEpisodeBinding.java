/*
 * Binds the view_episode layout. inflate creates the ConstraintLayout root, and bind resolves a
 * cover ImageView plus the episode and podcast name TextViews, storing them with the root in final
 * fields. Callers fill these fields directly. getRoot yields the view to add to a container when
 * inflate did not attach it.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.privozo.onetaudio.core.R;

public final class ViewEpisodeBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final ImageView coverImageView;


    @NonNull
    public final TextView episodeNameTextView;


    @NonNull
    public final TextView podcastNameTextView;

    private ViewEpisodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverImageView, @NonNull TextView episodeNameTextView, @NonNull TextView podcastNameTextView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.episodeNameTextView = episodeNameTextView;
        this.podcastNameTextView = podcastNameTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attach stays false during inflation, so the returned view is the layout root and not the
        // parent. A requested attach is done afterwards with addView and requires a non-null
        // parent.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEpisodeBinding bind(@NonNull android.view.View root) {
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

            // Both name fields are TextViews, so episodeNameTextView and podcastNameTextView must
            // be passed to the constructor below in this order; swapping them would still compile.
            id = R.id.podcastNameTextView;
            TextView podcastNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (podcastNameTextView == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null. The root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new ViewEpisodeBinding((ConstraintLayout) root, coverImageView, episodeNameTextView, podcastNameTextView);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
