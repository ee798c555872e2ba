/*
 * Binds the podcast details layout: inflate builds the view tree from
 * R.layout.view_podcast_details, optionally attaches it, and hands it to bind. bind looks up nine
 * required child views by id and stores them in final fields. bind either returns a fully
 * populated instance or throws, so a caller never gets a binding with a null child. The object
 * holds only references to views in the inflated hierarchy and keeps no other state.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

/**
 * Each public field refers to one child of rootView and is set once in the constructor, so callers
 * read views directly instead of repeating findViewById.
 */
public final class ViewPodcastDetailsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot so the root is typed as ConstraintLayout, the type
     * it is cast to in bind.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout actionsView;

    public final TextView descriptionTextView;

    public final TextView episodesLabel;

    public final TextView followButton;

    public final ImageView shareImageView;

    public final ImageView sortButton;

    public final TabLayout tabLayout;

    public final View tabLayoutUnderline;

    public final TextView unfollowButton;

    /**
     * Private: instances come only from bind, which guarantees every argument is non-null.
     */
    private ViewPodcastDetailsBinding(
            ConstraintLayout rootView,
            LinearLayout actionsView,
            TextView descriptionTextView,
            TextView episodesLabel,
            TextView followButton,
            ImageView shareImageView,
            ImageView sortButton,
            TabLayout tabLayout,
            View tabLayoutUnderline,
            TextView unfollowButton) {
        this.rootView = rootView;
        this.actionsView = actionsView;
        this.descriptionTextView = descriptionTextView;
        this.episodesLabel = episodesLabel;
        this.followButton = followButton;
        this.shareImageView = shareImageView;
        this.sortButton = sortButton;
        this.tabLayout = tabLayout;
        this.tabLayoutUnderline = tabLayoutUnderline;
        this.unfollowButton = unfollowButton;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * constraint-layout methods without a cast.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the children in a fixed order and stops at the first missing one. Each lookup first
     * stores its id in id, so after a break out of the labeled block, id names exactly the view
     * that was absent. A child found with the wrong type fails its cast with ClassCastException
     * instead. A root that is not a ConstraintLayout fails only at the final cast, after all nine
     * children were found.
     */
    public static ViewPodcastDetailsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.actionsView;
            LinearLayout actionsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionsView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.episodesLabel;
            TextView episodesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodesLabel == null) {
                break missingId;
            }

            id = R.id.followButton;
            TextView followButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.shareImageView;
            ImageView shareImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (shareImageView == null) {
                break missingId;
            }

            id = R.id.sortButton;
            ImageView sortButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tabLayoutUnderline;
            // Taken as a plain View with no cast, so any view class with this id is accepted.
            View tabLayoutUnderline = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutUnderline == null) {
                break missingId;
            }

            id = R.id.unfollowButton;
            TextView unfollowButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (unfollowButton == null) {
                break missingId;
            }

            return new ViewPodcastDetailsBinding(
                    (ConstraintLayout) rootView,
                    actionsView,
                    descriptionTextView,
                    episodesLabel,
                    followButton,
                    shareImageView,
                    sortButton,
                    tabLayout,
                    tabLayoutUnderline,
                    unfollowButton);
        }
        // Reached only via break; getResourceName turns the numeric id into its readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewPodcastDetailsBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater apply parent's layout
        // parameters to root while still returning root itself; with true it would return parent,
        // which bind could not use.
        View root = inflater.inflate(R.layout.view_podcast_details, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
