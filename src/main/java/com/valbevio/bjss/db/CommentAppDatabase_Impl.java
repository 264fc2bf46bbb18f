/*
 * Concrete Room database for CommentAppDatabase, with a version 1 schema holding the comment_key
 * table. It builds the SQLite open helper, checks on each open that the live table matches the
 * expected columns, and points the invalidation tracker at comment_key. The RoomOpenHelper
 * delegate handles create, drop, open and validation. clearAllTables and the lazily created,
 * shared DAO serve callers once the database is open.
 */
package com.valbevio.bjss.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentAppDatabase_Impl extends CommentAppDatabase {
  private volatile CommentsDao _commentsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version. The identity and legacy hash strings at the end of
    // this call are what Room checks against the row stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment_key` (`commentId` INTEGER NOT NULL, `Id` TEXT, `parentCommentId` TEXT, `refreceStr` TEXT, `content` TEXT, `replyType` INTEGER, `timeStamp` TEXT, PRIMARY KEY(`commentId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under the fixed id 42 so later opens can detect a schema
        // mismatch; INSERT OR REPLACE keeps a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '785d40e05e22fe4092acab0610af173f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migrations: only comment_key is dropped, then each registered
        // callback is told the migration was destructive.
        _db.execSQL("DROP TABLE IF EXISTS `comment_key`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set before user callbacks run, so those
        // callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps and drops any full-text-search sync triggers through DBUtil.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCommentKey = new HashMap<String, TableInfo.Column>(7);
        // commentId is the only non-null column and the sole primary key, at position 1. Every
        // other column is nullable with primary-key position 0.
        _columnsCommentKey.put("commentId", new TableInfo.Column("commentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("Id", new TableInfo.Column("Id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("parentCommentId", new TableInfo.Column("parentCommentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("refreceStr", new TableInfo.Column("refreceStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("replyType", new TableInfo.Column("replyType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommentKey.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentKey = new TableInfo("comment_key", _columnsCommentKey, _foreignKeysCommentKey, _indicesCommentKey);
        final TableInfo _existingCommentKey = TableInfo.read(_db, "comment_key");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints the expected and found table shapes side by side.
        if (! _infoCommentKey.equals(_existingCommentKey)) {
          return new RoomOpenHelper.ValidationResult(false, "comment_key(com.valbevio.bjss.db.CommentEnter).\n"
                  + " Expected:\n" + _infoCommentKey + "\n"
                  + " Found:\n" + _existingCommentKey);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "785d40e05e22fe4092acab0610af173f", "14dd6174e0636a5d654ea4c5308e7f08");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "comment_key");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. endTransaction in finally closes the transaction even when the
    // delete throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `comment_key`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed after the transaction ends. VACUUM is skipped while a transaction
      // is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CommentsDao commentsDao() {
    // Double-checked lazy init: the volatile read avoids locking once the field is set, and the
    // second check under the lock stops two threads from each creating a DAO.
    if (_commentsDao != null) {
      return _commentsDao;
    } else {
      synchronized(this) {
        if(_commentsDao == null) {
          _commentsDao = new CommentsDao_Impl(this);
        }
        return _commentsDao;
      }
    }
  }
}
