/*
 * Runs DAOChannel's queries against the `channel` table through the RoomDatabase it is given. The
 * insert adapter and the two delete statements are compiled once in the constructor and reused.
 * Writes run inside a database transaction, and reads map each cursor row column by column onto
 * ChannelEntity fields. Every method first asserts that it is not called from inside a suspending
 * transaction.
 */
package com.dalralor.tevedo.database.dao.fav;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DAOChannel_Impl implements DAOChannel {
  // The database every statement and query in this class runs against; it is also used to begin
  // and end each write transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChannelEntity> __insertionAdapterOfChannelEntity;

  // SharedSQLiteStatement caches one compiled statement. Each acquire() must be paired with a
  // release() in a finally block, or later calls cannot reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChannel;

  public DAOChannel_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelEntity = new EntityInsertionAdapter<ChannelEntity>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow this column order, and bind() below fills indexes 1 to 11
        // in the same order. Adding or reordering a column means changing both.
        return "INSERT OR REPLACE INTO `channel` (`channel_name`,`channel_id`,`channel_image`,`channel_url`,`category_name`,`channel_description`,`channel_type`,`channel_video`,`video_id`,`user_agent`,`saved_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
        // Every String field binds SQL NULL when it is null and text otherwise, so the row stores
        // NULL rather than any placeholder value.
        if (value.channel_name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.channel_name);
        }
        if (value.channel_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.channel_id);
        }
        if (value.channel_image == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.channel_image);
        }
        if (value.channel_url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.channel_url);
        }
        if (value.category_name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.category_name);
        }
        if (value.channel_description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.channel_description);
        }
        if (value.channel_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.channel_type);
        }
        if (value.channel_video == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.channel_video);
        }
        if (value.video_id == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.video_id);
        }
        if (value.user_agent == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.user_agent);
        }
        // saved_date is a primitive long, so it is always bound; getAllChannel sorts on it.
        stmt.bindLong(11, value.saved_date);
      }
    };
    this.__preparedStmtOfDeleteChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channel WHERE channel_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channel";
        return _query;
      }
    };
  }

  @Override
  public void insertChannel(final ChannelEntity ChannedDBModel) {
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction. If it throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelEntity.insert(ChannedDBModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannel(final String channel_name) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released after endTransaction in the finally
    // block, so it is returned for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannel.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and `channel_name = NULL` is never true in SQL, so
    // deleteChannel(null) deletes no rows.
    if (channel_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channel_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannel.release(_stmt);
    }
  }

  @Override
  public void deleteAllChannel() {
    __db.assertNotSuspendingTransaction();
    // There are no parameters to bind; the same acquire, transaction and release pattern as
    // deleteChannel applies.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChannel.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllChannel.release(_stmt);
    }
  }

  @Override
  public List<ChannelEntity> getAllChannel() {
    final String _sql = "SELECT * FROM channel ORDER BY saved_date DESC";
    // A pooled query object with zero bind arguments is taken here and released in the finally
    // block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly and not copied first, and there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws.
      // Mapping therefore does not depend on the column order that SELECT * returns.
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_image");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_description");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_type");
      final int _cursorIndexOfChannelVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_video");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChannelEntity _item;
        _item = new ChannelEntity();
        // Each string column is checked with isNull first, so a NULL in the row becomes a null
        // field instead of whatever getString would return.
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _item.channel_name = null;
        } else {
          _item.channel_name = _cursor.getString(_cursorIndexOfChannelName);
        }
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _item.channel_id = null;
        } else {
          _item.channel_id = _cursor.getString(_cursorIndexOfChannelId);
        }
        if (_cursor.isNull(_cursorIndexOfChannelImage)) {
          _item.channel_image = null;
        } else {
          _item.channel_image = _cursor.getString(_cursorIndexOfChannelImage);
        }
        if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
          _item.channel_url = null;
        } else {
          _item.channel_url = _cursor.getString(_cursorIndexOfChannelUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _item.category_name = null;
        } else {
          _item.category_name = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursor.isNull(_cursorIndexOfChannelDescription)) {
          _item.channel_description = null;
        } else {
          _item.channel_description = _cursor.getString(_cursorIndexOfChannelDescription);
        }
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _item.channel_type = null;
        } else {
          _item.channel_type = _cursor.getString(_cursorIndexOfChannelType);
        }
        if (_cursor.isNull(_cursorIndexOfChannelVideo)) {
          _item.channel_video = null;
        } else {
          _item.channel_video = _cursor.getString(_cursorIndexOfChannelVideo);
        }
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _item.video_id = null;
        } else {
          _item.video_id = _cursor.getString(_cursorIndexOfVideoId);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _item.user_agent = null;
        } else {
          _item.user_agent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        // saved_date is read straight into the long field without a null check.
        _item.saved_date = _cursor.getLong(_cursorIndexOfSavedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getChannelCount() {
    // COUNT(channel_name) counts only non-NULL names. For example, three rows with one NULL name
    // give 2.
    final String _sql = "SELECT COUNT(channel_name) FROM channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // COUNT always yields one row, so the null branches only guard against a missing row or a
      // NULL value. The result is boxed because the interface returns Integer.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChannelEntity getChannel(final String channel_name) {
    final String _sql = "SELECT * FROM channel WHERE channel_name = ? LIMIT 1";
    // One bind argument, for the name in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteChannel, a null name binds NULL and cannot match any row, so the method returns
    // null.
    if (channel_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channel_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfChannelImage = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_image");
      final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfChannelDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_description");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_type");
      final int _cursorIndexOfChannelVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_video");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
      final ChannelEntity _result;
      // Because of LIMIT 1, at most one row is mapped. When no row has that name, moveToFirst
      // fails and null is returned instead of an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new ChannelEntity();
        if (_cursor.isNull(_cursorIndexOfChannelName)) {
          _result.channel_name = null;
        } else {
          _result.channel_name = _cursor.getString(_cursorIndexOfChannelName);
        }
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _result.channel_id = null;
        } else {
          _result.channel_id = _cursor.getString(_cursorIndexOfChannelId);
        }
        if (_cursor.isNull(_cursorIndexOfChannelImage)) {
          _result.channel_image = null;
        } else {
          _result.channel_image = _cursor.getString(_cursorIndexOfChannelImage);
        }
        if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
          _result.channel_url = null;
        } else {
          _result.channel_url = _cursor.getString(_cursorIndexOfChannelUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _result.category_name = null;
        } else {
          _result.category_name = _cursor.getString(_cursorIndexOfCategoryName);
        }
        if (_cursor.isNull(_cursorIndexOfChannelDescription)) {
          _result.channel_description = null;
        } else {
          _result.channel_description = _cursor.getString(_cursorIndexOfChannelDescription);
        }
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _result.channel_type = null;
        } else {
          _result.channel_type = _cursor.getString(_cursorIndexOfChannelType);
        }
        if (_cursor.isNull(_cursorIndexOfChannelVideo)) {
          _result.channel_video = null;
        } else {
          _result.channel_video = _cursor.getString(_cursorIndexOfChannelVideo);
        }
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _result.video_id = null;
        } else {
          _result.video_id = _cursor.getString(_cursorIndexOfVideoId);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _result.user_agent = null;
        } else {
          _result.user_agent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        _result.saved_date = _cursor.getLong(_cursorIndexOfSavedDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters, so its database's converter map gets an empty list for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
