/*
 * Binds the fullscreen player layout: background and cover images, transport buttons, episode and
 * podcast titles, elapsed and total time labels, a seek bar, an inner ConstraintLayout and an
 * embedded premium panel. inflate builds the view tree and hands it to bind. bind resolves
 * fourteen children by ID in a fixed order and either returns a binding holding all of them or
 * throws, naming the first one missing. The premium panel is stored as its own
 * ViewOnetPremiumBinding rather than as a raw view, so callers reach its controls through
 * premiumView.
 */
package pl.privozo.onetaudio.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import pl.privozo.onetaudio.core.R;

public final class ViewAudioclubFullscreenPlayerBinding {
   private final ConstraintLayout rootView;

   public final ImageView backgroundCoverImageView;

   public final ImageView backgroundImageView;

   public final ImageView collapseButton;

   public final ImageView coverImageView;

   public final TextView elapsedTimeTextView;

   public final TextView episodeNameTextView;

   public final ImageView fastForwardButton;

   /**
    * A ConstraintLayout found by ID below the root, separate from rootView.
    */
   public final ConstraintLayout fullScreenPlayer;

   public final ImageView playButton;

   public final TextView podcastNameTextView;

   /**
    * Nested binding for the premium panel, created inside bind rather than held as a plain view
    * reference.
    */
   public final ViewOnetPremiumBinding premiumView;

   public final SeekBar progressSeekBar;

   public final ImageView rewindButton;

   public final TextView totalTimeTextView;

   private ViewAudioclubFullscreenPlayerBinding(ConstraintLayout rootView,
      ImageView backgroundCoverImageView, ImageView backgroundImageView, ImageView collapseButton,
      ImageView coverImageView, TextView elapsedTimeTextView, TextView episodeNameTextView,
      ImageView fastForwardButton, ConstraintLayout fullScreenPlayer, ImageView playButton,
      TextView podcastNameTextView, ViewOnetPremiumBinding premiumView, SeekBar progressSeekBar,
      ImageView rewindButton, TextView totalTimeTextView) {
      this.rootView = rootView;
      this.backgroundCoverImageView = backgroundCoverImageView;
      this.backgroundImageView = backgroundImageView;
      this.collapseButton = collapseButton;
      this.coverImageView = coverImageView;
      this.elapsedTimeTextView = elapsedTimeTextView;
      this.episodeNameTextView = episodeNameTextView;
      this.fastForwardButton = fastForwardButton;
      this.fullScreenPlayer = fullScreenPlayer;
      this.playButton = playButton;
      this.podcastNameTextView = podcastNameTextView;
      this.premiumView = premiumView;
      this.progressSeekBar = progressSeekBar;
      this.rewindButton = rewindButton;
      this.totalTimeTextView = totalTimeTextView;
   }

   /**
    * Returns the same ConstraintLayout as getRootView, typed as View.
    */
   public View getRoot() {
      return getRootView();
   }

   public ConstraintLayout getRootView() {
      return this.rootView;
   }

   public static ViewAudioclubFullscreenPlayerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ViewAudioclubFullscreenPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false here so the inflater uses parent only for layout params; the
      // explicit addView below does the attaching and requires a non-null parent when
      // attachToParent is true.
      View root = inflater.inflate(R.layout.view_audioclub_fullscreen_player, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ViewAudioclubFullscreenPlayerBinding bind(View rootView) {
      // Each lookup records its ID so a missing view can be reported by name.
      int id;
      // A failed lookup breaks out of this labeled block past the return, leaving id set to the
      // view that was not found, so the code after the block can report it by name.
      missingId: {
         id = R.id.backgroundCoverImageView;
         ImageView backgroundCoverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (backgroundCoverImageView == null) {
            break missingId;
         }

         id = R.id.backgroundImageView;
         ImageView backgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (backgroundImageView == null) {
            break missingId;
         }

         id = R.id.collapseButton;
         ImageView collapseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (collapseButton == null) {
            break missingId;
         }

         id = R.id.coverImageView;
         ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (coverImageView == null) {
            break missingId;
         }

         id = R.id.elapsedTimeTextView;
         TextView elapsedTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (elapsedTimeTextView == null) {
            break missingId;
         }

         id = R.id.episodeNameTextView;
         TextView episodeNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (episodeNameTextView == null) {
            break missingId;
         }

         id = R.id.fastForwardButton;
         ImageView fastForwardButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (fastForwardButton == null) {
            break missingId;
         }

         id = R.id.fullScreenPlayer;
         // Looked up like the other children, so the cast requires the view under this ID to be a
         // ConstraintLayout.
         ConstraintLayout fullScreenPlayer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
         if (fullScreenPlayer == null) {
            break missingId;
         }

         id = R.id.playButton;
         ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (playButton == null) {
            break missingId;
         }

         id = R.id.podcastNameTextView;
         TextView podcastNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (podcastNameTextView == null) {
            break missingId;
         }

         id = R.id.premiumView;
         // Kept as a plain View because it is handed to ViewOnetPremiumBinding.bind instead of
         // being cast to a widget type.
         View premiumView = ViewBindings.findChildViewById(rootView, id);
         if (premiumView == null) {
            break missingId;
         }
         // The panel is wrapped right after its null check, before the seek bar and later views
         // are looked up; the resulting binding is what the premiumView field stores.
         ViewOnetPremiumBinding binding_premiumView = ViewOnetPremiumBinding.bind(premiumView);

         id = R.id.progressSeekBar;
         SeekBar progressSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
         if (progressSeekBar == null) {
            break missingId;
         }

         id = R.id.rewindButton;
         ImageView rewindButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (rewindButton == null) {
            break missingId;
         }

         id = R.id.totalTimeTextView;
         TextView totalTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (totalTimeTextView == null) {
            break missingId;
         }

         // All fourteen lookups succeeded; the cast assumes the layout's root is a
         // ConstraintLayout.
         return new ViewAudioclubFullscreenPlayerBinding((ConstraintLayout) rootView,
             backgroundCoverImageView, backgroundImageView, collapseButton, coverImageView,
             elapsedTimeTextView, episodeNameTextView, fastForwardButton, fullScreenPlayer,
             playButton, podcastNameTextView, binding_premiumView, progressSeekBar, rewindButton,
             totalTimeTextView);
      }
      // Example: with coverImageView absent, three lookups succeed, id is left as
      // R.id.coverImageView, and the thrown message ends with that ID's full resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
