/*
 * Converts between a Channel and a favourite row. entity() copies ten fields into a new row and
 * original() copies the same ten back into a fresh Channel. The save time lives only on the row.
 */
package com.dalralor.tevedo.database.dao.fav;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dalralor.tevedo.models.Channel;

/**
 * One favourite channel. The channel name is the primary key, so saving a name again replaces the
 * row and gives it a fresh saved_date.
 */
@Entity(tableName = "channel")
public class ChannelEntity {
    @PrimaryKey @NonNull
    @ColumnInfo(name = "channel_name")
    public String channel_name = "";
    @ColumnInfo(name = "channel_id")
    public String channel_id = "";
    @ColumnInfo(name = "channel_image")
    public String channel_image = "";
    @ColumnInfo(name = "channel_url")
    public String channel_url = "";
    @ColumnInfo(name = "category_name")
    public String category_name = "";
    @ColumnInfo(name = "channel_description")
    public String channel_description = "";
    @ColumnInfo(name = "channel_type")
    public String channel_type = "";
    @ColumnInfo(name = "channel_video")
    public String channel_video = "";
    @ColumnInfo(name = "video_id")
    public String video_id = "";
    @ColumnInfo(name = "user_agent")
    public String user_agent = "";
    /**
     * Set when the object is constructed, not when it is stored, and entity() leaves it alone, so
     * a new row carries the time of conversion.
     */
    @ColumnInfo(name = "saved_date")
    public long saved_date = System.currentTimeMillis();

    public static ChannelEntity entity(Channel channel) {
        ChannelEntity entity = new ChannelEntity();
        entity.channel_name = channel.channel_name;
        entity.channel_id = channel.channel_id;
        entity.channel_image = channel.channel_image;
        entity.channel_url = channel.channel_url;
        entity.category_name = channel.category_name;
        entity.channel_description = channel.channel_description;
        entity.channel_type = channel.channel_type;
        entity.channel_video = channel.channel_video;
        entity.video_id = channel.video_id;
        entity.user_agent = channel.user_agent;
        return entity;
    }

    /**
     * Returns a new Channel on each call, and saved_date is not carried over to it.
     */
    public Channel original() {
        Channel channel = new Channel();
        channel.channel_name = channel_name;
        channel.channel_id = channel_id;
        channel.channel_image = channel_image;
        channel.channel_url = channel_url;
        channel.category_name = category_name;
        channel.channel_description = channel_description;
        channel.channel_type = channel_type;
        channel.channel_video = channel_video;
        channel.video_id = video_id;
        channel.user_agent = user_agent;
        return channel;
    }
}
