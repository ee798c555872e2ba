/*
 * Room DAO over downloaded_episode, covering upserts, deletes, lookups by id, status or audio
 * file, and bulk status changes. The status arguments must be the DownloadStatus value strings,
 * since the queries compare them as text.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadedEpisodeDao {
    /**
     * REPLACE overwrites the row that has the same episodeId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(downloadedEpisode: DownloadedEpisode)

    /**
     * Matches on the entity's primary key only, so the other fields of the argument do not matter.
     */
    @Delete
    suspend fun delete(downloadedEpisode: DownloadedEpisode)

    @Query("SELECT * FROM downloaded_episode")
    suspend fun getAll(): List<DownloadedEpisode>

    @Query("SELECT * FROM downloaded_episode")
    fun getAllFlow(): Flow<List<DownloadedEpisode>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM downloaded_episode WHERE episodeId = :id")
    suspend fun getByEpisodeId(id: Long): DownloadedEpisode?

    @Query("SELECT * FROM downloaded_episode WHERE episodeId = :episodeId AND status = :downloadStatus")
    fun getByEpisodeWithIdAndStatus(
        episodeId: Long,
        downloadStatus: DownloadStatus
    ): DownloadedEpisode?

    @Query("SELECT * FROM downloaded_episode WHERE audioPath = :audioPath")
    suspend fun getByEpisodeFile(audioPath: String): List<DownloadedEpisode>

    /**
     * Deletes by id without needing a loaded entity, and does nothing if the id is absent.
     */
    @Query("DELETE FROM downloaded_episode WHERE episodeId = :episodeId")
    suspend fun removeEpisode(episodeId: Long)

    /**
     * Changes every row that has oldStatus in one statement, whatever its episode.
     */
    @Query("UPDATE downloaded_episode SET status = :newStatus WHERE status = :oldStatus")
    suspend fun updateStatusForEpisodesWithStatus(oldStatus: String, newStatus: String)

    /**
     * Removes every row whose status matches, across all episodes.
     */
    @Query("DELETE FROM downloaded_episode WHERE status = :status")
    suspend fun removeDownloadedEpisodesWithStatus(status: String)
}
