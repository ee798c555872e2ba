/*
 * Binds the horizontal podcast item layout, holding its cover image and name text: inflate creates
 * the view tree and passes it to bind, which looks up both children and fails fast if either is
 * absent. The instance keeps only references to views in that tree.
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

public final class ViewPodcastHorizontalBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ImageView coverImageView;

    public final TextView nameTextView;

    private ViewPodcastHorizontalBinding(
            ConstraintLayout rootView,
            ImageView coverImageView,
            TextView nameTextView) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.nameTextView = nameTextView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up coverImageView, then nameTextView. id is set before each lookup, so a missing view
     * leaves its own id in id; for example, R.id.nameTextView when only the cover is present.
     */
    public static ViewPodcastHorizontalBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.nameTextView;
            TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            return new ViewPodcastHorizontalBinding((ConstraintLayout) rootView, coverImageView, nameTextView);
        }
        // Reached only through break; the resource name makes the message readable instead of a
        // raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewPodcastHorizontalBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns root itself and still uses parent for layout
        // parameters; attaching is then done by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_podcast_horizontal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
