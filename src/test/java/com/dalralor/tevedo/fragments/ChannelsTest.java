/*
 * Checks the channels page of MainActivity, at pager position 1, and ActivityList against a local
 * PanelServer: loading, country switching, paging, grid mode, search, JSON lists and the retry
 * panel. Rows are tapped by binding a fresh view holder through the adapter, and results are read
 * from the adapters, from Constant's shared state and from the next started activity. The server
 * field follows the start-in-test, stop-in-@After pattern, and tests that stop it early null it.
 */
package com.dalralor.tevedo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityList;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private PanelServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static View channels(MainActivity main) {
        // Position 1 of the pager holds the channels page; requireView throws if that fragment has
        // no view yet.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").requireView();
    }

    /**
     * Creating and binding a holder directly reaches any position, laid out or not, and clicking
     * its itemView runs the listener the adapter bound; the idle afterwards lets whatever the
     * click loads arrive.
     */
    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        Backend.idle(1200);
    }

    @Test
    public void channelsLoadForTheFirstCountryAndACountryTabSwitchesThem() throws Exception {
        server = Backend.start();
        View page = channels(Backend.launch());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        RecyclerView countries = page.findViewById(R.id.recyclerViewCountry);
        // With the default data the first country is expected to show four channels and the
        // country strip three entries.
        assertTrue(Backend.rows(list, 4));
        assertTrue(Backend.rows(countries, 3));

        // Tapping the second country, México, replaces the list with its three channels;
        // Constant.items is expected to hold that list too, headed by "Cine Mexicano".
        tap(countries, 1);

        assertEquals("México", ((TextView) page.findViewById(R.id.txt_country)).getText().toString());
        assertTrue(Backend.rows(list, 3));
        assertEquals("Cine Mexicano", Constant.items.get(0).channel_name);
    }

    @Test
    public void scrollingToTheEndOfALongListAddsNoChannelTwice() throws Exception {
        // A thousand extra rows with ids 100 to 1099 and names "Canal 0" to "Canal 999"; together
        // with the four default channels the list should reach 1004 rows.
        String[] more = new String[1000];
        for (int i = 0; i < more.length; i++) {
            more[i] = (100 + i) + "\tCanal " + i + "\t\t\t{base}/static/live.m3u8\texo\tNoticias\t\t\t\toff\t\tdom";
        }
        server = Backend.start(Backend.dataWith("channels.tsv", more));
        RecyclerView list = channels(Backend.launch()).findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 1004));

        // Position 1003 is the last row; scrolling there may ask for more, and the count staying
        // at 1004 shows no channel was appended a second time.
        list.scrollToPosition(1003);
        Backend.idle(1500);

        assertEquals(1004, list.getAdapter().getItemCount());
    }

    @Test
    public void gridModeShowsTheChannelsInAGridAndOpensOne() throws Exception {
        // list_grid_mode=on is expected to swap in a GridLayoutManager while keeping the same four
        // channels; tapping the first one opens ActivityPlayerExo.
        server = Backend.start(Backend.dataWith("settings.properties", "list_grid_mode=on"));
        MainActivity main = Backend.launch();
        RecyclerView list = channels(main).findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 4));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        tap(list, 0);

        assertEquals(ActivityPlayerExo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNarrowsTheLoadedChannelsByName() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        RecyclerView list = channels(main).findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 4));

        main.findViewById(R.id.btn_search).performClick();
        Backend.idle(200);
        assertTrue(Backend.shows(main.findViewById(R.id.et_search)));
        // The search field is reached through Constant.et_search; "canal" matches one of the four
        // loaded names and "zzz" none, and the adapter count follows each change at once.
        Constant.et_search.setText("canal");
        assertEquals(1, list.getAdapter().getItemCount());
        Constant.et_search.setText("zzz");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aJsonListShowsItsChannelsAndOpensOne() throws Exception {
        server = Backend.start();
        // ActivityList gets the JSON URL, channel name and category as extras; the served
        // Peliculas.json has two entries, and the second, "Película Uno", is the name passed on to
        // the player.
        Intent intent = new Intent().putExtra("str_channel_url", server.base() + "/list/Peliculas.json")
                .putExtra("str_channel_name", "Cine Mexicano").putExtra("str_category_name", "Peliculas");
        ActivityList activity = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 2));

        tap(list, 1);

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlayerExo.class.getName(), player.getComponent().getClassName());
        assertEquals("Película Uno", player.getStringExtra("str_channel_name"));
    }

    @Test
    public void aFailedLoadShowsTheRetryPanel() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        // The server stops after launch, so only the load triggered from here on fails.
        server.stop();
        server = null;
        main.findViewById(R.id.navigation_channels).performClick();
        View page = channels(main);

        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).setRefreshing(true);
        // The refresh indicator is switched on before retry is pressed, and the retry panel must
        // still end up showing once the failed load returns.
        page.findViewById(R.id.failed_retry).performClick();

        assertTrue(Backend.idleUntil(() -> Backend.shows(page.findViewById(R.id.failed_retry))));
    }
}
