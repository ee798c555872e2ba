/*
 * Room DAO for the downloadedEpisodes table, with lookups by episode or download id, an insert
 * that replaces on conflict, and delete.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AudioclubDownloadedEpisodeDao {

    @Query("SELECT * from downloadedEpisodes")
    suspend fun getAll(): List<AudioclubDownloadedEpisode>

    /**
     * Gives null when no row matches, and one row when several share an episode id.
     */
    @Query("SELECT * FROM downloadedEpisodes WHERE episode_id = :episodeId LIMIT 1")
    suspend fun getByEpisodeId(episodeId: Long): AudioclubDownloadedEpisode?

    @Query("SELECT * FROM downloadedEpisodes WHERE downloadId = :downloadId")
    suspend fun getByDownloadId(downloadId: Int): AudioclubDownloadedEpisode?

    // insert or update
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(downloadedEpisode: AudioclubDownloadedEpisode)

    /**
     * Room matches the row to delete by its primary key id.
     */
    @Delete
    suspend fun delete(downloadedEpisode: AudioclubDownloadedEpisode)
}
