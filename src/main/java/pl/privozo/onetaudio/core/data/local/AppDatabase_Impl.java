/*
 * Builds and maintains the SQLite schema for two tables, audioclub_episode_state and
 * downloaded_episode, at schema version 4, and hands out one shared DAO instance per table.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the database. onOpen records the connection and starts the invalidation tracker, which
 * createInvalidationTracker sets up to watch both tables. The DAO getters pass this database to
 * each DAO, so queries, transactions and change notifications all go through the same connection
 * and tracker. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package pl.privozo.onetaudio.core.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Both DAO fields are volatile so that a thread seeing a non-null value in the getters' unlocked
  // first check also sees a fully constructed DAO. They start null and are assigned only under the
  // lock.
  private volatile AudioclubEpisodeStateDao _audioclubEpisodeStateDao;

  private volatile DownloadedEpisodeDao _downloadedEpisodeDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is given schema version 4. The two strings after the delegate are the identity
    // hash and legacy hash, which RoomOpenHelper compares with the value stored in
    // room_master_table to detect a database whose schema does not match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, and booleans such as fullyPlayed and inSync are stored as
        // INTEGER. These definitions must stay in step with the expected columns in
        // onValidateSchema, or opening an existing database fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `audioclub_episode_state` (`id` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `fullyPlayed` INTEGER NOT NULL, `lastPlaybackAt` INTEGER NOT NULL, `inSync` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_episode` (`episodeId` INTEGER NOT NULL, `episodeName` TEXT NOT NULL, `podcastId` INTEGER NOT NULL, `podcastName` TEXT NOT NULL, `formatType` TEXT NOT NULL, `duration` INTEGER NOT NULL, `publishDate` TEXT NOT NULL, `downloadTimestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `audioUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `audioPath` TEXT NOT NULL, `imagePath` TEXT NOT NULL, PRIMARY KEY(`episodeId`))");
        // room_master_table holds a single row with id 42, which INSERT OR REPLACE overwrites. The
        // hash written here is the same string passed as the identity hash below, so a freshly
        // created database matches at once.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a4839977f904b8aca23a7b73d7b81e94')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the two data tables and keeps room_master_table. After the drop, each
        // registered callback gets onDestructiveMigration with the same db.
        db.execSQL("DROP TABLE IF EXISTS `audioclub_episode_state`");
        db.execSQL("DROP TABLE IF EXISTS `downloaded_episode`");
        // mCallbacks is null when no callbacks were registered, so every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before internalInitInvalidationTracker and before the user onOpen
        // callbacks, so both see this connection as the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // FTS sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, SQL type, notNull, primary-key position and default value. id
        // has position 1 as the sole key column, every other column has 0, and none has a default.
        // TableInfo.read then loads the actual schema, and equals compares columns, foreign keys
        // and indices.
        final HashMap<String, TableInfo.Column> _columnsAudioclubEpisodeState = new HashMap<String, TableInfo.Column>(5);
        _columnsAudioclubEpisodeState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioclubEpisodeState.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioclubEpisodeState.put("fullyPlayed", new TableInfo.Column("fullyPlayed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioclubEpisodeState.put("lastPlaybackAt", new TableInfo.Column("lastPlaybackAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioclubEpisodeState.put("inSync", new TableInfo.Column("inSync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioclubEpisodeState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioclubEpisodeState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioclubEpisodeState = new TableInfo("audioclub_episode_state", _columnsAudioclubEpisodeState, _foreignKeysAudioclubEpisodeState, _indicesAudioclubEpisodeState);
        final TableInfo _existingAudioclubEpisodeState = TableInfo.read(db, "audioclub_episode_state");
        // Validation stops at the first table that differs, so if audioclub_episode_state
        // mismatches, downloaded_episode is never checked. The message prints the expected and
        // found schemas side by side.
        if (!_infoAudioclubEpisodeState.equals(_existingAudioclubEpisodeState)) {
          return new RoomOpenHelper.ValidationResult(false, "audioclub_episode_state(pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState).\n"
                  + " Expected:\n" + _infoAudioclubEpisodeState + "\n"
                  + " Found:\n" + _existingAudioclubEpisodeState);
        }
        // The capacity of 14 matches the fourteen columns created for downloaded_episode, and
        // episodeId is its only primary-key column.
        final HashMap<String, TableInfo.Column> _columnsDownloadedEpisode = new HashMap<String, TableInfo.Column>(14);
        _columnsDownloadedEpisode.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("episodeName", new TableInfo.Column("episodeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("podcastId", new TableInfo.Column("podcastId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("podcastName", new TableInfo.Column("podcastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("formatType", new TableInfo.Column("formatType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("publishDate", new TableInfo.Column("publishDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("downloadTimestamp", new TableInfo.Column("downloadTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("audioPath", new TableInfo.Column("audioPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadedEpisode.put("imagePath", new TableInfo.Column("imagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadedEpisode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadedEpisode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadedEpisode = new TableInfo("downloaded_episode", _columnsDownloadedEpisode, _foreignKeysDownloadedEpisode, _indicesDownloadedEpisode);
        final TableInfo _existingDownloadedEpisode = TableInfo.read(db, "downloaded_episode");
        if (!_infoDownloadedEpisode.equals(_existingDownloadedEpisode)) {
          return new RoomOpenHelper.ValidationResult(false, "downloaded_episode(pl.privozo.onetaudio.core.data.local.DownloadedEpisode).\n"
                  + " Expected:\n" + _infoDownloadedEpisode + "\n"
                  + " Found:\n" + _existingDownloadedEpisode);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a4839977f904b8aca23a7b73d7b81e94", "cc6177b630e1bb7acf066ccb7874f0e3");
    // The file name and helper factory come from the caller's configuration. The callback built
    // above is what the resulting helper invokes on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views. The tracker watches
    // only the two named tables, and writes to them are what make the DAO Flows rerun.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "audioclub_episode_state","downloaded_episode");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both tables are emptied inside one transaction, so if either DELETE fails, neither table
      // is cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `audioclub_episode_state`");
      _db.execSQL("DELETE FROM `downloaded_episode`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction and then runs the checkpoint even when a DELETE
      // threw. VACUUM runs only when _db.inTransaction() is false.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead log pages into the main file before VACUUM rebuilds
      // it. The query's cursor is closed at once because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation needs.
    // AudioclubEpisodeStateDao_Impl reports an empty list.
    _typeConvertersMap.put(AudioclubEpisodeStateDao.class, AudioclubEpisodeStateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadedEpisodeDao.class, DownloadedEpisodeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    // No auto-migration specs or auto-migrations are declared here, so both collections are
    // returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AudioclubEpisodeStateDao audioclubEpisodeStateDao() {
    // This is double-checked locking. The unlocked read covers the common case, and the second
    // check under the lock on this database stops two threads from each creating a DAO.
    if (_audioclubEpisodeStateDao != null) {
      return _audioclubEpisodeStateDao;
    } else {
      synchronized(this) {
        if(_audioclubEpisodeStateDao == null) {
          _audioclubEpisodeStateDao = new AudioclubEpisodeStateDao_Impl(this);
        }
        return _audioclubEpisodeStateDao;
      }
    }
  }

  @Override
  public DownloadedEpisodeDao downloadedEpisodeDao() {
    // Uses the same lazy, single-instance pattern as audioclubEpisodeStateDao.
    if (_downloadedEpisodeDao != null) {
      return _downloadedEpisodeDao;
    } else {
      synchronized(this) {
        if(_downloadedEpisodeDao == null) {
          _downloadedEpisodeDao = new DownloadedEpisodeDao_Impl(this);
        }
        return _downloadedEpisodeDao;
      }
    }
  }
}
