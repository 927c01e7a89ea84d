package eu.ralvavik.lansavik.backup;

import d2.q_2;

import dao.TimestampBackupDao;
import dao.TimestampBackupDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x1.b0_2;
import x1.u_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Created lazily in timestampBackupDao(); volatile so the unlocked first read there sees a fully
  // built DAO.
  private volatile TimestampBackupDao _timestampBackupDao;

  @Override
  protected h2.d_2 p(
      final x1.c_2 config) {
    final b0_2 _openCallback = new b0_2(config, new b0_2.b_2(2) {
      @Override
      public void a(final h2.c_2 db) {
        // Column names, types and NOT NULL flags here must match the expected column map in g(),
        // or the check there fails on a freshly created table.
        db.n("CREATE TABLE IF NOT EXISTS `timestamp_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `originalTimestamp` INTEGER NOT NULL, `sessionId` TEXT, `operationType` TEXT, `operationDate` INTEGER NOT NULL, `exifDateTime` TEXT, `exifDateTimeOriginal` TEXT, `exifDateTimeDigitized` TEXT)");
        db.n("CREATE INDEX IF NOT EXISTS `index_timestamp_backup_sessionId` ON `timestamp_backup` (`sessionId`)");
        db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string must equal the first hash passed to the callback below; change both
        // together whenever the schema changes.
        db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ae55cd0ab7f4da1b63d7d22bc47a914')");
      }

      @Override
      public void b(final h2.c_2 db) {
        // Drops the backup table, so every stored timestamp backup is lost on this path.
        db.n("DROP TABLE IF EXISTS `timestamp_backup`");
        if (AppDatabase_Impl.this.j != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.j.size(); _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.j.get(_i)).d(db);
          }
        }
      }

      @Override
      public void c(final h2.c_2 db) {
        if (AppDatabase_Impl.this.j != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.j.size(); _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.j.get(_i)).b(db);
          }
        }
      }

      @Override
      public void d(final h2.c_2 db) {
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.L(db);
        if (AppDatabase_Impl.this.j != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.j.size(); _i < _size; _i++) {
            ((u_2.b_2) AppDatabase_Impl.this.j.get(_i)).f(db);
          }
        }
      }

      @Override
      public void e(final h2.c_2 db) {
      }

      @Override
      public void f(final h2.c_2 db) {
        d2.b_2.b(db);
      }

      @Override
      public b0_2.c_2 g(final h2.c_2 db) {
        // Expected schema for timestamp_backup: 9 entries, one per column in the CREATE TABLE
        // above. The third argument is true exactly for the NOT NULL columns id, originalTimestamp
        // and operationDate.
        final HashMap<String, q_2.a_2> _columnsTimestampBackup = new HashMap<String, q_2.a_2>(9);
        _columnsTimestampBackup.put("id", new q_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTimestampBackup.put("filePath", new q_2.a_2("filePath", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("originalTimestamp", new q_2.a_2("originalTimestamp", "INTEGER", true, 0, null, 1));
        _columnsTimestampBackup.put("sessionId", new q_2.a_2("sessionId", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("operationType", new q_2.a_2("operationType", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("operationDate", new q_2.a_2("operationDate", "INTEGER", true, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTime", new q_2.a_2("exifDateTime", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTimeOriginal", new q_2.a_2("exifDateTimeOriginal", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTimeDigitized", new q_2.a_2("exifDateTimeDigitized", "TEXT", false, 0, null, 1));
        final HashSet<q_2.d_2> _foreignKeysTimestampBackup = new HashSet<q_2.d_2>(0);
        final HashSet<q_2.d_2> _indicesTimestampBackup = new HashSet<q_2.d_2>(1);
        // Name, column and ASC order must match the CREATE INDEX statement in a().
        _indicesTimestampBackup.add(new q_2.d_2("index_timestamp_backup_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
        final q_2 _infoTimestampBackup = new q_2("timestamp_backup", _columnsTimestampBackup, _foreignKeysTimestampBackup, _indicesTimestampBackup);
        final q_2 _existingTimestampBackup = q_2.a(db, "timestamp_backup");
        // Any difference between expected and found table info yields false, with a message
        // listing both.
        if (!_infoTimestampBackup.equals(_existingTimestampBackup)) {
          return new b0_2.c_2(false, "timestamp_backup(eu.ralvavik.lansavik.backup.TimestampBackup).\n"
              + " Expected:\n" + _infoTimestampBackup + "\n"
              + " Found:\n" + _existingTimestampBackup);
        }
        return new b0_2.c_2(true, null);
      }
    }, "6ae55cd0ab7f4da1b63d7d22bc47a914", "0f0d6bdcfc6aaf8b49b49075d196fa7a");
    final h2.d_2.b_2 _sqliteConfig = h2.d_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h2.d_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.c_2 n() {
    // No shadow tables or views; timestamp_backup is the only table passed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.c_2(this, _shadowTablesMap, _viewTables, "timestamp_backup");
  }

  @Override
  public List s(final Map specs) {
    return new ArrayList();
  }

  @Override
  public Set z() {
    return new HashSet();
  }

  @Override
  protected Map C() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only TimestampBackupDao is registered, with the converters its implementation declares.
    _typeConvertersMap.put(TimestampBackupDao.class, TimestampBackupDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TimestampBackupDao timestampBackupDao() {
    // Once the DAO exists, the fast path skips locking; the synchronized recheck stops two threads
    // from each building one.
    if (_timestampBackupDao != null) {
      return _timestampBackupDao;
    } else {
      synchronized(this) {
        if(_timestampBackupDao == null) {
          _timestampBackupDao = new TimestampBackupDao_Impl(this);
        }
        return _timestampBackupDao;
      }
    }
  }
}
