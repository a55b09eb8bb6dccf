/*
 * Covers the favourites page at pager position 2, the playlists page at position 3, ActivityM3U
 * and the two playlist parsers, reading results from adapter counts, bound rows, the channel
 * database, the clipboard and Constant. Favourites are seeded straight into AppDatabaseChannel
 * before launch, playlists are added through the page's own dialog, and the parsers run on files
 * written to a JUnit temporary folder or on a served JSON list. Parser output is collected through
 * listener callbacks while the test waits on the main looper. A local PanelServer backs each test
 * that needs the network and is stopped in @After.
 */
package com.dalralor.tevedo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityM3U;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.adapters.AdapterChannelFav;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.ChannelEntity;
import com.dalralor.tevedo.models.M3U;
import com.dalralor.tevedo.parser.ParsePlaylistTaskModified;
import com.dalralor.tevedo.parser.ParsePlaylistTaskModifiedFile;
import com.dalralor.tevedo.utils.Constant;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards, so
     * playlist files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PanelServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static View page(MainActivity main, int position) {
        // Pager pages are tagged by FragmentPagerAdapter as "android:switcher:<pager
        // id>:<position>"; requireView throws if the page has no view.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).requireView();
    }

    /**
     * Binding a fresh holder gives the view for any position without layout. Each call builds a
     * new view, so a click on it goes through the listener bound for that position rather than
     * through a row on screen.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aFavouriteShowsNewestFirstAndItsOverflowRemovesIt() throws Exception {
        server = Backend.start();
        ChannelEntity older = new ChannelEntity();
        older.channel_name = "Canal Uno";
        // Only the older entry gets an explicit saved_date of 1; the other keeps its default, and
        // the list is expected to put it first as the newest.
        older.saved_date = 1;
        ChannelEntity newer = new ChannelEntity();
        newer.channel_name = "Deportes TV";
        // Both rows go into the database before launch, so the favourites page reads them when it
        // first loads.
        AppDatabaseChannel.getDb(RuntimeEnvironment.getApplication()).get().insertChannel(older);
        AppDatabaseChannel.getDb(RuntimeEnvironment.getApplication()).get().insertChannel(newer);

        MainActivity main = Backend.launch();
        main.findViewById(R.id.navigation_favorite).performClick();
        Backend.idle(300);
        View favourites = page(main, 2);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Deportes TV", ((TextView) row(list, 0).findViewById(R.id.txt_radio)).getText().toString());

        // The overflow on the first row removes "Deportes TV" from both the list and the database,
        // leaving one item.
        row(list, 0).findViewById(R.id.img_overflow).performClick();
        Backend.idle(500);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(null, AppDatabaseChannel.getDb(main).get().getChannel("Deportes TV"));

        ((AdapterChannelFav) list.getAdapter()).setLoading();
        // With one item left at index 0, the row setLoading adds sits at index 1 and must render
        // as a ProgressBar.
        assertTrue("the load-more row is a spinner", row(list, 1) instanceof ProgressBar);
    }

    @Test
    public void aPlaylistIsAddedOpenedCopiedAndDeleted() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        main.findViewById(R.id.navigation_m3u).performClick();
        Backend.idle(300);
        View playlists = page(main, 3);
        RecyclerView list = playlists.findViewById(R.id.recyclerView);

        playlists.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextUrl)).setText(server.base() + "/static/playlist.m3u");
        // Only a URL is entered on this first try; without a name the dialog refuses with a toast
        // and the list stays empty.
        dialog.findViewById(R.id.btn_load_list).performClick();
        assertEquals(main.getString(R.string.dialog_download_put_playlist_name_please), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());

        ((EditText) dialog.findViewById(R.id.edittextName)).setText("Mi lista");
        // With the name filled in, the same dialog adds the playlist as one entry, and the add
        // button stays visible so more can follow.
        dialog.findViewById(R.id.btn_load_list).performClick();
        Backend.idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue("a second playlist can be added", Backend.shows(playlists.findViewById(R.id.fab)));

        // A long click copies the playlist URL to the clipboard; a plain click opens ActivityM3U
        // and hands it the URL through Constant.PLAYLIST_M3U.
        row(list, 0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base() + "/static/playlist.m3u", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list, 0).performClick();
        assertEquals(ActivityM3U.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.base() + "/static/playlist.m3u", Constant.PLAYLIST_M3U);

        // The overflow on that row deletes the playlist, emptying the list again.
        row(list, 0).findViewById(R.id.img_overflow).performClick();
        Backend.idle(300);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aServedPlaylistIsListedSearchedAndPlayed() throws Exception {
        server = Backend.start();
        // ActivityM3U reads its playlist URL from Constant.PLAYLIST_M3U, so the field must be set
        // before the activity is built.
        Constant.PLAYLIST_M3U = server.base() + "/static/playlist.m3u";
        ActivityM3U activity = Robolectric.buildActivity(ActivityM3U.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 3));

        ((EditText) activity.findViewById(R.id.et_search)).setText("deportes");
        // Typing "deportes" leaves one of the three served entries; clicking it passes that
        // entry's stream URL and user agent to ActivityPlayerExo.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlayerExo.class.getName(), player.getComponent().getClassName());
        assertEquals(server.base() + "/static/live.m3u8", player.getStringExtra("url"));
        assertEquals("TevedoPlayer/1.0", player.getStringExtra("user_agent"));
    }

    /**
     * Runs the file parser and returns what its success callback delivered. The idleUntil result
     * is not checked and parse errors are ignored, so a failed or missing parse shows up as an
     * empty list in the caller's assertions.
     */
    private static List<M3U> parse(File file) {
        List<M3U> parsed = new ArrayList<>();
        new ParsePlaylistTaskModifiedFile(new ParsePlaylistTaskModifiedFile.OnPlaylistParsedListener() {
            @Override
            public void onPlaylistParsed(ArrayList<M3U> movies) {
                parsed.addAll(movies);
            }

            @Override
            public void onParseError(String errorMessage) {
            }
        }).execute(file);
        Backend.idleUntil(() -> !parsed.isEmpty());
        return parsed;
    }

    @Test
    public void theDeviceParsersReadM3uAndJson() throws Exception {
        File m3u = folder.newFile("list.m3u");
        // The first entry has tvg, group-title and user-agent attributes plus a URL line; the
        // second has no URL line, so only one channel is expected, with its group read as the
        // category.
        Files.writeString(m3u.toPath(), "#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"uno\" tvg-logo=\"http://img/uno.png\" group-title=\"Noticias\" user-agent=\"UA/1\",Canal Uno\n"
                + "http://tv.example/uno.m3u8\n"
                + "#EXTINF:-1 group-title=\"Cine\",Sin enlace\n", StandardCharsets.UTF_8);
        List<M3U> channels = parse(m3u);
        assertEquals(1, channels.size());
        assertEquals("Canal Uno", channels.get(0).channel_name);
        assertEquals("http://tv.example/uno.m3u8", channels.get(0).channel_url);
        assertEquals("Noticias", channels.get(0).category_name);
        assertEquals("UA/1", channels.get(0).user_agent);

        File options = folder.newFile("options.m3u");
        // Here an #EXTVLCOPT line sits between the second #EXTINF and its URL; the parser must
        // still pair that entry with dos.m3u8 at index 1.
        Files.writeString(options.toPath(), "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"Noticias\",Canal Uno\nhttp://tv.example/uno.m3u8\n"
                + "#EXTINF:-1 group-title=\"Deportes\",Canal Dos\n#EXTVLCOPT:http-user-agent=UA/2\nhttp://tv.example/dos.m3u8\n", StandardCharsets.UTF_8);
        assertEquals("http://tv.example/dos.m3u8", parse(options).get(1).channel_url);

        server = Backend.start();
        List<M3U> fromJson = new ArrayList<>();
        // The JSON parser is handed a URL rather than a file; the served list holds two entries,
        // the first named "Cine Mexicano".
        new ParsePlaylistTaskModified(new ParsePlaylistTaskModified.OnPlaylistParsedListener() {
            @Override
            public void onPlaylistParsed(ArrayList<M3U> movies) {
                fromJson.addAll(movies);
            }

            @Override
            public void onParseError(String errorMessage) {
            }
        }).execute(server.base() + "/list/Peliculas.json");
        assertTrue(Backend.idleUntil(() -> fromJson.size() == 2));
        assertEquals("Cine Mexicano", fromJson.get(0).channel_name);
    }
}
