/*
 * Supplies the concrete Room database: it creates, validates and drops the timestamp_backup table,
 * relays lifecycle events to registered callbacks, tracks table changes and hands out one DAO per
 * database. Room calls createOpenHelper when the database is first opened. The helper then runs
 * createAllTables on a fresh file, onValidateSchema to compare the on-disk table with the expected
 * layout, and onOpen, which records the open database before any user callbacks run. The identity
 * hash written into room_master_table is compared on later opens with the one passed to
 * RoomOpenHelper to detect schema changes.
 */
package eu.ralvavik.lansavik.backup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.TimestampBackupDao;
import dao.TimestampBackupDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, created at most once under the instance lock in timestampBackupDao(). It is
  // volatile so the unlocked fast-path read sees a complete object.
  private volatile TimestampBackupDao _timestampBackupDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(
      final DatabaseConfiguration config) {
    // Schema version 2 is passed to the delegate. The two hash strings after it are the expected
    // identity hash and a legacy hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The columns declared NOT NULL here (id, originalTimestamp, operationDate) must match the
        // notNull flags checked in onValidateSchema, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `timestamp_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `originalTimestamp` INTEGER NOT NULL, `sessionId` TEXT, `operationType` TEXT, `operationDate` INTEGER NOT NULL, `exifDateTime` TEXT, `exifDateTimeOriginal` TEXT, `exifDateTimeDigitized` TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_timestamp_backup_sessionId` ON `timestamp_backup` (`sessionId`)");
        // Row 42 of room_master_table holds the identity hash that Room reads on later opens to
        // decide whether the stored schema matches.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ae55cd0ab7f4da1b63d7d22bc47a914')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only the data table is dropped. Registered callbacks are told afterwards that a
        // destructive migration happened.
        db.execSQL("DROP TABLE IF EXISTS `timestamp_backup`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database is stored before the invalidation tracker is initialised and before user
        // callbacks run, since both may work through it.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration. This schema declares no
        // shadow tables, so nothing of its own is affected.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // This is the expected layout. Each Column gives the name, type, notNull flag, primary-key
        // position (1 for id, 0 otherwise), default value and creation source.
        final HashMap<String, TableInfo.Column> _columnsTimestampBackup = new HashMap<String, TableInfo.Column>(9);
        _columnsTimestampBackup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTimestampBackup.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("originalTimestamp", new TableInfo.Column("originalTimestamp", "INTEGER", true, 0, null, 1));
        _columnsTimestampBackup.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("operationType", new TableInfo.Column("operationType", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("operationDate", new TableInfo.Column("operationDate", "INTEGER", true, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTime", new TableInfo.Column("exifDateTime", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTimeOriginal", new TableInfo.Column("exifDateTimeOriginal", "TEXT", false, 0, null, 1));
        _columnsTimestampBackup.put("exifDateTimeDigitized", new TableInfo.Column("exifDateTimeDigitized", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimestampBackup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimestampBackup = new HashSet<TableInfo.Index>(1);
        _indicesTimestampBackup.add(new TableInfo.Index("index_timestamp_backup_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
        final TableInfo _infoTimestampBackup = new TableInfo("timestamp_backup", _columnsTimestampBackup, _foreignKeysTimestampBackup, _indicesTimestampBackup);
        // Reads the actual table metadata. Any difference in columns, types, nullability or the
        // sessionId index fails validation, and the message carries both layouts.
        final TableInfo _existingTimestampBackup = TableInfo.read(db, "timestamp_backup");
        if (!_infoTimestampBackup.equals(_existingTimestampBackup)) {
          return new RoomOpenHelper.ValidationResult(false, "timestamp_backup(eu.ralvavik.lansavik.backup.TimestampBackup).\n"
              + " Expected:\n" + _infoTimestampBackup + "\n"
              + " Found:\n" + _existingTimestampBackup);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6ae55cd0ab7f4da1b63d7d22bc47a914", "0f0d6bdcfc6aaf8b49b49075d196fa7a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only timestamp_backup is observed for changes. The empty maps mean there are no views or
    // shadow tables to resolve.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "timestamp_backup");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `timestamp_backup`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so VACUUM can reclaim the freed pages.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses to run
      // it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List getAutoMigrations(final Map specs) {
    // No automatic migrations are declared, so version changes are handled by the builder's
    // migration policy.
    return new ArrayList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required type converters are taken from its implementation class.
    _typeConvertersMap.put(TimestampBackupDao.class, TimestampBackupDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TimestampBackupDao timestampBackupDao() {
    // Double-checked locking on this instance: the first call builds the DAO, and later calls
    // return the cached one without locking.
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
