/*
 * Reads and writes rows of audioclub_episode_state, mapping each row to an AudioclubEpisodeState
 * whose two boolean fields are stored as 0 or 1. Writes go through one insertion adapter inside a
 * transaction run by CoroutinesRoom.execute, and they replace any row with the same id. One-shot
 * reads run as suspending calls with a cancellation signal and release their statement when done.
 * Flow reads rerun the same bound statement whenever the database's invalidation tracker reports a
 * change to the table, and release it only in finalize. getEpisodeState is the one query that
 * blocks, reading on the caller's thread.
 */
package pl.privozo.onetaudio.core.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioclubEpisodeStateDao_Impl implements AudioclubEpisodeStateDao {
  // This database supplies the transactions, the queries and the invalidation tracker that the
  // Flow queries subscribe to.
  private final RoomDatabase __db;

  // Holds the prepared INSERT OR REPLACE statement that both insertOrReplace overloads use.
  private final EntityInsertionAdapter<AudioclubEpisodeState> __insertionAdapterOfAudioclubEpisodeState;

  public AudioclubEpisodeStateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioclubEpisodeState = new EntityInsertionAdapter<AudioclubEpisodeState>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means that inserting a state whose id already exists deletes the old row and
        // writes the new one, so the same call also serves as an update.
        return "INSERT OR REPLACE INTO `audioclub_episode_state` (`id`,`progress`,`fullyPlayed`,`lastPlaybackAt`,`inSync`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AudioclubEpisodeState entity) {
        // Placeholders are 1-based and follow the column order in createQuery. Booleans become 1
        // or 0: for example, fullyPlayed true and inSync false bind 1 at index 3 and 0 at index 5.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProgress());
        final int _tmp = entity.getFullyPlayed() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getLastPlaybackAt());
        final int _tmp_1 = entity.getInSync() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
      }
    };
  }

  @Override
  public Object insertOrReplace(final AudioclubEpisodeState state,
      final Continuation<? super Unit> $completion) {
    // The true argument marks this as a transactional write for CoroutinesRoom.execute. If insert
    // throws before setTransactionSuccessful, endTransaction in finally rolls the write back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAudioclubEpisodeState.insert(state);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrReplace(final List<AudioclubEpisodeState> states,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so a failure on any element leaves none
          // of them stored. An empty list commits without writing any row.
          __insertionAdapterOfAudioclubEpisodeState.insert(states);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<AudioclubEpisodeState>> $completion) {
    final String _sql = "SELECT * FROM audioclub_episode_state";
    // There are no parameters to bind, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets cancelling the calling coroutine also cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AudioclubEpisodeState>>() {
      @Override
      @NonNull
      public List<AudioclubEpisodeState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if the result lacks a column, so after a schema change
          // reads fail loudly instead of using a missing index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
          final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
          final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
          // The list is sized from the row count. An empty table yields an empty list, never null.
          final List<AudioclubEpisodeState> _result = new ArrayList<AudioclubEpisodeState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AudioclubEpisodeState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final boolean _tmpFullyPlayed;
            final int _tmp;
            // Any nonzero integer reads as true, so a stored 1 maps to true and 0 maps to false.
            _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
            _tmpFullyPlayed = _tmp != 0;
            final long _tmpLastPlaybackAt;
            _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
            final boolean _tmpInSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
            _tmpInSync = _tmp_1 != 0;
            _item = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
            _result.add(_item);
          }
          // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
          return _result;
        } finally {
          // The cursor is closed before _statement.release(), on both success and failure.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AudioclubEpisodeState>> getAllFlow() {
    final String _sql = "SELECT * FROM audioclub_episode_state";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which table's changes rerun this callable and
    // emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"audioclub_episode_state"}, new Callable<List<AudioclubEpisodeState>>() {
      @Override
      @NonNull
      public List<AudioclubEpisodeState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
          final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
          final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
          final List<AudioclubEpisodeState> _result = new ArrayList<AudioclubEpisodeState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AudioclubEpisodeState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final boolean _tmpFullyPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
            _tmpFullyPlayed = _tmp != 0;
            final long _tmpLastPlaybackAt;
            _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
            final boolean _tmpInSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
            _tmpInSync = _tmp_1 != 0;
            _item = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every emission reuses the same statement, so _statement.release() waits until finalize instead
      // of running after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<AudioclubEpisodeState>> getAllNotFullyPlayed(final int offset, final int limit) {
    // Selects states that are started but unfinished: progress above 0 and fullyPlayed 0, with the
    // most recent lastPlaybackAt first.
    final String _sql = "SELECT * FROM audioclub_episode_state WHERE fullyPlayed = 0 AND progress > 0 ORDER BY lastPlaybackAt DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // limit binds to index 1 and offset to index 2, following the LIMIT ? OFFSET ? order in the
    // SQL rather than the parameter order. For example, offset 20 and limit 10 return the 21st to
    // 30th most recently played rows. The values are bound once, so every emission of this Flow
    // uses the same page.
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"audioclub_episode_state"}, new Callable<List<AudioclubEpisodeState>>() {
      @Override
      @NonNull
      public List<AudioclubEpisodeState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
          final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
          final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
          final List<AudioclubEpisodeState> _result = new ArrayList<AudioclubEpisodeState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AudioclubEpisodeState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final boolean _tmpFullyPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
            _tmpFullyPlayed = _tmp != 0;
            final long _tmpLastPlaybackAt;
            _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
            final boolean _tmpInSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
            _tmpInSync = _tmp_1 != 0;
            _item = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllNotSyncStates(
      final Continuation<? super List<AudioclubEpisodeState>> $completion) {
    // Selects rows not yet marked inSync whose lastPlaybackAt is above 0. A state with
    // lastPlaybackAt 0 is never returned here, even when its inSync is 0.
    final String _sql = "SELECT * FROM audioclub_episode_state WHERE inSync = 0 AND lastPlaybackAt > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without a transaction of its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AudioclubEpisodeState>>() {
      @Override
      @NonNull
      public List<AudioclubEpisodeState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
          final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
          final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
          final List<AudioclubEpisodeState> _result = new ArrayList<AudioclubEpisodeState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AudioclubEpisodeState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final boolean _tmpFullyPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
            _tmpFullyPlayed = _tmp != 0;
            final long _tmpLastPlaybackAt;
            _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
            final boolean _tmpInSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
            _tmpInSync = _tmp_1 != 0;
            _item = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<AudioclubEpisodeState> getEpisodeFlow(final long episodeId) {
    // id is the primary key, so at most one row matches.
    final String _sql = "SELECT * FROM audioclub_episode_state WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    // The callable is @Nullable: the Flow emits null while no row with this id exists, and emits
    // the state once one is inserted.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"audioclub_episode_state"}, new Callable<AudioclubEpisodeState>() {
      @Override
      @Nullable
      public AudioclubEpisodeState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
          final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
          final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
          final AudioclubEpisodeState _result;
          // moveToFirst returns false on an empty cursor, which selects the null result.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProgress;
            _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
            final boolean _tmpFullyPlayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
            _tmpFullyPlayed = _tmp != 0;
            final long _tmpLastPlaybackAt;
            _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
            final boolean _tmpInSync;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
            _tmpInSync = _tmp_1 != 0;
            _result = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public AudioclubEpisodeState getEpisodeState(final long episodeId) {
    final String _sql = "SELECT * FROM audioclub_episode_state WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    // This query blocks the calling thread and returns null when no state exists for episodeId.
    // The assertion throws when it is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfFullyPlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "fullyPlayed");
      final int _cursorIndexOfLastPlaybackAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlaybackAt");
      final int _cursorIndexOfInSync = CursorUtil.getColumnIndexOrThrow(_cursor, "inSync");
      final AudioclubEpisodeState _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final boolean _tmpFullyPlayed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFullyPlayed);
        _tmpFullyPlayed = _tmp != 0;
        final long _tmpLastPlaybackAt;
        _tmpLastPlaybackAt = _cursor.getLong(_cursorIndexOfLastPlaybackAt);
        final boolean _tmpInSync;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfInSync);
        _tmpInSync = _tmp_1 != 0;
        _result = new AudioclubEpisodeState(_tmpId,_tmpProgress,_tmpFullyPlayed,_tmpLastPlaybackAt,_tmpInSync);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Flow queries, this statement is used only once, so it is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every field is stored directly as INTEGER.
    // AppDatabase_Impl records this empty list for this DAO.
    return Collections.emptyList();
  }
}
