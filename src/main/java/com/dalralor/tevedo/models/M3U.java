/*
 * Holds one playlist entry as nine public string fields, each starting as "" so an unfilled field
 * reads as empty. It has no promoted, video or country field, unlike Channel.
 */
package com.dalralor.tevedo.models;

import java.io.Serializable;

/**
 * One entry of an M3U playlist, parsed on the server (CallbackChannelM3U) or on the device.
 */
public class M3U implements Serializable {

    public String category_name = "";
    public String channel_id = "";
    public String channel_name = "";
    public String channel_image = "";
    public String channel_url = "";
    public String channel_description = "";
    public String channel_type = "";
    public String video_id = "";
    public String user_agent = "";

    public M3U() {
    }

    /**
     * Unlike Channel's constructor, the parameters follow the field order exactly, starting with
     * category_name.
     */
    public M3U(String category_name, String channel_id, String channel_name, String channel_image, String channel_url,
               String channel_description, String channel_type, String video_id, String user_agent) {
        this.category_name = category_name;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_image = channel_image;
        this.channel_url = channel_url;
        this.channel_description = channel_description;
        this.channel_type = channel_type;
        this.video_id = video_id;
        this.user_agent = user_agent;
    }

    public String getChannel_name() {
        return channel_name;
    }
}
