/*
 * Maps one row of the `m3u` table, keyed by channel_name, and converts it to and from the
 * PlaylistM3U model.
 */
package com.dalralor.tevedo.database.dao.fav;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dalralor.tevedo.models.PlaylistM3U;
import com.google.gson.annotations.Expose;

@Entity(tableName = "m3u")
public class PlaylistM3UEntity {
    @PrimaryKey @NonNull
    @ColumnInfo(name = "channel_name")
    public String channel_name = "";
    @Expose
    @ColumnInfo(name = "channel_id")
    public String channel_id = "";
    @Expose
    @ColumnInfo(name = "channel_url")
    public String channel_url = "";
    /**
     * Set when the object is built; entity() copies no time, so each converted entity gets the
     * current time, and a replacing insert moves it to the front of the newest-first list.
     */
    @Expose
    @ColumnInfo(name = "saved_date")
    public long saved_date = System.currentTimeMillis();

    public static PlaylistM3UEntity entity (PlaylistM3U m3U) {
        PlaylistM3UEntity m3UEntity = new PlaylistM3UEntity();
        m3UEntity.channel_name = m3U.channel_name;
        m3UEntity.channel_id = m3U.channel_id;
        m3UEntity.channel_url = m3U.channel_url;
        return m3UEntity;
    }

    /**
     * saved_date is not carried over to the model.
     */
    public PlaylistM3U original () {
        PlaylistM3U m3U = new PlaylistM3U();
        m3U.channel_name = this.channel_name;
        m3U.channel_id = this.channel_id;
        m3U.channel_url = this.channel_url;
        return m3U;
    }
}
