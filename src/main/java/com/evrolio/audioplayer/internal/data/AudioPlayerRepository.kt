/*
 * Keeps the audio player's current item, playback progress and play queue as Gson JSON in private
 * shared preferences, and posts item and queue changes to LiveData observers. Every queue
 * operation reads a fresh list from preferences, edits it, then stores and posts the result, so
 * the stored JSON is what later calls see. The queue holds user-added items first, followed by
 * automatically added ones, and the insertion and removal rules keep that order. addToQueue and
 * playAsNext ignore the item currently stored as playing.
 */
package com.evrolio.audioplayer.internal.data

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerContentCategory
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueueItem
import com.evrolio.logger.RingLogger

internal class AudioPlayerRepository(private val context: Context) {

    companion object {
        private const val SHARED_PREFS_FILE_NAME = "ring_publishing_audio_player_shared_prefs"
        private const val CURRENT_PLAYER_ITEM = "current_player_item"
        private const val CURRENT_PROGRESS = "current_progress"
        private const val QUEUE = "queue"
    }

    private val gson by lazy { Gson() }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }
    /**
     * One editor is reused for every write; each put is followed by apply, which updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private val editor: SharedPreferences.Editor by lazy { sharedPreferences.edit() }

    /**
     * Set by the first item stored in this session and read by the currentPlayerItem getter;
     * volatile so a write from one thread is seen by reads on others.
     */
    @Volatile
    private var isPlayerItemSetInSession = false

    /**
     * Seeded at construction by reading preferences, so it starts null when the session rule hides
     * the stored item; this works because the lazy fields and the flag are declared above it.
     */
    val currentPlayerItemLiveData = MutableLiveData(currentPlayerItem)
    val queueLiveData = MutableLiveData<List<EvroLioAudioPlayerQueueItem>>()

    val currentPlayerItem: EvroLioAudioPlayerItem?
        get() {
            // When disabled, the item stored by an earlier session is not returned until one is set in this session.
            if (!baseConfiguration.shouldUseLastPlayerItemOnStart && !isPlayerItemSetInSession) {
                return null
            }

            // A null item is stored as the JSON text null, which Gson parses back to null, so the
            // getter returns null for it.
            return sharedPreferences.getString(CURRENT_PLAYER_ITEM, null)?.let { playerItemJson ->
                gson.fromJson(playerItemJson, EvroLioAudioPlayerItem::class.java)?.apply {
                    // Gson can leave these properties null when the stored JSON lacks them, so
                    // defaults are filled in after parsing.
                    if (audioContentCategory == null) {
                        audioContentCategory = EvroLioAudioPlayerContentCategory.FREE
                    }
                    if (publicationId == null) {
                        publicationId = ""
                    }
                }
            }
        }

    /**
     * Zero when no progress was ever stored.
     */
    val currentProgress: Long
        get() = sharedPreferences.getLong(CURRENT_PROGRESS, 0L)

    val queue: List<EvroLioAudioPlayerQueueItem>
        get() {
            // Returns an empty list when no queue was stored or it was stored as null; the
            // TypeToken keeps the element type that erasure would drop.
            return sharedPreferences.getString(QUEUE, null)?.let { queueJson ->
                val listType = object : TypeToken<List<EvroLioAudioPlayerQueueItem>>() {}.type
                gson.fromJson<List<EvroLioAudioPlayerQueueItem>>(queueJson, listType)
            } ?: listOf()
        }

    fun updateCurrentPlayerItem(item: EvroLioAudioPlayerItem?) {
        editor.putString(CURRENT_PLAYER_ITEM, gson.toJson(item)).apply()
        isPlayerItemSetInSession = true
        // postValue delivers on the main thread later, so observers may see the item after this
        // returns, while the getter sees it at once.
        currentPlayerItemLiveData.postValue(item)
    }

    fun updateCurrentProgress(progress: Long) {
        editor.putLong(CURRENT_PROGRESS, progress).apply()
    }

    fun updateQueue(queue: List<EvroLioAudioPlayerQueueItem>) {
        editor.putString(QUEUE, gson.toJson(queue)).apply()
        queueLiveData.postValue(queue)
    }

    /**
     * Replaces the automatic part: all non-user items are dropped, then incoming items whose id is
     * not already queued are appended. Example: [user a, auto b] with incoming [a, c] gives [user
     * a, c].
     */
    fun updateAutoQueue(queueItems: List<EvroLioAudioPlayerQueueItem>) = transformQueue { queue ->
        queue.removeAll { !it.isAddedByUser }

        // The filter checks the queue before addAll, so ids repeated within queueItems are all
        // appended.
        val autoItems = queueItems.filter { queueItem -> queue.none { it.item.id == queueItem.item.id } }
        queue.addAll(autoItems)
    }

    fun addToQueue(item: EvroLioAudioPlayerItem, isAddedByUser: Boolean) {
        if (isCurrentlyPlaying(item)) {
            return
        }

        val currentQueue = queue.toMutableList()
        val queueItem = currentQueue.firstOrNull { it.item.id == item.id }
        when {
            queueItem == null -> {
                if (isAddedByUser) {
                    // indexOfLast gives -1 when there are no user items, so the item goes to index
                    // 0; with [user a, user b, auto c] it goes to 2, keeping user items ahead of
                    // auto ones.
                    val indexToAdd = currentQueue.indexOfLast { it.isAddedByUser }.plus(1)
                    currentQueue.add(indexToAdd, EvroLioAudioPlayerQueueItem(item, true))
                    RingLogger.info("Added new item with id: ${item.id} to user queue on index: $indexToAdd")
                } else {
                    currentQueue.add(EvroLioAudioPlayerQueueItem(item, false))
                    RingLogger.info("Added new item with id: ${item.id} to auto queue")
                }

                updateQueue(currentQueue)
            }

            // queueItem is smart-cast to non-null from here; the four branches cover every pair of
            // flags, and only an auto entry requested by the user changes the queue.
            queueItem.isAddedByUser && isAddedByUser.not() -> {
                // Item is already added to user queue. Cannot move to auto queue.
            }

            queueItem.isAddedByUser && isAddedByUser -> {
                // Item is already added to user queue. Cannot move to user queue again.
            }

            queueItem.isAddedByUser.not() && isAddedByUser -> {
                // Removed before the index is found, so the old entry does not count in the
                // position search.
                currentQueue.remove(queueItem)

                val indexToAdd = currentQueue.indexOfLast { it.isAddedByUser }.plus(1)
                currentQueue.add(indexToAdd, EvroLioAudioPlayerQueueItem(item, true))
                RingLogger.info("Existing item with id: ${item.id} was moved to user queue on index: $indexToAdd")

                updateQueue(currentQueue)
            }

            queueItem.isAddedByUser.not() && isAddedByUser.not() -> {
                // Item is already added to auto queue.
            }
        }
    }

    fun playAsNext(item: EvroLioAudioPlayerItem) {
        if (isCurrentlyPlaying(item)) {
            return
        }

        // An existing entry with the same id is removed first, so the item appears once, at the
        // front, marked as a user item whatever it was before.
        transformQueue { queue ->
            val queueItem = queue.firstOrNull { it.item.id == item.id }
            queueItem?.let { queue.remove(it) }

            queue.add(0, EvroLioAudioPlayerQueueItem(item, true))
            RingLogger.info("Play as next item with id: ${item.id}")
        }
    }

    fun removeFromQueue(id: String, completion: (Int) -> Unit) = transformQueue { queue ->
        val indexToRemove = queue.firstOrNull { it.item.id == id } ?: return@transformQueue
        val indexToNotify = queue.indexOf(indexToRemove)

        queue.remove(indexToRemove)
        // completion gets the index the item had before removal and runs before the queue is
        // stored and posted.
        completion(indexToNotify)
        RingLogger.info("Remove item with id: $id from queue")
    }

    /**
     * Only user items are removed; automatic items stay.
     */
    fun removeAllFromQueue() = transformQueue { queue ->
        queue.removeAll { it.isAddedByUser }
        RingLogger.info("Remove all user items from queue")
    }

    /**
     * An index outside the queue changes nothing and skips completion, though the queue is still
     * stored and posted.
     */
    fun playFromQueue(index: Int, completion: (EvroLioAudioPlayerQueueItem) -> Unit) = transformQueue { queue ->
        val item = queue.getOrNull(index) ?: return@transformQueue

        val indexOfItemInQueue = queue.indexOf(item)
        if (item.isAddedByUser) {
            queue.remove(item)
            RingLogger.info("Play item from user queue with id: ${item.item.id}")
        } else {
            // For an auto item, the auto items from the end of the user part up to the chosen one
            // are dropped, while the chosen item stays. Example: [user a, auto b, auto c, auto d]
            // with index 3 drops [b, c], leaving [user a, auto d]. The subList view is copied
            // because removing from the backing list while iterating the view throws
            // ConcurrentModificationException.
            val itemsToRemove = queue.subList(
                queue.indexOfLast { it.isAddedByUser }.plus(1),
                indexOfItemInQueue
            ).toMutableList()

            queue.removeAll(itemsToRemove)
            RingLogger.info(
                "Play item from auto queue with id: ${item.item.id}, " +
                    "removing items: ${itemsToRemove.map { it.item.id }} from auto queue"
            )
        }
        // Runs before transformQueue stores and posts the queue.
        completion(item)
    }

    /**
     * Only a queued item changes the queue. For any other item nothing is stored or posted: a post
     * sets the player's queue again, which reports the current item's transition once more.
     */
    fun playFromQueue(item: EvroLioAudioPlayerItem) {
        val currentQueue = queue.toMutableList()
        if (currentQueue.removeAll { it.item.id == item.id }) updateQueue(currentQueue)
    }

    /**
     * to indexes the list after removal, so [a, b, c] moving 0 to 2 gives [b, c, a]; an index
     * outside the list throws IndexOutOfBoundsException.
     */
    fun movingQueueItem(from: Int, to: Int) = transformQueue { queue ->
        val item = queue.removeAt(from)
        queue.add(to, item)
        RingLogger.info("Move item with id: ${item.item.id} from index: $from to index: $to")
    }

    /**
     * Works on a fresh copy read from preferences, then always persists and posts the result, even
     * when nothing changed: prepare relies on the post to put the queue back after its new item.
     */
    private fun transformQueue(action: (MutableList<EvroLioAudioPlayerQueueItem>) -> Unit) {
        val currentQueue = queue.toMutableList()
        action(currentQueue)
        updateQueue(currentQueue)
    }

    /**
     * Uses the currentPlayerItem getter, so when it hides the stored item no item counts as
     * playing.
     */
    private fun isCurrentlyPlaying(item: EvroLioAudioPlayerItem) = item.id == currentPlayerItem?.id
}
