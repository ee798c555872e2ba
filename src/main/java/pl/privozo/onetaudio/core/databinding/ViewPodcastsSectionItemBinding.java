/*
 * Binds the single-image section item layout: inflate builds it and bind checks that its cover
 * image exists, so a returned binding always has a non-null coverImageView.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class ViewPodcastsSectionItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView coverImageView;

    private ViewPodcastsSectionItemBinding(
            ConstraintLayout rootView,
            ImageView coverImageView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With one child there is one check; if it fails, id still holds R.id.coverImageView and that
     * is the name in the exception.
     */
    public static ViewPodcastsSectionItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImageView == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after the child check passed.
            return new ViewPodcastsSectionItemBinding((ConstraintLayout) rootView, coverImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewPodcastsSectionItemBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so root is what bind receives; parent only contributes layout
        // parameters and, when attachToParent is true, must be non-null.
        View root = inflater.inflate(R.layout.view_podcasts_section_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
