/*
 * Declares the insert, delete, count and lookup queries on the `channel` table, keyed by
 * channel_name in each query. DAOChannel_Impl carries them out.
 */
package com.dalralor.tevedo.database.dao.fav;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DAOChannel {
    /**
     * REPLACE makes inserting an existing channel_name overwrite the old row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannel(ChannelEntity ChannedDBModel);

    @Query("DELETE FROM channel WHERE channel_name = :channel_name")
    public abstract void deleteChannel(String channel_name);

    @Query("DELETE FROM channel")
    public abstract void deleteAllChannel();

    /**
     * Newest saved_date comes first.
     */
    @Query("SELECT * FROM channel ORDER BY saved_date DESC")
    public abstract List<ChannelEntity> getAllChannel();

    @Query("SELECT COUNT(channel_name) FROM channel")
    public abstract Integer getChannelCount();

    @Query("SELECT * FROM channel WHERE channel_name = :channel_name LIMIT 1")
    public abstract ChannelEntity getChannel(String channel_name);
}
