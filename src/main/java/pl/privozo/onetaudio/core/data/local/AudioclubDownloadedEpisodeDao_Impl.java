/*
 * Implements the suspend-style AudioclubDownloadedEpisodeDao with Room for the
 * audioclub_downloaded_episode table. Two adapters are built once in the constructor and hold the
 * insert-or-replace and delete-by-id statements; the write methods run them inside a transaction.
 * The three reads build a RoomSQLiteQuery, hand a callable to CoroutinesRoom.execute and map
 * cursor rows to AudioclubDownloadedEpisode objects. Each method returns Object because, under the
 * Kotlin suspend contract, it either returns the result or suspends and later resumes the given
 * Continuation.
 */
package pl.privozo.onetaudio.core.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioclubDownloadedEpisodeDao_Impl implements AudioclubDownloadedEpisodeDao {
  // Database that every statement and transaction runs against; shared by both adapters and all
  // queries.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioclubDownloadedEpisode> __insertionAdapterOfAudioclubDownloadedEpisode;

  private final EntityDeletionOrUpdateAdapter<AudioclubDownloadedEpisode> __deletionAdapterOfAudioclubDownloadedEpisode;

  // Builds both adapters against the same database, each holding its SQL text and binding logic,
  // so the write methods only have to pass an entity.
  public AudioclubDownloadedEpisodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioclubDownloadedEpisode = new EntityInsertionAdapter<AudioclubDownloadedEpisode>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a key is deleted and rewritten instead of
        // failing. nullif(?, 0) binds NULL instead of 0 for id, so an unsaved entity whose id is 0
        // does not write the literal value 0 into that column.
        return "INSERT OR REPLACE INTO `audioclub_downloaded_episode` (`downloadId`,`episodeId`,`pathToLocalEpisodeFile`,`pathToLocalImageFile`,`episodeName`,`podcastName`,`podcastId`,`formatType`,`audioDuration`,`publishDate`,`status`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioclubDownloadedEpisode value) {
        // Positions 1 to 12 follow the column list in createQuery, with id bound last to match the
        // nullif placeholder; changing either side alone shifts every value into the wrong column.
        stmt.bindLong(1, value.getDownloadId());
        stmt.bindLong(2, value.getEpisodeId());
        // String fields take bindNull when null, because bindString does not accept a null value.
        if (value.getPathToLocalEpisodeFile() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPathToLocalEpisodeFile());
        }
        if (value.getPathToLocalImageFile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPathToLocalImageFile());
        }
        if (value.getEpisodeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEpisodeName());
        }
        if (value.getPodcastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPodcastName());
        }
        // podcastId, like downloadId, episodeId and audioDuration, comes from a primitive getter,
        // so it is bound directly with no null branch.
        stmt.bindLong(7, value.getPodcastId());
        if (value.getFormatType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFormatType());
        }
        stmt.bindLong(9, value.getAudioDuration());
        if (value.getPublishDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPublishDate());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        // The id is bound even when it is 0; the SQL, not this method, turns 0 into NULL.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__deletionAdapterOfAudioclubDownloadedEpisode = new EntityDeletionOrUpdateAdapter<AudioclubDownloadedEpisode>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the other fields of the passed entity are ignored, and an id with
        // no matching row deletes nothing.
        return "DELETE FROM `audioclub_downloaded_episode` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioclubDownloadedEpisode value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // No type converters are listed, since every column maps straight to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertOrReplace(final AudioclubDownloadedEpisode episode,
      Continuation<? super Unit> continuation) {
    // The true flag marks a transactional call. The explicit begin, setTransactionSuccessful and
    // end sequence commits only if insert returns normally; when it throws, endTransaction in
    // finally rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAudioclubDownloadedEpisode.insert(episode);
          // Must come after the write and before endTransaction; leaving it out makes
          // endTransaction roll the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final AudioclubDownloadedEpisode episode,
      Continuation<? super Unit> continuation) {
    // Same transaction pattern as insertOrReplace, so a failed delete leaves the table unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and runs the DELETE; the count of removed rows it returns
          // is dropped.
          __deletionAdapterOfAudioclubDownloadedEpisode.handle(episode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByDownloadId(final int downloadId,
      Continuation<? super AudioclubDownloadedEpisode> continuation) {
    // Looks up rows with the given downloadId; the continuation receives null when none match.
    final String _sql = "SELECT * FROM audioclub_downloaded_episode WHERE downloadId=?";
    // acquire hands out a query object sized for one argument; the finally below releases it after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // downloadId is an int, widened to long for binding.
    _statement.bindLong(_argIndex, downloadId);
    // The signal is passed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AudioclubDownloadedEpisode>() {
      @Override
      public AudioclubDownloadedEpisode call() throws Exception {
        // The query runs inside the callable, so it happens wherever CoroutinesRoom.execute
        // dispatches the work; the false argument asks for the cursor to be used directly, not
        // copied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by column name once before any row is read, and
          // getColumnIndexOrThrow fails at once if the table lacks a column the entity needs.
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfPathToLocalEpisodeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalEpisodeFile");
          final int _cursorIndexOfPathToLocalImageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalImageFile");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDuration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final AudioclubDownloadedEpisode _result;
          // Only the first row is mapped; if several rows share the downloadId, the others are
          // ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpDownloadId;
            // Primitive columns are read with no isNull check, unlike the String columns below.
            _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpPathToLocalEpisodeFile;
            // String columns check isNull first, so a NULL column stays null in the entity.
            if (_cursor.isNull(_cursorIndexOfPathToLocalEpisodeFile)) {
              _tmpPathToLocalEpisodeFile = null;
            } else {
              _tmpPathToLocalEpisodeFile = _cursor.getString(_cursorIndexOfPathToLocalEpisodeFile);
            }
            final String _tmpPathToLocalImageFile;
            if (_cursor.isNull(_cursorIndexOfPathToLocalImageFile)) {
              _tmpPathToLocalImageFile = null;
            } else {
              _tmpPathToLocalImageFile = _cursor.getString(_cursorIndexOfPathToLocalImageFile);
            }
            final String _tmpEpisodeName;
            if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
              _tmpEpisodeName = null;
            } else {
              _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            }
            final String _tmpPodcastName;
            if (_cursor.isNull(_cursorIndexOfPodcastName)) {
              _tmpPodcastName = null;
            } else {
              _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            }
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpFormatType;
            if (_cursor.isNull(_cursorIndexOfFormatType)) {
              _tmpFormatType = null;
            } else {
              _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            }
            final long _tmpAudioDuration;
            _tmpAudioDuration = _cursor.getLong(_cursorIndexOfAudioDuration);
            final String _tmpPublishDate;
            if (_cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmpPublishDate = null;
            } else {
              _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            // id is not a constructor argument, so it is read from its own column and set
            // afterwards.
            _result = new AudioclubDownloadedEpisode(_tmpDownloadId,_tmpEpisodeId,_tmpPathToLocalEpisodeFile,_tmpPathToLocalImageFile,_tmpEpisodeName,_tmpPodcastName,_tmpPodcastId,_tmpFormatType,_tmpAudioDuration,_tmpPublishDate,_tmpStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement sit in finally, so both happen
          // even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByEpisodeId(final long episodeId,
      Continuation<? super AudioclubDownloadedEpisode> continuation) {
    // Same lookup and mapping as getByDownloadId but matched on episodeId, bound as a long; the
    // result is the first matching row or null.
    final String _sql = "SELECT * FROM audioclub_downloaded_episode WHERE episodeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AudioclubDownloadedEpisode>() {
      @Override
      public AudioclubDownloadedEpisode call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfPathToLocalEpisodeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalEpisodeFile");
          final int _cursorIndexOfPathToLocalImageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalImageFile");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDuration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final AudioclubDownloadedEpisode _result;
          // moveToFirst returns false on an empty result, which yields null.
          if(_cursor.moveToFirst()) {
            final int _tmpDownloadId;
            _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpPathToLocalEpisodeFile;
            if (_cursor.isNull(_cursorIndexOfPathToLocalEpisodeFile)) {
              _tmpPathToLocalEpisodeFile = null;
            } else {
              _tmpPathToLocalEpisodeFile = _cursor.getString(_cursorIndexOfPathToLocalEpisodeFile);
            }
            final String _tmpPathToLocalImageFile;
            if (_cursor.isNull(_cursorIndexOfPathToLocalImageFile)) {
              _tmpPathToLocalImageFile = null;
            } else {
              _tmpPathToLocalImageFile = _cursor.getString(_cursorIndexOfPathToLocalImageFile);
            }
            final String _tmpEpisodeName;
            if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
              _tmpEpisodeName = null;
            } else {
              _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            }
            final String _tmpPodcastName;
            if (_cursor.isNull(_cursorIndexOfPodcastName)) {
              _tmpPodcastName = null;
            } else {
              _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            }
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpFormatType;
            if (_cursor.isNull(_cursorIndexOfFormatType)) {
              _tmpFormatType = null;
            } else {
              _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            }
            final long _tmpAudioDuration;
            _tmpAudioDuration = _cursor.getLong(_cursorIndexOfAudioDuration);
            final String _tmpPublishDate;
            if (_cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmpPublishDate = null;
            } else {
              _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            // Arguments follow the entity constructor's order, so the id is left out here as well.
            _result = new AudioclubDownloadedEpisode(_tmpDownloadId,_tmpEpisodeId,_tmpPathToLocalEpisodeFile,_tmpPathToLocalImageFile,_tmpEpisodeName,_tmpPodcastName,_tmpPodcastId,_tmpFormatType,_tmpAudioDuration,_tmpPublishDate,_tmpStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // Without this call the returned entity would keep whatever id its constructor leaves,
            // not the stored one.
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(Continuation<? super List<AudioclubDownloadedEpisode>> continuation) {
    // No ORDER BY is given, so rows come back in whatever order SQLite yields; an empty table
    // gives an empty list, not null.
    final String _sql = "SELECT * FROM audioclub_downloaded_episode";
    // Zero arguments are needed, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AudioclubDownloadedEpisode>>() {
      @Override
      public List<AudioclubDownloadedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfPathToLocalEpisodeFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalEpisodeFile");
          final int _cursorIndexOfPathToLocalImageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "pathToLocalImageFile");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDuration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is pre-sized from getCount; for example, 3 rows allocate room for exactly 3
          // items.
          final List<AudioclubDownloadedEpisode> _result = new ArrayList<AudioclubDownloadedEpisode>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops when it returns false.
          while(_cursor.moveToNext()) {
            final AudioclubDownloadedEpisode _item;
            final int _tmpDownloadId;
            _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpPathToLocalEpisodeFile;
            if (_cursor.isNull(_cursorIndexOfPathToLocalEpisodeFile)) {
              _tmpPathToLocalEpisodeFile = null;
            } else {
              _tmpPathToLocalEpisodeFile = _cursor.getString(_cursorIndexOfPathToLocalEpisodeFile);
            }
            final String _tmpPathToLocalImageFile;
            if (_cursor.isNull(_cursorIndexOfPathToLocalImageFile)) {
              _tmpPathToLocalImageFile = null;
            } else {
              _tmpPathToLocalImageFile = _cursor.getString(_cursorIndexOfPathToLocalImageFile);
            }
            final String _tmpEpisodeName;
            if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
              _tmpEpisodeName = null;
            } else {
              _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            }
            final String _tmpPodcastName;
            if (_cursor.isNull(_cursorIndexOfPodcastName)) {
              _tmpPodcastName = null;
            } else {
              _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            }
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpFormatType;
            if (_cursor.isNull(_cursorIndexOfFormatType)) {
              _tmpFormatType = null;
            } else {
              _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            }
            final long _tmpAudioDuration;
            _tmpAudioDuration = _cursor.getLong(_cursorIndexOfAudioDuration);
            final String _tmpPublishDate;
            if (_cursor.isNull(_cursorIndexOfPublishDate)) {
              _tmpPublishDate = null;
            } else {
              _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item = new AudioclubDownloadedEpisode(_tmpDownloadId,_tmpEpisodeId,_tmpPathToLocalEpisodeFile,_tmpPathToLocalImageFile,_tmpEpisodeName,_tmpPodcastName,_tmpPodcastId,_tmpFormatType,_tmpAudioDuration,_tmpPublishDate,_tmpStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The id is set after construction, as in the single-row lookups, before the item is
            // added.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs in finally, so a mapping error midway through the rows still closes the
          // cursor and returns the query object to its pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
