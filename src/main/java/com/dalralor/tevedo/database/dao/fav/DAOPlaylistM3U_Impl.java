/*
 * Stores and reads rows of the `m3u` table through Room's runtime classes. The constructor builds
 * one insertion adapter and two reusable delete statements, all bound to the same RoomDatabase.
 * Write methods run these inside a transaction and mark it successful only after the statement
 * returns, so a thrown error rolls the change back. Read methods acquire a pooled RoomSQLiteQuery,
 * map each cursor row into a PlaylistM3UEntity by looking columns up by name, and close the cursor
 * and release the query in finally blocks. Every method runs Room's suspending-transaction check
 * before it opens a transaction or runs a query.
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
public final class DAOPlaylistM3U_Impl implements DAOPlaylistM3U {
    // Database that every statement below is compiled against; the transactions begun here cover
    // the adapter and the shared statements alike.
    private final RoomDatabase __db;

    // Writes with INSERT OR REPLACE, so inserting an entity whose channel_name primary key already
    // exists replaces that row, saved_date included, instead of failing.
    private final EntityInsertionAdapter<PlaylistM3UEntity> __insertionAdapterOfPlaylistM3UEntity;

    // Compiled once and handed out through acquire and release, so each caller must release it in
    // finally or later calls cannot reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteChannel;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllChannel;

    public DAOPlaylistM3U_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaylistM3UEntity = new EntityInsertionAdapter<PlaylistM3UEntity>(__db) {
            @Override
            public String createQuery() {
                // The four placeholders follow this column order, which bind below must match
                // index for index.
                return "INSERT OR REPLACE INTO `m3u` (`channel_name`,`channel_id`,`channel_url`,`saved_date`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlaylistM3UEntity value) {
                // A null string is bound as SQL NULL instead of being passed to bindString; the
                // same pattern repeats for channel_id and channel_url.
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
                if (value.channel_url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.channel_url);
                }
                // saved_date is a primitive long, so it needs no null branch.
                stmt.bindLong(4, value.saved_date);
            }
        };
        this.__preparedStmtOfDeleteChannel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The placeholder is filled per call in deleteChannel.
                final String _query = "DELETE FROM m3u WHERE channel_name = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllChannel = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row in the table is removed.
                final String _query = "DELETE FROM m3u";
                return _query;
            }
        };
    }

    @Override
    public void insertChannel(final PlaylistM3UEntity m3u) {
        // Room check run before any work; it throws rather than let this blocking call run inside
        // a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the insert back.
            __insertionAdapterOfPlaylistM3UEntity.insert(m3u);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteChannel(final String channel_name) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released only after
        // endTransaction, so it is not handed to another caller while this delete runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannel.acquire();
        int _argIndex = 1;
        // A null name binds NULL; because `channel_name = NULL` is never true in SQL, the call
        // then deletes no rows.
        if (channel_name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channel_name);
        }
        __db.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell whether
            // any row matched.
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
    public List<PlaylistM3UEntity> getAllChannel() {
        // Newest first: saved_date holds the entity's creation time in milliseconds, so the most
        // recently saved channels lead the list.
        final String _sql = "SELECT * FROM m3u ORDER BY saved_date DESC";
        // Zero bind arguments, since the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if one of them is missing from the result.
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            // Sized to the cursor's row count up front; an empty table yields an empty list, not
            // null.
            final List<PlaylistM3UEntity> _result = new ArrayList<PlaylistM3UEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PlaylistM3UEntity _item;
                _item = new PlaylistM3UEntity();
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
                if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _item.channel_url = null;
                } else {
                    _item.channel_url = _cursor.getString(_cursorIndexOfChannelUrl);
                }
                _item.saved_date = _cursor.getLong(_cursorIndexOfSavedDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run even when mapping throws, so the cursor is closed and the query goes back
            // to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Integer getChannelCount() {
        // COUNT(channel_name) counts non-null names and, as an aggregate without GROUP BY, yields
        // exactly one row; an empty table gives 0, not null.
        final String _sql = "SELECT COUNT(channel_name) FROM m3u";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            // The null branches cover a missing row or a NULL value; with this query neither comes
            // back.
            if (_cursor.moveToFirst()) {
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
    public PlaylistM3UEntity getChannel(final String channel_name) {
        // channel_name is the primary key, so at most one row can match; LIMIT 1 lets SQLite stop
        // after it.
        final String _sql = "SELECT * FROM m3u WHERE channel_name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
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
            final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
            final PlaylistM3UEntity _result;
            // No match returns null, so callers must check: getChannel("X") on a table without
            // that name yields null.
            if (_cursor.moveToFirst()) {
                _result = new PlaylistM3UEntity();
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
                if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _result.channel_url = null;
                } else {
                    _result.channel_url = _cursor.getString(_cursorIndexOfChannelUrl);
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

    // Returns an empty list: every column maps straight to a String or long, so no type converters
    // are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
