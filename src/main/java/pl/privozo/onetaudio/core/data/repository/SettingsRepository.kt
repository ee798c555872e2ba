/*
 * Persists app settings in SharedPreferences: a player migration flag, a first-launch flag, the
 * podcast sort order, the last player item and the favourite podcasts list. The player item and
 * favourites are stored as JSON strings written with Gson and parsed back by the matching getters.
 * Favourites can be read once or observed as a flow that re-emits whenever their key is rewritten,
 * for example by setFavouritePodcasts.
 */
package pl.privozo.onetaudio.core.data.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class SettingsRepository(
    private val sharedPreferences: SharedPreferences,
) : BaseRepository() {

    companion object {
        private const val KEY_FAVOURITE_PODCASTS = "FAVOURITE_PODCASTS"
        private const val KEY_SORT = "SORT"
        private const val KEY_FIRST_LAUNCH = "FIRST_LAUNCH"
        private const val KEY_PLAYER_ITEM = "PLAYER_ITEM"
        private const val KEY_PLAYER_MIGRATION_PERFORMED = "PLAYER_MIGRATION_PERFORMED"

        private const val SORT_ORDER_DEFAULT = "desc"
    }

    private val gson = Gson()

    fun setPlayerMigrationPerformed() = sharedPreferences
        .edit()
        .putBoolean(KEY_PLAYER_MIGRATION_PERFORMED, true)
        .apply()

    /**
     * Stores false, because isFirstLaunch treats a missing key as true, so only this call ends the
     * first launch.
     */
    fun setFirstLaunchDone() = sharedPreferences
        .edit()
        .putBoolean(KEY_FIRST_LAUNCH, false)
        .apply()

    fun getFavouritePodcastsFlow(): Flow<List<FavouriteItemDTO>> = callbackFlow {

        // Emits the favourites currently stored in the given preferences, or an empty list when none are stored
        val send = { preferences: SharedPreferences ->
            val favouritesString = preferences.getString(KEY_FAVOURITE_PODCASTS, "")

            trySend(
                if (!favouritesString.isNullOrBlank()) {
                    gson.fromJson(favouritesString, object : TypeToken<List<FavouriteItemDTO>>() {}.type)
                } else {
                    emptyList()
                }
            )
        }

        // Ignores changes to every other key, so sort or player writes cause no emission.
        val preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            when (key) {
                KEY_FAVOURITE_PODCASTS -> send(sharedPreferences)
            }
        }

        // Sends the current value before registering, so collectors get a first item even if
        // nothing changes later.
        sharedPreferences.apply {
            send(this)
            registerOnSharedPreferenceChangeListener(preferencesListener)

            // Keeps the flow open until the collector cancels, then unregisters the listener.
            awaitClose { unregisterOnSharedPreferenceChangeListener(preferencesListener) }
        }
    }

    val isPlayerMigrationPerformed
        get(): Boolean = sharedPreferences.getBoolean(KEY_PLAYER_MIGRATION_PERFORMED, false)

    fun isFirstLaunch(): Boolean = sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true)

    val sortOrder
        get() = sharedPreferences.getString(KEY_SORT, SORT_ORDER_DEFAULT) ?: SORT_ORDER_DEFAULT

    /**
     * Returns null when nothing is stored, when parsing throws (the error is logged), or when the
     * parsed item lacks episodeId or title.
     */
    val playerItem: PlayerItem?
        get() {
            return try {
                val playerItemString = sharedPreferences.getString(KEY_PLAYER_ITEM, "")
                val playerItem = if (!playerItemString.isNullOrEmpty()) {
                    gson.fromJson(playerItemString, PlayerItem::class.java)
                } else {
                    null
                }

                if (playerItem?.episodeId == null || playerItem.title == null) {
                    null
                } else {
                    playerItem
                }
            } catch (exception: Exception) {
                RingLogger.warning("Unable to get player state. Unable to deserialize PlayerItem: $exception", category = OnetAudioRingLogCategory.SERVICE)
                null
            }
        }

    /**
     * Parses the stored list on each access; a missing or empty value yields an empty list.
     */
    val favouritePodcasts: List<FavouriteItemDTO>
        get() = sharedPreferences.getString(KEY_FAVOURITE_PODCASTS, "")?.takeIf { it.isNotEmpty() }?.let { favouritesString ->
            gson.fromJson(favouritesString, object : TypeToken<List<FavouriteItemDTO>>() {}.type)
        } ?: emptyList()

    fun setSortOrder(sortOrder: String) {
        sharedPreferences
            .edit()
            .putString(KEY_SORT, sortOrder)
            .apply()
    }

    /**
     * Stores the item as JSON; playerItem reads it back.
     */
    fun setPlayerItem(playerItem: PlayerItem) {
        sharedPreferences.edit()
            .putString(KEY_PLAYER_ITEM, gson.toJson(playerItem))
            .apply()
    }

    /**
     * Replaces the whole list; the change listener in getFavouritePodcastsFlow then re-emits it.
     */
    fun setFavouritePodcasts(podcastIdList: List<FavouriteItemDTO>) {
        val jsonList = gson.toJson(podcastIdList)
        sharedPreferences.edit()
            .putString(KEY_FAVOURITE_PODCASTS, jsonList)
            .apply()
    }
}
