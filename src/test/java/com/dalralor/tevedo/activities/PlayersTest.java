package com.dalralor.tevedo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.VideoView;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.DAOChannel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private PanelServer server;
    private String stream;

    @Before
    public void startServer() throws Exception {
        // Backend.start resets the app's static state and points every Config URL at this server.
        // A test's own change to Config.ERROR_VIDEO therefore does not carry into the next test.
        server = Backend.start();
        // This is the HLS stream most tests pass as the channel URL.
        stream = server.base() + "/static/live.m3u8";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // the extras a channel row puts
    private static Intent channel(String name, String url) {
        // The type "exo" and the "off" flags describe a plain channel. The user agent is stored
        // with the favourite and checked in the heart test.
        return new Intent().putExtra("url", url).putExtra("title", name).putExtra("user_agent", "TevedoPlayer/1.0")
                .putExtra("str_channel_name", name).putExtra("str_channel_id", "1").putExtra("str_channel_url", url)
                .putExtra("str_channel_type", "exo").putExtra("str_category_name", "Noticias").putExtra("str_channel_image", "")
                .putExtra("str_channel_description", "").putExtra("str_video_id", "").putExtra("str_channel_promoted", "off")
                .putExtra("str_channel_video", "off").putExtra("str_channel_country", "dom");
    }

    private static String playing(Activity activity) {
        Player player = ((StyledPlayerView) activity.findViewById(R.id.exoPlayerView)).getPlayer();
        // This reads the URI the player was given, not what it has loaded, so it holds right after
        // setup, before any data arrives.
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void exoPlayerPlaysTheUrlAndTurnsToTheErrorVideoWhenTheStreamFails() {
        ActivityPlayerExo hls = Robolectric.buildActivity(ActivityPlayerExo.class, channel("Canal Uno", stream)).setup().get();
        assertEquals(stream, playing(hls));
        Player player = ((StyledPlayerView) hls.findViewById(R.id.exoPlayerView)).getPlayer();
        // Reaching READY with a positive duration shows the manifest was fetched from the server
        // and parsed, not only set.
        assertTrue(Backend.idleUntil(() -> player.getPlaybackState() == Player.STATE_READY));
        assertTrue(player.getDuration() > 0);

        ActivityPlayerExo rtsp = Robolectric.buildActivity(ActivityPlayerExo.class, channel("Canal RTSP", "rtsp://127.0.0.1:8554/live")).setup().get();
        // This waits without asserting. The assertEquals that follows gives a readable failure if
        // the 15 s run out.
        Backend.idleUntil(() -> Config.ERROR_VIDEO.equals(playing(rtsp)));
        assertEquals(Config.ERROR_VIDEO, playing(rtsp));
        Player error = ((StyledPlayerView) rtsp.findViewById(R.id.exoPlayerView)).getPlayer();
        // The error video must itself load and play, not only be set.
        assertTrue(Backend.idleUntil(() -> error.getPlaybackState() == Player.STATE_READY && error.getDuration() > 0));
    }

    @Test
    public void whenTheErrorVideoFailsTooThePlayerStopsOnTheError() {
        // This points the error video at a path the test data is not expected to serve, so the
        // fallback fails too.
        Config.ERROR_VIDEO = server.base() + "/static/missing.mp4";
        ActivityPlayerExo exo = Robolectric.buildActivity(ActivityPlayerExo.class, channel("Canal RTSP", "rtsp://127.0.0.1:8554/live")).setup().get();
        Player player = ((StyledPlayerView) exo.findViewById(R.id.exoPlayerView)).getPlayer();
        // Passes only when the player holds an error while its item is still the error video, so
        // it stops there.
        assertTrue(Backend.idleUntil(() -> player.getPlayerError() != null && Config.ERROR_VIDEO.equals(playing(exo))));

        // A deep link into ActivityPlayer follows the same fallback.
        ActivityPlayer deepLink = Robolectric.buildActivity(ActivityPlayer.class, new Intent(Intent.ACTION_VIEW, Uri.parse("video://first-host.example/rtsp://127.0.0.1:8554/live"))).setup().get();
        Player second = ((StyledPlayerView) deepLink.findViewById(R.id.exoPlayerView)).getPlayer();
        assertTrue(Backend.idleUntil(() -> second.getPlayerError() != null && Config.ERROR_VIDEO.equals(playing(deepLink))));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        ActivityPlayerExo player = Robolectric.buildActivity(ActivityPlayerExo.class, channel("Canal Uno", stream)).setup().get();
        // This is the same Room database the activity writes, read through its DAO.
        DAOChannel favourites = AppDatabaseChannel.getDb(player).get();

        // The first tap stores the channel under its name, with its URL and user agent.
        player.findViewById(R.id.btn_favorite).performClick();
        assertEquals(stream, favourites.getChannel("Canal Uno").channel_url);
        assertEquals("TevedoPlayer/1.0", favourites.getChannel("Canal Uno").user_agent);

        // The second tap deletes the row by name.
        player.findViewById(R.id.btn_favorite).performClick();
        assertNull(favourites.getChannel("Canal Uno"));
    }

    @Test
    public void aDeepLinkPlaysTheStreamWithoutItsPrefix() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("video://first-host.example/" + stream));

        // create() alone is enough, since the media item is already set in onCreate.
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, link).create().get();

        assertEquals(stream, playing(player));
    }

    @Test
    public void theOtherPlayersGetTheStream() {
        assertEquals(stream, playing(Robolectric.buildActivity(ExoPlayerActivityDetails.class, channel("Deportes TV", stream)).create().get()));
        VideoView multi = Robolectric.buildActivity(MultiFullStreamActivity.class, channel("Canal Uno", stream)).setup().get().findViewById(R.id.video_view);
        // VideoView's shadow records the URI it was given; no playback takes place.
        assertEquals(stream, shadowOf(multi).getVideoURIString());
        VideoView simple = Robolectric.buildActivity(ActivityStreamPlayer.class, channel("Canal Uno", stream)).setup().get().findViewById(R.id.video_view);
        assertEquals(stream, shadowOf(simple).getVideoURIString());
    }

    @Test
    public void webScreensLoadTheirPage() {
        WebView web = Robolectric.buildActivity(ActivityWebPlayer.class, channel("Canal Web", stream)).setup().get().findViewById(R.id.webview);
        // The stream is appended to VIDEO_PLAYER_WEB after its '#', as in
        // "<base>/static/player.html#<base>/static/live.m3u8".
        assertEquals(Config.VIDEO_PLAYER_WEB + stream, shadowOf(web).getLastLoadedUrl());

        // The url extra is empty; the YouTube link goes in str_video_id instead.
        Intent video = channel("Video", "").putExtra("str_video_id", "https://youtu.be/M7lc1UVf-VE");
        WebView youtube = Robolectric.buildActivity(ActivityYoutubePlayer.class, video).setup().get().findViewById(R.id.webview);
        // The youtu.be id becomes an embed URL with autoplay=1.
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?autoplay=1", shadowOf(youtube).getLastLoadedUrl());

        String page = server.base() + "/static/more.html";
        WebView view = Robolectric.buildActivity(ActivityWebView.class, channel("Página", page)).setup().get().findViewById(R.id.webview);
        // Asserting non-null first makes a missing webview fail clearly rather than throw inside
        // shadowOf.
        assertNotNull(view);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }
}
