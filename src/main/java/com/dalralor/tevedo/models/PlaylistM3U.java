package com.dalralor.tevedo.models;

import java.io.Serializable;

/**
 * A saved M3U playlist: its name, an id and the playlist URL.
 */
public class PlaylistM3U implements Serializable {

    public String channel_name = "";
    public String channel_id = "";
    public String channel_url = "";

    public PlaylistM3U() {
    }

    /**
     * Name first, then id, then URL, in the field order. This differs from Channel's constructor.
     */
    public PlaylistM3U(String channel_name, String channel_id, String channel_url) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.channel_url = channel_url;
    }
}
