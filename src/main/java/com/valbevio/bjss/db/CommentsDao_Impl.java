/*
 * Implements the comment DAO over Room for the comment_key table. Each method binds its Java
 * arguments to positional SQL parameters, and the queries map result rows back to CommentEnter
 * objects. The constructor builds one insertion adapter and three shared statements on the given
 * database. Insert, the two deletes and the update each run their statement inside a transaction
 * that commits only if execution returns normally. The two queries instead take a pooled
 * RoomSQLiteQuery, read every column of each matching row and return the rows as a list. Null
 * arguments are bound as SQL NULL, and because "= NULL" is never true, a null argument matches no
 * row.
 */
package com.valbevio.bjss.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class CommentsDao_Impl implements CommentsDao {
  /**
   * Database that every statement and transaction here goes through; supplied by the caller and
   * never reassigned.
   */
  private final RoomDatabase __db;

  /**
   * Writes CommentEnter rows with INSERT OR REPLACE, so a row that conflicts with a uniqueness
   * constraint is replaced instead of raising an error.
   */
  private final EntityInsertionAdapter<CommentEnter> __insertionAdapterOfCommentEnter;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement that is handed out by acquire; the
   * method must call release when done so the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteComment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForwarding;

  private final SharedSQLiteStatement __preparedStmtOfUpdateComment;

  public CommentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentEnter = new EntityInsertionAdapter<CommentEnter>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 7 used in bind below.
        return "INSERT OR REPLACE INTO `comment_key` (`commentId`,`Id`,`parentCommentId`,`refreceStr`,`content`,`replyType`,`timeStamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentEnter value) {
        if (value.getCommentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCommentId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getParentCommentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentCommentId());
        }
        if (value.getRefreceStr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreceStr());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getReplyType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getReplyType());
        }
        if (value.getTimeStamp() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTimeStamp());
        }
      }
    };
    this.__preparedStmtOfDeleteComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Used by deleteComment; a row is removed only when all three conditions match.
        final String _query = "delete from comment_key where Id = ? and parentCommentId = ? and replyType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForwarding = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Used by deleteForwarding; it ignores parentCommentId, so it removes every row with that
        // Id and replyType.
        final String _query = "delete from comment_key where Id = ?  and replyType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateComment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites the reference, content and timestamp of rows picked by commentId and replyType;
        // Id and parentCommentId keep their stored values.
        final String _query = "update comment_key set refreceStr =?, content = ?, timeStamp = ?  where commentId = ? and replyType = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final CommentEnter... comment) {
    // Room's check that this blocking call is not made from inside a coroutine-driven transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id for each element of the vararg, in the same order; an empty call
      // inserts nothing and yields an empty list.
      List<Long> _result = __insertionAdapterOfCommentEnter.insertAndReturnIdsList(comment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If setTransactionSuccessful has not run, ending the transaction rolls back every row
      // inserted in this call, so a failure partway leaves none of them.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteComment(final String Id, final String parentCommentId, final String replyType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComment.acquire();
    // Parameter indexes follow the order of the "?" placeholders in the delete query.
    int _argIndex = 1;
    if (Id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, Id);
    }
    _argIndex = 2;
    if (parentCommentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentCommentId);
    }
    _argIndex = 3;
    if (replyType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, replyType);
    }
    // All bindings are done before the transaction opens; the transaction wraps only the
    // execution.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs inside finally, so the shared statement returns to the pool even when
      // execution throws.
      __preparedStmtOfDeleteComment.release(_stmt);
    }
  }

  @Override
  public int deleteForwarding(final String Id, final String replyType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForwarding.acquire();
    int _argIndex = 1;
    if (Id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, Id);
    }
    _argIndex = 2;
    if (replyType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, replyType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForwarding.release(_stmt);
    }
  }

  @Override
  public int updateComment(final String refreceStr, final String content, final String timeStamp,
      final String commentId, final String replyType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComment.acquire();
    // Indexes 1 to 3 are the SET values and indexes 4 and 5 the WHERE values, matching the
    // placeholder order in the update query.
    int _argIndex = 1;
    if (refreceStr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refreceStr);
    }
    _argIndex = 2;
    if (content == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, content);
    }
    _argIndex = 3;
    if (timeStamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timeStamp);
    }
    _argIndex = 4;
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    _argIndex = 5;
    if (replyType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, replyType);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateComment.release(_stmt);
    }
  }

  @Override
  public List<CommentEnter> queryComment(final String Id, final String parentCommentId,
      final String replyType) {
    // Each column is aliased to its own name so the getColumnIndexOrThrow lookups below find it.
    final String _sql = "select `comment_key`.`commentId` AS `commentId`, `comment_key`.`Id` AS `Id`, `comment_key`.`parentCommentId` AS `parentCommentId`, `comment_key`.`refreceStr` AS `refreceStr`, `comment_key`.`content` AS `content`, `comment_key`.`replyType` AS `replyType`, `comment_key`.`timeStamp` AS `timeStamp` from comment_key where Id = ? and parentCommentId = ? and replyType = ?";
    // Takes a pooled query object sized for three arguments; release in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Id);
    }
    _argIndex = 2;
    if (parentCommentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentCommentId);
    }
    _argIndex = 3;
    if (replyType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, replyType);
    }
    __db.assertNotSuspendingTransaction();
    // No cursor copy is made and no cancellation signal is used; the cursor reads rows until it is
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if a named column is absent from the cursor.
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfParentCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentId");
      final int _cursorIndexOfRefreceStr = CursorUtil.getColumnIndexOrThrow(_cursor, "refreceStr");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // Capacity is preset to the row count so the list does not grow while it is filled.
      final List<CommentEnter> _result = new ArrayList<CommentEnter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommentEnter _item;
        _item = new CommentEnter();
        final Integer _tmpCommentId;
        // getInt returns 0 for NULL, so isNull is checked first to keep a stored NULL as a null
        // Integer instead of 0.
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getInt(_cursorIndexOfCommentId);
        }
        _item.setCommentId(_tmpCommentId);
        final String _tmpId;
        // getString returns null for a NULL column, so the text fields need no isNull check.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpParentCommentId;
        _tmpParentCommentId = _cursor.getString(_cursorIndexOfParentCommentId);
        _item.setParentCommentId(_tmpParentCommentId);
        final String _tmpRefreceStr;
        _tmpRefreceStr = _cursor.getString(_cursorIndexOfRefreceStr);
        _item.setRefreceStr(_tmpRefreceStr);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final Integer _tmpReplyType;
        if (_cursor.isNull(_cursorIndexOfReplyType)) {
          _tmpReplyType = null;
        } else {
          _tmpReplyType = _cursor.getInt(_cursorIndexOfReplyType);
        }
        _item.setReplyType(_tmpReplyType);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on both success and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommentEnter> queryForwarding(final String Id, final String replyType) {
    final String _sql = "select `comment_key`.`commentId` AS `commentId`, `comment_key`.`Id` AS `Id`, `comment_key`.`parentCommentId` AS `parentCommentId`, `comment_key`.`refreceStr` AS `refreceStr`, `comment_key`.`content` AS `content`, `comment_key`.`replyType` AS `replyType`, `comment_key`.`timeStamp` AS `timeStamp` from comment_key where Id = ? and replyType = ?";
    // Sized for two arguments, matching the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Id);
    }
    _argIndex = 2;
    if (replyType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, replyType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfParentCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCommentId");
      final int _cursorIndexOfRefreceStr = CursorUtil.getColumnIndexOrThrow(_cursor, "refreceStr");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final List<CommentEnter> _result = new ArrayList<CommentEnter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CommentEnter _item;
        _item = new CommentEnter();
        final Integer _tmpCommentId;
        if (_cursor.isNull(_cursorIndexOfCommentId)) {
          _tmpCommentId = null;
        } else {
          _tmpCommentId = _cursor.getInt(_cursorIndexOfCommentId);
        }
        _item.setCommentId(_tmpCommentId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpParentCommentId;
        _tmpParentCommentId = _cursor.getString(_cursorIndexOfParentCommentId);
        _item.setParentCommentId(_tmpParentCommentId);
        final String _tmpRefreceStr;
        _tmpRefreceStr = _cursor.getString(_cursorIndexOfRefreceStr);
        _item.setRefreceStr(_tmpRefreceStr);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final Integer _tmpReplyType;
        if (_cursor.isNull(_cursorIndexOfReplyType)) {
          _tmpReplyType = null;
        } else {
          _tmpReplyType = _cursor.getInt(_cursorIndexOfReplyType);
        }
        _item.setReplyType(_tmpReplyType);
        final String _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getString(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
