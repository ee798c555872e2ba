/*
 * Room database that stores each episode's playback state and each downloaded episode, created
 * once per process by getDatabase and shared through the companion's instance field. On opening an
 * older file, Room runs the three migrations in order from version 1 up to 4. If no chain of
 * migrations covers the version on disk, fallbackToDestructiveMigration drops and recreates the
 * tables, losing their rows. Callers get the two DAOs from the returned instance.
 */
package pl.privozo.onetaudio.core.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

@Database(
    entities = [
        AudioclubEpisodeState::class,
        DownloadedEpisode::class
    ], version = 4
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun audioclubEpisodeStateDao(): AudioclubEpisodeStateDao
    abstract fun downloadedEpisodeDao(): DownloadedEpisodeDao

    companion object {
        /**
         * Volatile, so a thread on the unlocked fast path of getDatabase sees an instance written
         * inside the synchronized block.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows that already exist get NULL here, which MIGRATION_3_4 later turns into an
                // empty string with COALESCE.
                database.execSQL("ALTER TABLE audioclub_downloaded_episode ADD COLUMN formatType TEXT")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The table is rebuilt rather than altered, and only id and progress are copied,
                // so fullyPlayed, lastPlaybackAt and inSync start at 0 for every migrated row. The
                // old table must be dropped before the rename, because the target name has to be
                // free.
                database.execSQL("CREATE TABLE audioclub_episode_state_temp (id INTEGER PRIMARY KEY NOT NULL, progress INTEGER NOT NULL DEFAULT(0), fullyPlayed INTEGER NOT NULL DEFAULT(0), lastPlaybackAt INTEGER NOT NULL DEFAULT(0), inSync INTEGER NOT NULL DEFAULT(0))")
                database.execSQL("INSERT INTO audioclub_episode_state_temp (id,progress) SELECT id,progress FROM audioclub_episode_state")
                database.execSQL("DROP TABLE audioclub_episode_state")
                database.execSQL("ALTER TABLE audioclub_episode_state_temp RENAME TO audioclub_episode_state")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The copy keeps, for each episodeId, only the row with the highest id, and only
                // if that row's status is COMPLETED. downloadTimestamp is built as the current
                // Unix seconds minus 1000 plus the old id, so ids 3 and 7 get now-997 and now-993
                // and keep their old order. Status becomes DOWNLOADED, progress becomes 100 and
                // both URLs become empty strings.
                try {
                    database.execSQL(
                        "CREATE TABLE `downloaded_episode` (" +
                            "    `episodeId` INTEGER PRIMARY KEY NOT NULL," +
                            "    `episodeName` TEXT NOT NULL," +
                            "    `podcastId` INTEGER NOT NULL," +
                            "    `podcastName` TEXT NOT NULL," +
                            "    `formatType` TEXT NOT NULL," +
                            "    `duration` INTEGER NOT NULL," +
                            "    `publishDate` TEXT NOT NULL," +
                            "\t `downloadTimestamp` INTEGER NOT NULL," +
                            "    `status` TEXT NOT NULL," +
                            "    `progress` INTEGER NOT NULL DEFAULT 0," +
                            "    `audioUrl` TEXT NOT NULL," +
                            "    `imageUrl` TEXT NOT NULL," +
                            "    `audioPath` TEXT NOT NULL," +
                            "    `imagePath` TEXT NOT NULL)"
                    )

                    // Migrate any currently existing downloads
                    database.execSQL(
                        "INSERT INTO downloaded_episode SELECT" +
                            " episodeId, episodeName, podcastId, podcastName, COALESCE(formatType, '') formatType, audioDuration duration, publishDate, " +
                            "\t    strftime('%s', 'now') - 1000 + id downloadTimestamp, 'DOWNLOADED', 100, '', '', " +
                            "pathToLocalEpisodeFile, pathToLocalImageFile" +
                            "   FROM audioclub_downloaded_episode t " +
                            " WHERE id IN (SELECT max(id) FROM audioclub_downloaded_episode GROUP BY episodeId) " +
                            " AND t.status = 'COMPLETED'"
                    )
                } catch (e: Exception) {
                    // The exception is logged and not rethrown, so Room goes on opening the
                    // database at version 4.
                    RingLogger.error("Database migration 3_4 error: $e", RingLogCategory.DATABASE)
                }
            }
        }

        /**
         * The database file is named "audioclub".
         */
        private fun buildDatabase(appContext: Context): AppDatabase =
            Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                "audioclub"
            )
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .fallbackToDestructiveMigration()
                .build()

        /**
         * Double-checked locking: the second null check inside the lock stops two threads that
         * both missed the first check from building two databases. Once an instance exists, the
         * context passed on later calls is ignored.
         */
        fun getDatabase(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also {
                    instance = it
                }
            }
    }
}
