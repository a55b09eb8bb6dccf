package com.dalralor.tevedo.activities;

import android.net.Uri;

import com.dalralor.tevedo.utils.Tools;

/**
 * Plays the "str_video_id" extra, a YouTube video id or a YouTube link, in YouTube's embedded
 * player.
 */
public class ActivityYoutubePlayer extends ActivityWebPlayer {

    @Override
    protected String playerUrl() {
        return "https://www.youtube.com/embed/" + videoId(Tools.requireNonNullStringError(getIntent().getStringExtra("str_video_id"))) + "?autoplay=1";
    }

    // the id of youtu.be/ID, watch?v=ID, /live/ID and /embed/ID links; anything else is the id
    static String videoId(String video) {
        if (!video.contains("youtu")) {
            return video;
        }
        Uri uri = Uri.parse(video);
        String v = uri.getQueryParameter("v");
        // The "v" parameter wins over the path; without it, the last path segment is used.
        return v != null ? v : uri.getLastPathSegment();
    }
}
