/*
 * Room DAO over audioclub_episode_state that offers one-off reads, reads observed as Flows that
 * emit again when the table changes, and whole-row upserts.
 */
package pl.privozo.onetaudio.core.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AudioclubEpisodeStateDao {
    /**
     * REPLACE means that an existing id has its whole row overwritten, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(state: AudioclubEpisodeState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(states: List<AudioclubEpisodeState>)

    @Query("select * from audioclub_episode_state")
    fun getAllFlow(): Flow<List<AudioclubEpisodeState>>

    @Query("select * from audioclub_episode_state")
    suspend fun getAll(): List<AudioclubEpisodeState>

    /**
     * The query returns unfinished episodes and also finished ones that still keep a progress
     * above zero, newest playback first. offset is a page index, so offset 2 with limit 20 skips
     * 40 rows.
     */
    @Query("select * from audioclub_episode_state where (fullyPlayed == 0) OR (progress > 0 AND fullyPlayed == 1) order by lastPlaybackAt desc limit :limit offset (:offset * :limit)")
    fun getAllNotFullyPlayed(offset: Int, limit: Int): Flow<List<AudioclubEpisodeState>>

    @Query("select * from audioclub_episode_state where id = :id limit 1")
    fun getEpisodeFlow(id: Long): Flow<AudioclubEpisodeState?>

    @Query("select * from audioclub_episode_state where inSync = 0")
    suspend fun getAllNotSyncStates(): List<AudioclubEpisodeState>

    /**
     * This is a plain blocking query, and Room rejects it on the main thread because the builder
     * does not allow main-thread queries.
     */
    @Query("select * from audioclub_episode_state where id = :episodeId limit 1")
    fun getEpisodeState(episodeId: Long): AudioclubEpisodeState?
}
