/*
 * Binds a screen rooted at a ConstraintLayout. Its views are a TabLayout with a title text and an
 * underline view, three RecyclerViews, and four container views, each paired with a title text and
 * a second text. bind searches for 18 child ids in a fixed order. If all exist, it passes them
 * with the root to the private constructor; otherwise it throws, naming the first missing id.
 * Instances only hold references, so each newly inflated view tree needs its own bind call.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentLibraryBinding implements ViewBinding {
    /**
     * The root type here is ConstraintLayout, and bind's final cast requires it. A layout with
     * another root fails with ClassCastException even when all 18 children are present.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView downloadedEpisodesRecyclerView;

    @NonNull
    public final RecyclerView episodeQueueRecyclerView;

    @NonNull
    public final TextView lblNoConnectionMessage;

    @NonNull
    public final TextView lblNoConnectionTitle;

    /**
     * Also a ConstraintLayout, but distinct from the root. findChildViewById searches only below
     * rootView, so this id must sit on a descendant, not on the root itself.
     */
    @NonNull
    public final ConstraintLayout noConnectionView;

    /**
     * Typed as LinearLayout, as noEpisodesView and noPodcastView are. A view of another class
     * carrying any of these ids makes bind throw ClassCastException at its lookup.
     */
    @NonNull
    public final LinearLayout noDownloadsView;

    @NonNull
    public final TextView noDownloadsViewCopy;

    @NonNull
    public final TextView noDownloadsViewTitle;

    @NonNull
    public final LinearLayout noEpisodesView;

    @NonNull
    public final TextView noEpisodesViewCopy;

    @NonNull
    public final TextView noEpisodesViewTitle;

    @NonNull
    public final LinearLayout noPodcastView;

    @NonNull
    public final TextView noPodcastViewCopy;

    @NonNull
    public final TextView noPodcastViewTitle;

    @NonNull
    public final RecyclerView podcastsRecyclerView;

    /**
     * A Material TabLayout. This class adds no tabs or listeners and only keeps the reference.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleTextView;

    /**
     * Plain View, so any view class with id underlineView passes bind.
     */
    @NonNull
    public final View underlineView;

    /**
     * Private, and bind is its only caller. It receives the root first, then the 18 children in
     * the same order as the fields, each already checked for null.
     */
    private FragmentLibraryBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView downloadedEpisodesRecyclerView,
            @NonNull RecyclerView episodeQueueRecyclerView, @NonNull TextView lblNoConnectionMessage,
            @NonNull TextView lblNoConnectionTitle, @NonNull ConstraintLayout noConnectionView,
            @NonNull LinearLayout noDownloadsView, @NonNull TextView noDownloadsViewCopy,
            @NonNull TextView noDownloadsViewTitle, @NonNull LinearLayout noEpisodesView,
            @NonNull TextView noEpisodesViewCopy, @NonNull TextView noEpisodesViewTitle,
            @NonNull LinearLayout noPodcastView, @NonNull TextView noPodcastViewCopy,
            @NonNull TextView noPodcastViewTitle, @NonNull RecyclerView podcastsRecyclerView,
            @NonNull TabLayout tabLayout, @NonNull TextView titleTextView, @NonNull View underlineView) {
        this.rootView = rootView;
        this.downloadedEpisodesRecyclerView = downloadedEpisodesRecyclerView;
        this.episodeQueueRecyclerView = episodeQueueRecyclerView;
        this.lblNoConnectionMessage = lblNoConnectionMessage;
        this.lblNoConnectionTitle = lblNoConnectionTitle;
        this.noConnectionView = noConnectionView;
        this.noDownloadsView = noDownloadsView;
        this.noDownloadsViewCopy = noDownloadsViewCopy;
        this.noDownloadsViewTitle = noDownloadsViewTitle;
        this.noEpisodesView = noEpisodesView;
        this.noEpisodesViewCopy = noEpisodesViewCopy;
        this.noEpisodesViewTitle = noEpisodesViewTitle;
        this.noPodcastView = noPodcastView;
        this.noPodcastViewCopy = noPodcastViewCopy;
        this.noPodcastViewTitle = noPodcastViewTitle;
        this.podcastsRecyclerView = podcastsRecyclerView;
        this.tabLayout = tabLayout;
        this.titleTextView = titleTextView;
        this.underlineView = underlineView;
    }

    /**
     * Returns the root passed to bind, typed as ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order matches the field order. For a layout missing both tabLayout and underlineView,
     * the throw reports tabLayout, the earlier of the two, and underlineView is never searched.
     */
    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup. At the throw it therefore identifies the first
        // view whose lookup returned null.
        int id;
        id = R.id.downloadedEpisodesRecyclerView;
        RecyclerView downloadedEpisodesRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (downloadedEpisodesRecyclerView != null) {
            id = R.id.episodeQueueRecyclerView;
            RecyclerView episodeQueueRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (episodeQueueRecyclerView != null) {
                id = R.id.lblNoConnectionMessage;
                TextView lblNoConnectionMessage = ViewBindings.findChildViewById(rootView, id);
                if (lblNoConnectionMessage != null) {
                    id = R.id.lblNoConnectionTitle;
                    TextView lblNoConnectionTitle = ViewBindings.findChildViewById(rootView, id);
                    if (lblNoConnectionTitle != null) {
                        id = R.id.noConnectionView;
                        // The result is cast to ConstraintLayout at this assignment. Finding the
                        // id on a view of another class throws ClassCastException before the null
                        // test runs.
                        ConstraintLayout noConnectionView = ViewBindings.findChildViewById(rootView, id);
                        if (noConnectionView != null) {
                            id = R.id.noDownloadsView;
                            LinearLayout noDownloadsView = ViewBindings.findChildViewById(rootView, id);
                            if (noDownloadsView != null) {
                                id = R.id.noDownloadsViewCopy;
                                TextView noDownloadsViewCopy = ViewBindings.findChildViewById(rootView, id);
                                if (noDownloadsViewCopy != null) {
                                    id = R.id.noDownloadsViewTitle;
                                    TextView noDownloadsViewTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (noDownloadsViewTitle != null) {
                                        id = R.id.noEpisodesView;
                                        LinearLayout noEpisodesView = ViewBindings.findChildViewById(rootView, id);
                                        if (noEpisodesView != null) {
                                            id = R.id.noEpisodesViewCopy;
                                            TextView noEpisodesViewCopy = ViewBindings.findChildViewById(rootView, id);
                                            if (noEpisodesViewCopy != null) {
                                                id = R.id.noEpisodesViewTitle;
                                                TextView noEpisodesViewTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (noEpisodesViewTitle != null) {
                                                    id = R.id.noPodcastView;
                                                    LinearLayout noPodcastView = ViewBindings.findChildViewById(rootView, id);
                                                    // Each test here runs only when all earlier lookups
                                                    // succeeded. Reaching noPodcastView means the first
                                                    // ten views were found.
                                                    if (noPodcastView != null) {
                                                        id = R.id.noPodcastViewCopy;
                                                        TextView noPodcastViewCopy = ViewBindings.findChildViewById(rootView, id);
                                                        if (noPodcastViewCopy != null) {
                                                            id = R.id.noPodcastViewTitle;
                                                            TextView noPodcastViewTitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (noPodcastViewTitle != null) {
                                                                id = R.id.podcastsRecyclerView;
                                                                RecyclerView podcastsRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                if (podcastsRecyclerView != null) {
                                                                    id = R.id.tabLayout;
                                                                    TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tabLayout != null) {
                                                                        id = R.id.titleTextView;
                                                                        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (titleTextView != null) {
                                                                            id = R.id.underlineView;
                                                                            View underlineView = ViewBindings.findChildViewById(rootView, id);
                                                                            // This is the last of the 18 checks. Only inside it
                                                                            // is the binding built and the root cast performed.
                                                                            if (underlineView != null) {
                                                                                return new FragmentLibraryBinding((ConstraintLayout) rootView,
                                                                                        downloadedEpisodesRecyclerView, episodeQueueRecyclerView,
                                                                                        lblNoConnectionMessage, lblNoConnectionTitle, noConnectionView,
                                                                                        noDownloadsView, noDownloadsViewCopy, noDownloadsViewTitle,
                                                                                        noEpisodesView, noEpisodesViewCopy, noEpisodesViewTitle,
                                                                                        noPodcastView, noPodcastViewCopy, noPodcastViewTitle,
                                                                                        podcastsRecyclerView, tabLayout, titleTextView, underlineView);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here. getResourceName resolves the stored id to a full name,
        // such as one ending in :id/downloadedEpisodesRecyclerView when the first lookup fails.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
