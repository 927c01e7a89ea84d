/*
 * Implements TimestampBackupDao on a RoomDatabase, with the SQL written out in each method. The
 * constructor builds two reusable statements, the insert adapter and the session delete, and both
 * bind strings through bindString so that null becomes SQL NULL. Writes run in a transaction that
 * commits only after the statement succeeds. Reads acquire a RoomSQLiteQuery, walk a cursor into
 * new objects, then close the cursor and release the query in finally. Each method asserts it is
 * not inside a suspending transaction before it touches the database.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.backup.BackupSession;

import eu.ralvavik.lansavik.backup.TimestampBackup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimestampBackupDao_Impl implements TimestampBackupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TimestampBackup> __insertionAdapterOfTimestampBackup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  public TimestampBackupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One adapter serves every insertAll call, and its query text and bind order must match the
    // column list, so adding a TimestampBackup field means changing both.
    this.__insertionAdapterOfTimestampBackup = new EntityInsertionAdapter<TimestampBackup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL rather than 0, and OR ABORT makes a constraint
        // conflict throw and undo this statement.
        return "INSERT OR ABORT INTO `timestamp_backup` (`id`,`filePath`,`originalTimestamp`,`sessionId`,`operationType`,`operationDate`,`exifDateTime`,`exifDateTimeOriginal`,`exifDateTimeDigitized`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimestampBackup value) {
        // Positions 1 to 9 follow the column order of the INSERT text; longs bind directly and
        // strings go through bindString.
        stmt.bindLong(1, value.id);
        bindString(stmt, 2, value.filePath);
        stmt.bindLong(3, value.originalTimestamp);
        bindString(stmt, 4, value.sessionId);
        bindString(stmt, 5, value.operationType);
        stmt.bindLong(6, value.operationDate);
        bindString(stmt, 7, value.exifDateTime);
        bindString(stmt, 8, value.exifDateTimeOriginal);
        bindString(stmt, 9, value.exifDateTimeDigitized);
      }
    };
    // The delete is compiled once and lent out, so each acquire must be matched by a release, as
    // deleteSession does in finally.
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM timestamp_backup WHERE sessionId = ?";
        return _query;
      }
    };
  }

  // A null string is bound as SQL NULL and any other value as text.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<TimestampBackup> backups) {
    // The whole list goes in under one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and none of the list is kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimestampBackup.insert(backups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSession(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction and released after it ends, even when the
    // delete throws; a sessionId with no rows deletes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    bindString(_stmt, 1, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  @Override
  public List<BackupSession> getSessions() {
    // In SQLite a lone MAX() makes the bare operationType come from the row holding the latest
    // date. For rows (s1, 100), (s1, 200) and (s2, 150), the result is s1 with createdAt 200 and
    // fileCount 2, then s2 with 150 and 1.
    final String _sql = "SELECT sessionId AS id, operationType AS feature, MAX(operationDate) AS createdAt, COUNT(*) AS fileCount FROM timestamp_backup GROUP BY sessionId ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position, so the SELECT must keep the order id, feature, createdAt,
      // fileCount.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFeature = 1;
      final int _cursorIndexOfCreatedAt = 2;
      final int _cursorIndexOfFileCount = 3;
      final List<BackupSession> _result = new ArrayList<BackupSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BackupSession _item = new BackupSession();
        _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        _item.feature = _cursor.isNull(_cursorIndexOfFeature) ? null : _cursor.getString(_cursorIndexOfFeature);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.fileCount = _cursor.getInt(_cursorIndexOfFileCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a read throws, so the cursor is closed and the pooled query goes back for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TimestampBackup> getFilesForSession(final String sessionId) {
    final String _sql = "SELECT * FROM timestamp_backup WHERE sessionId = ?";
    // Has one bind slot for the session id; a null id binds as NULL, and since = never matches
    // NULL, the result is then empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindString(_statement, 1, sessionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT * the SQL does not fix the column order, so each index is looked up by name,
      // and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfOriginalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "originalTimestamp");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfOperationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "operationDate");
      final int _cursorIndexOfExifDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "exifDateTime");
      final int _cursorIndexOfExifDateTimeOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "exifDateTimeOriginal");
      final int _cursorIndexOfExifDateTimeDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "exifDateTimeDigitized");
      final List<TimestampBackup> _result = new ArrayList<TimestampBackup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimestampBackup _item = new TimestampBackup();
        // Only the string fields are checked with isNull and kept null; the long fields are read
        // directly.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.filePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
        _item.originalTimestamp = _cursor.getLong(_cursorIndexOfOriginalTimestamp);
        _item.sessionId = _cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId);
        _item.operationType = _cursor.isNull(_cursorIndexOfOperationType) ? null : _cursor.getString(_cursorIndexOfOperationType);
        _item.operationDate = _cursor.getLong(_cursorIndexOfOperationDate);
        _item.exifDateTime = _cursor.isNull(_cursorIndexOfExifDateTime) ? null : _cursor.getString(_cursorIndexOfExifDateTime);
        _item.exifDateTimeOriginal = _cursor.isNull(_cursorIndexOfExifDateTimeOriginal) ? null : _cursor.getString(_cursorIndexOfExifDateTimeOriginal);
        _item.exifDateTimeDigitized = _cursor.isNull(_cursorIndexOfExifDateTimeDigitized) ? null : _cursor.getString(_cursorIndexOfExifDateTimeDigitized);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because nothing here uses a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
