package pl.privozo.onetaudio.core.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for downloaded_episode, in the form Room's annotation processor gives (the build runs no
 * processor). Every column is NOT NULL, so values are bound and read without null checks; a
 * DownloadStatus parameter is stored as its name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadedEpisodeDao_Impl implements DownloadedEpisodeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadedEpisode> __insertionAdapterOfDownloadedEpisode;

  private final EntityDeletionOrUpdateAdapter<DownloadedEpisode> __deletionAdapterOfDownloadedEpisode;

  private final SharedSQLiteStatement __preparedStmtOfRemoveEpisode;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusForEpisodesWithStatus;

  private final SharedSQLiteStatement __preparedStmtOfRemoveDownloadedEpisodesWithStatus;

  public DownloadedEpisodeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites the whole row with the same episodeId.
    this.__insertionAdapterOfDownloadedEpisode = new EntityInsertionAdapter<DownloadedEpisode>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `downloaded_episode` (`episodeId`,`episodeName`,`podcastId`,`podcastName`,`formatType`,`duration`,`publishDate`,`downloadTimestamp`,`status`,`progress`,`audioUrl`,`imageUrl`,`audioPath`,`imagePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DownloadedEpisode entity) {
        // Bind positions follow the column order in createQuery.
        statement.bindLong(1, entity.getEpisodeId());
        statement.bindString(2, entity.getEpisodeName());
        statement.bindLong(3, entity.getPodcastId());
        statement.bindString(4, entity.getPodcastName());
        statement.bindString(5, entity.getFormatType());
        statement.bindLong(6, entity.getDuration());
        statement.bindString(7, entity.getPublishDate());
        statement.bindLong(8, entity.getDownloadTimestamp());
        statement.bindString(9, entity.getStatus());
        statement.bindLong(10, entity.getProgress());
        statement.bindString(11, entity.getAudioUrl());
        statement.bindString(12, entity.getImageUrl());
        statement.bindString(13, entity.getAudioPath());
        statement.bindString(14, entity.getImagePath());
      }
    };
    // Rows are matched by the primary key alone.
    this.__deletionAdapterOfDownloadedEpisode = new EntityDeletionOrUpdateAdapter<DownloadedEpisode>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `downloaded_episode` WHERE `episodeId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DownloadedEpisode entity) {
        statement.bindLong(1, entity.getEpisodeId());
      }
    };
    this.__preparedStmtOfRemoveEpisode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM downloaded_episode WHERE episodeId = ?";
      }
    };
    this.__preparedStmtOfUpdateStatusForEpisodesWithStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE downloaded_episode SET status = ? WHERE status = ?";
      }
    };
    this.__preparedStmtOfRemoveDownloadedEpisodesWithStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM downloaded_episode WHERE status = ?";
      }
    };
  }

  @Override
  public Object insertOrReplace(final DownloadedEpisode downloadedEpisode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDownloadedEpisode.insert(downloadedEpisode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final DownloadedEpisode downloadedEpisode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDownloadedEpisode.handle(downloadedEpisode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deleting an episodeId that has no row changes nothing.
  @Override
  public Object removeEpisode(final long episodeId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEpisode.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, episodeId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveEpisode.release(_stmt);
        }
      }
    }, $completion);
  }

  // newStatus fills the SET placeholder and oldStatus the WHERE placeholder.
  @Override
  public Object updateStatusForEpisodesWithStatus(final String oldStatus, final String newStatus,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusForEpisodesWithStatus.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldStatus);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateStatusForEpisodesWithStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every row with this status in one statement.
  @Override
  public Object removeDownloadedEpisodesWithStatus(final String status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDownloadedEpisodesWithStatus.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveDownloadedEpisodesWithStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // An empty table gives an empty list, never null.
  @Override
  public Object getAll(final Continuation<? super List<DownloadedEpisode>> $completion) {
    final String _sql = "SELECT * FROM downloaded_episode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadedEpisode>>() {
      @Override
      @NonNull
      public List<DownloadedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
          final List<DownloadedEpisode> _result = new ArrayList<DownloadedEpisode>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadedEpisode _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpEpisodeName;
            _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpPodcastName;
            _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            final String _tmpFormatType;
            _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpPublishDate;
            _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            final long _tmpDownloadTimestamp;
            _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpAudioUrl;
            _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpAudioPath;
            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _item = new DownloadedEpisode(_tmpEpisodeId,_tmpEpisodeName,_tmpPodcastId,_tmpPodcastName,_tmpFormatType,_tmpDuration,_tmpPublishDate,_tmpDownloadTimestamp,_tmpStatus,_tmpProgress,_tmpAudioUrl,_tmpImageUrl,_tmpAudioPath,_tmpImagePath);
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

  // Every row whose local audio file is audioPath.
  @Override
  public Object getByEpisodeFile(final String audioPath,
      final Continuation<? super List<DownloadedEpisode>> $completion) {
    final String _sql = "SELECT * FROM downloaded_episode WHERE audioPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, audioPath);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadedEpisode>>() {
      @Override
      @NonNull
      public List<DownloadedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
          final List<DownloadedEpisode> _result = new ArrayList<DownloadedEpisode>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadedEpisode _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpEpisodeName;
            _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpPodcastName;
            _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            final String _tmpFormatType;
            _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpPublishDate;
            _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            final long _tmpDownloadTimestamp;
            _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpAudioUrl;
            _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpAudioPath;
            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _item = new DownloadedEpisode(_tmpEpisodeId,_tmpEpisodeName,_tmpPodcastId,_tmpPodcastName,_tmpFormatType,_tmpDuration,_tmpPublishDate,_tmpDownloadTimestamp,_tmpStatus,_tmpProgress,_tmpAudioUrl,_tmpImageUrl,_tmpAudioPath,_tmpImagePath);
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

  // Re-runs the query each time downloaded_episode changes and emits a fresh list.
  @Override
  public Flow<List<DownloadedEpisode>> getAllFlow() {
    final String _sql = "SELECT * FROM downloaded_episode";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"downloaded_episode"}, new Callable<List<DownloadedEpisode>>() {
      @Override
      @NonNull
      public List<DownloadedEpisode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
          final List<DownloadedEpisode> _result = new ArrayList<DownloadedEpisode>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadedEpisode _item;
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpEpisodeName;
            _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpPodcastName;
            _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            final String _tmpFormatType;
            _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpPublishDate;
            _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            final long _tmpDownloadTimestamp;
            _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpAudioUrl;
            _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpAudioPath;
            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _item = new DownloadedEpisode(_tmpEpisodeId,_tmpEpisodeName,_tmpPodcastId,_tmpPodcastName,_tmpFormatType,_tmpDuration,_tmpPublishDate,_tmpDownloadTimestamp,_tmpStatus,_tmpProgress,_tmpAudioUrl,_tmpImageUrl,_tmpAudioPath,_tmpImagePath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every emission reuses the same statement, so it is released only at finalize.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Null when no row has this episodeId.
  @Override
  public Object getByEpisodeId(final long id,
      final Continuation<? super DownloadedEpisode> $completion) {
    final String _sql = "SELECT * FROM downloaded_episode WHERE episodeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadedEpisode>() {
      @Override
      @Nullable
      public DownloadedEpisode call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
          final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
          final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
          final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
          final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
          final DownloadedEpisode _result;
          if (_cursor.moveToFirst()) {
            final long _tmpEpisodeId;
            _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
            final String _tmpEpisodeName;
            _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
            final long _tmpPodcastId;
            _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
            final String _tmpPodcastName;
            _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
            final String _tmpFormatType;
            _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpPublishDate;
            _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
            final long _tmpDownloadTimestamp;
            _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpAudioUrl;
            _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpAudioPath;
            _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            _result = new DownloadedEpisode(_tmpEpisodeId,_tmpEpisodeName,_tmpPodcastId,_tmpPodcastName,_tmpFormatType,_tmpDuration,_tmpPublishDate,_tmpDownloadTimestamp,_tmpStatus,_tmpProgress,_tmpAudioUrl,_tmpImageUrl,_tmpAudioPath,_tmpImagePath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking read on the calling thread. The status is compared with the enum's name.
  @Override
  public DownloadedEpisode getByEpisodeWithIdAndStatus(final long episodeId,
      final DownloadStatus downloadStatus) {
    final String _sql = "SELECT * FROM downloaded_episode WHERE episodeId = ? AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, episodeId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __DownloadStatus_enumToString(downloadStatus));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfEpisodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeName");
      final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
      final int _cursorIndexOfPodcastName = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastName");
      final int _cursorIndexOfFormatType = CursorUtil.getColumnIndexOrThrow(_cursor, "formatType");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfDownloadTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTimestamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final DownloadedEpisode _result;
      if (_cursor.moveToFirst()) {
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpEpisodeName;
        _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName);
        final long _tmpPodcastId;
        _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
        final String _tmpPodcastName;
        _tmpPodcastName = _cursor.getString(_cursorIndexOfPodcastName);
        final String _tmpFormatType;
        _tmpFormatType = _cursor.getString(_cursorIndexOfFormatType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpPublishDate;
        _tmpPublishDate = _cursor.getString(_cursorIndexOfPublishDate);
        final long _tmpDownloadTimestamp;
        _tmpDownloadTimestamp = _cursor.getLong(_cursorIndexOfDownloadTimestamp);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final String _tmpAudioUrl;
        _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpAudioPath;
        _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
        final String _tmpImagePath;
        _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        _result = new DownloadedEpisode(_tmpEpisodeId,_tmpEpisodeName,_tmpPodcastId,_tmpPodcastName,_tmpFormatType,_tmpDuration,_tmpPublishDate,_tmpDownloadTimestamp,_tmpStatus,_tmpProgress,_tmpAudioUrl,_tmpImageUrl,_tmpAudioPath,_tmpImagePath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps to a primitive or a String, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @NonNull
  private String __DownloadStatus_enumToString(@NonNull final DownloadStatus _value) {
    switch (_value) {
      case NOT_DOWNLOADED: return "NOT_DOWNLOADED";
      case DOWNLOADING: return "DOWNLOADING";
      case DOWNLOADED: return "DOWNLOADED";
      case FAILED: return "FAILED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
