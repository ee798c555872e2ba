/*
 * Binds the view_episode_extended layout. The layout holds cover, date, description and name
 * views, an order icon, a play button with its icon, label and progress bar, and settings, share,
 * download and my-episodes toggle buttons. It also holds two ConstraintLayout barriers and two
 * placeholder views. inflate creates the ConstraintLayout root and hands it to bind, which
 * resolves all seventeen children in alphabetical id order. bind exits at the first absent child;
 * otherwise it builds a holder whose final public fields are never null. Callers then work on
 * those fields and add getRoot to the hierarchy if inflate did not.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import pl.privozo.onetaudio.core.R;
import pl.privozo.onetaudio.core.ui.DownloadButton;
import pl.privozo.onetaudio.core.ui.ToggleMyEpisodesButton;

public final class ViewEpisodeExtendedBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;


    /**
     * A Barrier is a ConstraintLayout helper that positions itself from the views it references.
     * It is exposed here, and a layout missing it fails bind like any other child.
     */
    @NonNull
    public final Barrier coverImageBarrier;


    @NonNull
    public final ImageView coverImageView;


    @NonNull
    public final TextView dateLabel;


    @NonNull
    public final DownloadButton downloadButton;


    @NonNull
    public final TextView episodeDescriptionTextView;


    @NonNull
    public final TextView episodeNameTextView;


    @NonNull
    public final ImageView orderIcon;


    @NonNull
    public final Barrier orderIconBarrier;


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
    public final ToggleMyEpisodesButton toggleMyEpisodesButton;


    /**
     * Declared as a plain View, so any view class at this id is accepted with no cast.
     */
    @NonNull
    public final View topEndPlaceholder;


    @NonNull
    public final View topStartPlaceholder;

    /**
     * Called only from bind, once all seventeen lookups have succeeded. The arguments must follow
     * this parameter order exactly, because many neighbours share a type (two Barriers, five
     * ImageViews, four TextViews, two Views) and a swap compiles without error.
     */
    private ViewEpisodeExtendedBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier coverImageBarrier, @NonNull ImageView coverImageView, @NonNull TextView dateLabel, @NonNull DownloadButton downloadButton, @NonNull TextView episodeDescriptionTextView, @NonNull TextView episodeNameTextView, @NonNull ImageView orderIcon, @NonNull Barrier orderIconBarrier, @NonNull LinearLayout playButton, @NonNull ImageView playIcon, @NonNull TextView playLabel, @NonNull ProgressBar playProgress, @NonNull ImageView settingsButton, @NonNull ImageView shareImageView, @NonNull ToggleMyEpisodesButton toggleMyEpisodesButton, @NonNull View topEndPlaceholder, @NonNull View topStartPlaceholder) {
        this.rootView = rootView;
        this.coverImageBarrier = coverImageBarrier;
        this.coverImageView = coverImageView;
        this.dateLabel = dateLabel;
        this.downloadButton = downloadButton;
        this.episodeDescriptionTextView = episodeDescriptionTextView;
        this.episodeNameTextView = episodeNameTextView;
        this.orderIcon = orderIcon;
        this.orderIconBarrier = orderIconBarrier;
        this.playButton = playButton;
        this.playIcon = playIcon;
        this.playLabel = playLabel;
        this.playProgress = playProgress;
        this.settingsButton = settingsButton;
        this.shareImageView = shareImageView;
        this.toggleMyEpisodesButton = toggleMyEpisodesButton;
        this.topEndPlaceholder = topEndPlaceholder;
        this.topStartPlaceholder = topStartPlaceholder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEpisodeExtendedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // Attach is false during inflation, so the layout root, not the parent, comes back for
        // bind; a requested attach then happens through addView, which requires a non-null parent.
        // Passing the parent still lets the inflater build layout params from it.
        android.view.View root = inflater.inflate(pl.privozo.onetaudio.core.R.layout.view_episode_extended, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewEpisodeExtendedBinding bind(@NonNull android.view.View root) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            // First of seventeen lookups. Each one sets id before searching, so that a break
            // leaves id naming the child that was not found.
            id = R.id.coverImageBarrier;
            // Barriers are looked up like ordinary children; the cast to Barrier means this id
            // must belong to a Barrier element.
            Barrier coverImageBarrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (coverImageBarrier == null) {
                break missingId;
            }

            id = R.id.coverImageView;
            ImageView coverImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (coverImageView == null) {
                break missingId;
            }

            id = R.id.dateLabel;
            TextView dateLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (dateLabel == null) {
                break missingId;
            }

            id = R.id.downloadButton;
            DownloadButton downloadButton = (DownloadButton) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.episodeDescriptionTextView;
            TextView episodeDescriptionTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodeDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.episodeNameTextView;
            TextView episodeNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (episodeNameTextView == null) {
                break missingId;
            }

            // Example of the reporting order: if orderIcon and shareImageView are both absent, the
            // block breaks here with id set to R.id.orderIcon. Only orderIcon appears in the
            // message, and the later lookups never run.
            id = R.id.orderIcon;
            ImageView orderIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (orderIcon == null) {
                break missingId;
            }

            id = R.id.orderIconBarrier;
            Barrier orderIconBarrier = (Barrier) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (orderIconBarrier == null) {
                break missingId;
            }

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

            id = R.id.settingsButton;
            ImageView settingsButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.shareImageView;
            ImageView shareImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (shareImageView == null) {
                break missingId;
            }

            id = R.id.toggleMyEpisodesButton;
            ToggleMyEpisodesButton toggleMyEpisodesButton = (ToggleMyEpisodesButton) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (toggleMyEpisodesButton == null) {
                break missingId;
            }

            id = R.id.topEndPlaceholder;
            // Neither placeholder lookup has a cast, so only absence, not the view's class, can
            // make these two steps fail.
            View topEndPlaceholder = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (topEndPlaceholder == null) {
                break missingId;
            }

            id = R.id.topStartPlaceholder;
            View topStartPlaceholder = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (topStartPlaceholder == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found, so a wrong
            // root class surfaces as ClassCastException rather than as the missing-view message.
            return new ViewEpisodeExtendedBinding((ConstraintLayout) root, coverImageBarrier, coverImageView, dateLabel, downloadButton, episodeDescriptionTextView, episodeNameTextView, orderIcon, orderIconBarrier, playButton, playIcon, playLabel, playProgress, settingsButton, shareImageView, toggleMyEpisodesButton, topEndPlaceholder, topStartPlaceholder);
        }
        // getResourceName converts the remembered integer id into a readable package:type/entry
        // name for the exception text.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
