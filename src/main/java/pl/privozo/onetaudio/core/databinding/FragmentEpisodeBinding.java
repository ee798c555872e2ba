/*
 * Holds typed references to the views of an episode screen laid out under a CoordinatorLayout, so
 * callers read fields instead of looking views up by id. The static bind method is the only way to
 * get an instance, because the constructor is private. It looks up 25 required child ids in a
 * fixed order and stops at the first one that is absent. It then either passes the root and all 25
 * views to the constructor or throws. The fields are final and set once, so a newly inflated view
 * tree needs its own bind call.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.ui.DownloadButton;
import pl.privozo.onetaudio.core.ui.ToggleMyEpisodesButton;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The public final
 * fields give direct access to each child without any further lookup.
 */
public final class FragmentEpisodeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind casts the incoming view to
     * CoordinatorLayout before it is stored here.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * appbar is the first view bind looks up. When it is absent, the exception names appbar and no
     * other child is searched.
     */
    @NonNull
    public final AppBarLayout appbar;

    /**
     * Held only as a RecyclerView. This class sets no adapter or layout manager on it, nor on
     * tagsRecyclerView.
     */
    @NonNull
    public final RecyclerView authorsRecyclerView;

    @NonNull
    public final TextView authorsTextView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final ImageView coverImageView;

    @NonNull
    public final TextView dateLabel;

    @NonNull
    public final TextView descriptionTextView;

    /**
     * Typed as plain View, as divider2 and namePlayButtonPadding are too. Any view class carrying
     * these ids passes bind.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    /**
     * Declared with a project view class, so the view with id downloadButton must be that class or
     * a subclass. Any other class makes bind fail with ClassCastException at that lookup.
     */
    @NonNull
    public final DownloadButton downloadButton;

    @NonNull
    public final TextView moreEpisodesButton;

    @NonNull
    public final View namePlayButtonPadding;

    @NonNull
    public final TextView nameTextView;

    /**
     * Typed as LinearLayout, so the view with id playButton must be a LinearLayout or a subclass
     * for bind to succeed.
     */
    @NonNull
    public final LinearLayout playButton;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final TextView playLabel;

    @NonNull
    public final ProgressBar playProgress;

    @NonNull
    public final ImageView settingsButton;

    @NonNull
    public final ImageView shareImageView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final RecyclerView tagsRecyclerView;

    @NonNull
    public final TextView tagsTextView;

    @NonNull
    public final TextView titlePlaceholderTextView;

    /**
     * Declared with a project view class. The same type rule as downloadButton applies when bind
     * assigns the lookup result.
     */
    @NonNull
    public final ToggleMyEpisodesButton toggleMyEpisodesButton;

    /**
     * toolbar is the last view bind looks up. It is searched only after the other 24 children were
     * found.
     */
    @NonNull
    public final Toolbar toolbar;

    private FragmentEpisodeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull RecyclerView authorsRecyclerView, @NonNull TextView authorsTextView,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView coverImageView,
            @NonNull TextView dateLabel, @NonNull TextView descriptionTextView, @NonNull View divider1,
            @NonNull View divider2, @NonNull DownloadButton downloadButton, @NonNull TextView moreEpisodesButton,
            @NonNull View namePlayButtonPadding, @NonNull TextView nameTextView, @NonNull LinearLayout playButton,
            @NonNull ImageView playIcon, @NonNull TextView playLabel, @NonNull ProgressBar playProgress,
            @NonNull ImageView settingsButton, @NonNull ImageView shareImageView, @NonNull TextView subtitleTextView,
            @NonNull RecyclerView tagsRecyclerView, @NonNull TextView tagsTextView,
            @NonNull TextView titlePlaceholderTextView, @NonNull ToggleMyEpisodesButton toggleMyEpisodesButton,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.authorsRecyclerView = authorsRecyclerView;
        this.authorsTextView = authorsTextView;
        this.collapsingToolbar = collapsingToolbar;
        this.coverImageView = coverImageView;
        this.dateLabel = dateLabel;
        this.descriptionTextView = descriptionTextView;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.downloadButton = downloadButton;
        this.moreEpisodesButton = moreEpisodesButton;
        this.namePlayButtonPadding = namePlayButtonPadding;
        this.nameTextView = nameTextView;
        this.playButton = playButton;
        this.playIcon = playIcon;
        this.playLabel = playLabel;
        this.playProgress = playProgress;
        this.settingsButton = settingsButton;
        this.shareImageView = shareImageView;
        this.subtitleTextView = subtitleTextView;
        this.tagsRecyclerView = tagsRecyclerView;
        this.tagsTextView = tagsTextView;
        this.titlePlaceholderTextView = titlePlaceholderTextView;
        this.toggleMyEpisodesButton = toggleMyEpisodesButton;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same root object that was passed to bind. The narrowed CoordinatorLayout return
     * type spares callers a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Expects an already inflated view whose root is a CoordinatorLayout. Passing another root
     * type fails with ClassCastException only after all 25 lookups succeed, because the cast sits
     * in the final return.
     */
    @NonNull
    public static FragmentEpisodeBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so it holds the id of the lookup that just ran.
        // When a null result drops control out of the nested ifs, the exception message names
        // exactly that first missing view.
        int id;
        id = R.id.appbar;
        // ViewBindings.findChildViewById searches the views below rootView, not the root itself,
        // and returns null when none has the id. Its result is cast to the declared type at this
        // assignment.
        AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
        // The checks nest instead of returning early. Every failing test therefore falls through
        // to the single throw at the end of the method.
        if (appbar != null) {
            id = R.id.authorsRecyclerView;
            RecyclerView authorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (authorsRecyclerView != null) {
                id = R.id.authorsTextView;
                TextView authorsTextView = ViewBindings.findChildViewById(rootView, id);
                if (authorsTextView != null) {
                    id = R.id.collapsingToolbar;
                    CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
                    if (collapsingToolbar != null) {
                        id = R.id.coverImageView;
                        ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
                        if (coverImageView != null) {
                            id = R.id.dateLabel;
                            TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
                            if (dateLabel != null) {
                                id = R.id.descriptionTextView;
                                TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
                                if (descriptionTextView != null) {
                                    id = R.id.divider1;
                                    View divider1 = ViewBindings.findChildViewById(rootView, id);
                                    if (divider1 != null) {
                                        id = R.id.divider2;
                                        View divider2 = ViewBindings.findChildViewById(rootView, id);
                                        if (divider2 != null) {
                                            id = R.id.downloadButton;
                                            DownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
                                            // Each nested test runs only when all earlier lookups
                                            // succeeded. A missing downloadButton leaves every
                                            // later view, from moreEpisodesButton through toolbar,
                                            // unsearched.
                                            if (downloadButton != null) {
                                                id = R.id.moreEpisodesButton;
                                                TextView moreEpisodesButton = ViewBindings.findChildViewById(rootView, id);
                                                if (moreEpisodesButton != null) {
                                                    id = R.id.namePlayButtonPadding;
                                                    View namePlayButtonPadding = ViewBindings.findChildViewById(rootView, id);
                                                    if (namePlayButtonPadding != null) {
                                                        id = R.id.nameTextView;
                                                        TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
                                                        if (nameTextView != null) {
                                                            id = R.id.playButton;
                                                            // If the view with id playButton is not a
                                                            // LinearLayout, execution never reaches the null
                                                            // test below. The assignment throws
                                                            // ClassCastException first.
                                                            LinearLayout playButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (playButton != null) {
                                                                id = R.id.playIcon;
                                                                ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
                                                                if (playIcon != null) {
                                                                    id = R.id.playLabel;
                                                                    TextView playLabel = ViewBindings.findChildViewById(rootView, id);
                                                                    if (playLabel != null) {
                                                                        id = R.id.playProgress;
                                                                        ProgressBar playProgress = ViewBindings.findChildViewById(rootView, id);
                                                                        // Example: if every view up to playLabel exists but
                                                                        // playProgress does not, this test fails and id
                                                                        // still equals R.id.playProgress. The throw then
                                                                        // reports a resource name ending in id/playProgress.
                                                                        if (playProgress != null) {
                                                                            id = R.id.settingsButton;
                                                                            ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (settingsButton != null) {
                                                                                id = R.id.shareImageView;
                                                                                ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (shareImageView != null) {
                                                                                    id = R.id.subtitleTextView;
                                                                                    TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (subtitleTextView != null) {
                                                                                        id = R.id.tagsRecyclerView;
                                                                                        RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tagsRecyclerView != null) {
                                                                                            id = R.id.tagsTextView;
                                                                                            TextView tagsTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tagsTextView != null) {
                                                                                                id = R.id.titlePlaceholderTextView;
                                                                                                TextView titlePlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (titlePlaceholderTextView != null) {
                                                                                                    id = R.id.toggleMyEpisodesButton;
                                                                                                    ToggleMyEpisodesButton toggleMyEpisodesButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                    // This is the second-to-last check, so reaching
                                                                                                    // toggleMyEpisodesButton means 23 views were already
                                                                                                    // found.
                                                                                                    if (toggleMyEpisodesButton != null) {
                                                                                                        id = R.id.toolbar;
                                                                                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (toolbar != null) {
                                                                                                            // Reached only when all 25 lookups are non-null. The
                                                                                                            // cast of rootView here is the only place the root's
                                                                                                            // type is checked.
                                                                                                            return new FragmentEpisodeBinding((CoordinatorLayout) rootView, appbar,
                                                                                                                    authorsRecyclerView, authorsTextView, collapsingToolbar, coverImageView,
                                                                                                                    dateLabel, descriptionTextView, divider1, divider2, downloadButton,
                                                                                                                    moreEpisodesButton, namePlayButtonPadding, nameTextView, playButton,
                                                                                                                    playIcon, playLabel, playProgress, settingsButton, shareImageView,
                                                                                                                    subtitleTextView, tagsRecyclerView, tagsTextView, titlePlaceholderTextView,
                                                                                                                    toggleMyEpisodesButton, toolbar);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every path through the nested ifs that did not return ends here. getResourceName turns
        // the stored id into its full package:type/entry name, such as one ending in :id/appbar
        // when the very first lookup fails.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
