/*
 * Declares the same insert, delete, count and lookup queries as DAOChannel, but on the `m3u` table
 * whose primary key is channel_name. AppDatabasePlaylistM3U_Impl.get() hands out the single
 * instance, built as DAOPlaylistM3U_Impl.
 */
package com.dalralor.tevedo.database.dao.fav;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DAOPlaylistM3U {
    /**
     * Inserting an existing channel_name replaces that row, including its saved_date, which moves
     * it within the ordering of getAllChannel.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannel(PlaylistM3UEntity ChannedDBModel);

    @Query("DELETE FROM m3u WHERE channel_name = :channel_name")
    public abstract void deleteChannel(String channel_name);

    @Query("DELETE FROM m3u")
    public abstract void deleteAllChannel();

    @Query("SELECT * FROM m3u ORDER BY saved_date DESC")
    public abstract List<PlaylistM3UEntity> getAllChannel();

    @Query("SELECT COUNT(channel_name) FROM m3u")
    public abstract Integer getChannelCount();

    @Query("SELECT * FROM m3u WHERE channel_name = :channel_name LIMIT 1")
    public abstract PlaylistM3UEntity getChannel(String channel_name);
}
