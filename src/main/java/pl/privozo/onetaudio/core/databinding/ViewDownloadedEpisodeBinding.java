/*
 * Binds the view_downloaded_episode layout. The layout holds a cover, episode and podcast names, a
 * play button with its icon, label and progress bar, and settings, share, download and my-episodes
 * toggle buttons. inflate creates the ConstraintLayout root and passes it to bind. bind resolves
 * all eleven children in a fixed order and stops at the first one that is absent. The resulting
 * holder exposes each child as a final public field. DownloadButton and ToggleMyEpisodesButton are
 * view classes from the core ui package and are cast directly from the lookup.
 */
package pl.privozo.onetaudio.core.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.ui.DownloadButton;
import pl.privozo.onetaudio.core.ui.ToggleMyEpisodesButton;

public final class ViewDownloadedEpisodeBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    @NonNull
    public final ImageView coverImageView;


    @NonNull
    public final DownloadButton downloadButton;


    @NonNull
    public final TextView episodeNameTextView;


    @NonNull
    public final LinearLayout playButton;


    @NonNull
    public final ImageView playIcon;


    @NonNull
    public final TextView playLabel;


    @NonNull
    public final ProgressBar playProgress;


    @NonNull
    public final TextView podcastNameTextView;


    @NonNull
    public final ImageView settingsButton;


    @NonNull
    public final ImageView shareButton;


    @NonNull
    public final ToggleMyEpisodesButton toggleMyEpisodesButton;

    /**
     * Only bind calls this private constructor, and only after every lookup has returned non-null,
     * so each field is set once and is never null.
     */
    private ViewDownloadedEpisodeBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView coverImageView, @NonNull DownloadButton downloadButton,
                                         @NonNull TextView episodeNameTextView, @NonNull LinearLayout playButton,
                                         @NonNull ImageView playIcon, @NonNull TextView playLabel,
                                         @NonNull ProgressBar playProgress, @NonNull TextView podcastNameTextView,
                                         @NonNull ImageView settingsButton, @NonNull ImageView shareButton,
                                         @NonNull ToggleMyEpisodesButton toggleMyEpisodesButton) {
        this.rootView = rootView;
        this.coverImageView = coverImageView;
        this.downloadButton = downloadButton;
        this.episodeNameTextView = episodeNameTextView;
        this.playButton = playButton;
        this.playIcon = playIcon;
        this.playLabel = playLabel;
        this.playProgress = playProgress;
        this.podcastNameTextView = podcastNameTextView;
        this.settingsButton = settingsButton;
        this.shareButton = shareButton;
        this.toggleMyEpisodesButton = toggleMyEpisodesButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewDownloadedEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's root itself rather than the parent,
        // which is what bind expects. When attachToParent is true, the root is then added by hand,
        // which requires a non-null parent.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_downloaded_episode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewDownloadedEpisodeBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.downloadButton;
            // The cast assumes the layout declares this id with the DownloadButton class. A
            // different class at this id throws ClassCastException instead of reaching the
            // missing-id path.
            DownloadButton downloadButton = (DownloadButton) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.episodeNameTextView;
            TextView episodeNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodeNameTextView == null) {
                break missingId;
            }

            // The order of these lookups decides which id is reported. If both playIcon and
            // shareButton are absent, the block breaks at playIcon and shareButton is never
            // searched.
            id = R.id.playButton;
            LinearLayout playButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.playLabel;
            TextView playLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (playLabel == null) {
                break missingId;
            }

            id = R.id.playProgress;
            ProgressBar playProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (playProgress == null) {
                break missingId;
            }

            id = R.id.podcastNameTextView;
            TextView podcastNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (podcastNameTextView == null) {
                break missingId;
            }

            id = R.id.settingsButton;
            ImageView settingsButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.shareButton;
            ImageView shareButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.toggleMyEpisodesButton;
            // This is the last lookup, and the holder is built only after it succeeds, so a partly
            // bound holder is never returned.
            ToggleMyEpisodesButton toggleMyEpisodesButton = (ToggleMyEpisodesButton) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (toggleMyEpisodesButton == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. The arguments must follow the constructor's
            // parameter order, because several share a type (four ImageViews and three TextViews)
            // and the compiler would not catch a swap.
            return new ViewDownloadedEpisodeBinding((ConstraintLayout) root, coverImageView,
                    downloadButton, episodeNameTextView, playButton, playIcon, playLabel, playProgress,
                    podcastNameTextView, settingsButton, shareButton, toggleMyEpisodesButton);
        }
        // getResourceName turns the remembered id into a package:type/entry name for the
        // NullPointerException message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
