/*
 * Reads and clears launch extras on the host activity's current intent: an offer-page flag, an
 * offer variant text, and a serialized podcast or episode. Every accessor tolerates a missing
 * intent or extras bundle, returning false or null. Removing an extra means later reads of the
 * same intent no longer find it.
 */
package pl.privozo.onetaudio.core.ui.main

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO

/**
 * Deprecation is suppressed for the untyped getSerializable used on older platform versions.
 */
@Suppress("DEPRECATION")
class MainActivityIntentWrapper(private val activity: AppCompatActivity) {
    fun shouldShowOffer() = activity.intent?.extras?.getBoolean(SHOW_OFFER_PAGE) ?: false

    fun removeShowOffer() = activity.intent?.removeExtra(SHOW_OFFER_PAGE)

    fun getOfferText(): String? = activity.intent?.extras?.getString(OFFER_VARIANT)

    /**
     * On API 33 and later the typed overload returns null unless the extra is a PodcastDTO; older
     * versions return any stored Serializable, so callers must check the type.
     */
    fun getPodcast(): Any? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.intent?.getSerializableExtra(PODCAST, PodcastDTO::class.java)
        } else {
            activity.intent?.extras?.getSerializable(PODCAST)
        }
    }

    fun removePodcast() = activity.intent?.removeExtra(PODCAST)

    /**
     * Same version split as getPodcast, with EpisodeDTO as the checked class on API 33 and later.
     */
    fun getEpisode(): Any? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.intent?.getSerializableExtra(EPISODE, EpisodeDTO::class.java)
        } else {
            activity.intent?.extras?.getSerializable(EPISODE)
        }
    }

    fun removeEpisode() = activity.intent?.removeExtra(EPISODE)

    companion object {
        private const val SHOW_OFFER_PAGE = "show_offer_page"
        private const val OFFER_VARIANT = "offer_variant"
        private const val PODCAST = "podcast"
        private const val EPISODE = "episode"
    }
}
