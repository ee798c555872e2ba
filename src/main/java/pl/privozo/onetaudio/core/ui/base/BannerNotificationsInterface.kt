/*
 * Shows custom toast banners at the top centre of the screen to confirm episode and podcast
 * actions. Each named banner method picks a string, an icon and a background and passes them to
 * showMessage. showMessage resolves the text, fills a ViewCustomToastBinding layout and shows it
 * as a long Toast. Every path goes through viewContext, so when it is null no banner appears and
 * no error is raised.
 */
package pl.privozo.onetaudio.core.ui.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ViewCustomToastBinding

interface BannerNotificationsInterface {
    /**
     * Supplies both getString and the layout inflater for every banner, so it must be a context
     * that can inflate views; null turns every show method into a no-op.
     */
    val viewContext: Context?

    fun showBannerEpisodeAddedToQueue() =
        showMessage(
            R.string.queue_episode_added,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeRemovedFromQueue() =
        showMessage(
            R.string.queue_episode_removed,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    /**
     * The Observer pair uses the observed-podcast strings but the same check icon and positive
     * background as the other confirmations.
     */
    fun showBannerEpisodeAddedToObserver() =
        showMessage(
            R.string.observed_podcast_added,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeRemovedFromObserver() =
        showMessage(
            R.string.observed_podcast_removed,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeAddedToDownloads() =
        showMessage(
            R.string.download_episode_added,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeRemovedFromDownloads() =
        showMessage(
            R.string.download_episode_removed,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeAddedToMyEpisodes() =
        showMessage(
            R.string.my_episodes_episode_added,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerEpisodeRemovedFromMyEpisodes() =
        showMessage(
            R.string.my_episodes_episode_removed,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    /**
     * Builds its text itself as the error string, a colon and the title, so a title of "Ep 5" ends
     * in ": Ep 5"; the red background and no-connection icon set it apart from the confirmations.
     */
    fun showBannerEpisodeDownloadFailed(episodeTitle: String) {
        viewContext?.apply {
            showMessage(
                messageString = "${getString(R.string.download_download_error)}: $episodeTitle",
                iconRes = R.drawable.ic_ac_no_connection,
                backgroundRes = R.drawable.shape_ac_rect_red
            )
        }
    }

    fun showBannerMarkAsPlayed() =
        showMessage(
            R.string.episod_mark_as_played,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    fun showBannerPlayEpisodeAsNext() =
        showMessage(
            R.string.episod_play_as_next,
            R.drawable.ic_ac_mark,
            R.drawable.shape_ac_positive_message_background
        )

    @JvmSuppressWildcards
    fun showMessage(@StringRes messageRes: Int, @DrawableRes iconRes: Int?, @DrawableRes backgroundRes: Int?) {
        viewContext?.apply {
            // Inside apply, getString is the context's own, so the resource is resolved against
            // viewContext before the String overload does the inflation.
            showMessage(getString(messageRes), iconRes, backgroundRes)
        }
    }

    @JvmSuppressWildcards
    fun showMessage(messageString: String, @DrawableRes iconRes: Int?, @DrawableRes backgroundRes: Int?) {
        viewContext?.apply {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binder = ViewCustomToastBinding.inflate(inflater)
            binder.messageTextView.text = messageString
            // A null icon leaves the image view at whatever visibility the layout declares; it is
            // made visible only when a resource is given.
            if (iconRes != null) {
                binder.iconImageView.setImageResource(iconRes)
                binder.iconImageView.visibility = View.VISIBLE
            }
            // A null background keeps the container's background from the layout.
            if (backgroundRes != null) {
                binder.containerView.setBackgroundResource(backgroundRes)
            }

            // The toast is anchored to the top, centred horizontally, with no x or y offset.
            Toast(this).apply {
                view = binder.root
                duration = Toast.LENGTH_LONG
                setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            }.show()
        }
    }

    /**
     * Only the two queue actions exist, so this maps AddToQueue and RemoveFromQueue to the queue
     * added and removed banners.
     */
    fun showBannerByAction(action: Action) {
        when (action) {
            Action.AddToQueue -> showBannerEpisodeAddedToQueue()
            Action.RemoveFromQueue -> showBannerEpisodeRemovedFromQueue()
        }
    }

    enum class Action {
        AddToQueue, RemoveFromQueue
    }
}
