/*
 * Binds the vertical podcast item layout with author, badge, cover, name and settings views.
 * inflate inflates the layout and forwards it to bind. bind resolves all five children by id in a
 * fixed order and either returns a binding whose fields are all non-null or throws, naming the
 * first missing id. The root is cast to ConstraintLayout only after every child was found.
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

public final class ViewPodcastVerticalBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView authorTextView;

    public final TextView badge;

    public final ImageView coverImageView;

    public final TextView nameTextView;

    public final ImageView settingsButton;

    private ViewPodcastVerticalBinding(
            ConstraintLayout rootView,
            TextView authorTextView,
            TextView badge,
            ImageView coverImageView,
            TextView nameTextView,
            ImageView settingsButton) {
        this.rootView = rootView;
        this.authorTextView = authorTextView;
        this.badge = badge;
        this.coverImageView = coverImageView;
        this.nameTextView = nameTextView;
        this.settingsButton = settingsButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * id is assigned before each lookup and never after, so on a break it holds the id that
     * failed; with author and badge present but no cover, the message names coverImageView.
     */
    public static ViewPodcastVerticalBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.authorTextView;
            TextView authorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (authorTextView == null) {
                break missingId;
            }

            id = R.id.badge;
            TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // The same coverImageView id is used by other item layouts, but the lookup is scoped
            // to this rootView, so only this tree's view is returned.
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

            id = R.id.settingsButton;
            ImageView settingsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            return new ViewPodcastVerticalBinding(
                    (ConstraintLayout) rootView,
                    authorTextView,
                    badge,
                    coverImageView,
                    nameTextView,
                    settingsButton);
        }
        // getResourceName yields the package-qualified entry name for the id; callers of bind get
        // an unchecked NullPointerException, not a checked exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewPodcastVerticalBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // root is inflated unattached so the returned view is root itself; parent, if given,
        // supplies layout parameters.
        View root = inflater.inflate(R.layout.view_podcast_vertical, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
