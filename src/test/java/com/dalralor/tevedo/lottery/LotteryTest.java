/*
 * Tests the lottery screens that MainActivity opens on demand: full results with a date picker and
 * pull-to-refresh, the instant list, notification switches stored through MyDBHelper, and the page
 * scraper PostExtractorURLAsync. Screens are found among the attached fragments by type, rows are
 * bound through the adapter to be clicked, and asynchronous work is waited for with Backend's idle
 * helpers. Served data comes from a local PanelServer, at times with a data directory the test
 * appends to between loads; @After stops the server.
 */
package com.dalralor.tevedo.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.Config;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityList;
import com.dalralor.tevedo.activities.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    private PanelServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Returns the view of the first attached fragment of the given type, failing with the type's
     * name if none is attached.
     */
    private static View shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Binding a fresh holder reaches any position without layout; the view is new on each call,
     * and clicks go through the listener bound for that position.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void resultsShowTheLatestDrawsAndThoseOfAPickedDate() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        main.openFragmentLotteryFull();
        Backend.idle(1500);
        View results = shown(main, FragmentLotteryFull.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        TabLayout sections = results.findViewById(R.id.tabLayout);
        // The latest draws are expected to fill one row under a single section tab.
        assertTrue(Backend.rows(list, 1));
        assertEquals(1, sections.getTabCount());

        results.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December and the chosen date is 12 December
        // 2026; after confirming, that date's results must form two section tabs, the first
        // "leidsa" with one row.
        picker.updateDate(2026, 11, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle(1500);

        assertTrue(Backend.idleUntil(() -> sections.getTabCount() == 2));
        sections.getTabAt(0).select();
        assertEquals("leidsa", ((TextView) results.findViewById(R.id.text_selected_category)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // the user pulls the list down
    private static void refresh(View swipe) throws ReflectiveOperationException {
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; reading it
        // by reflection calls onRefresh without a touch gesture, and it depends on that field name
        // in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void aRefreshShowsTheNewDrawsAndLeavingWhileItLoadsIsSafe() throws Exception {
        // dataWith returns the data directory, kept so lotteries.tsv can be extended while the
        // screen is open.
        Path data = Backend.dataWith("lotteries.tsv");
        server = Backend.start(data);
        MainActivity main = Backend.launch();
        main.openFragmentLotteryFull();
        Backend.idle(1500);
        View results = shown(main, FragmentLotteryFull.class);
        RecyclerView list = results.findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 1));

        // Appends one draw dated 14-12-2026; after a refresh the first laid-out row's date must
        // end with it, showing the reload picked up the new line.
        Files.write(data.resolve("lotteries.tsv"), Arrays.asList("nacional\tLotería Nacional\tGana Más\t14-12-2026\t\t\t2:30 PM\t#1565C0\t\tSorteo diario\t01 02 03"), StandardOpenOption.APPEND);
        refresh(results.findViewById(R.id.swipeRefreshLayout));
        Backend.idle(1500);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.dateTextView)).getText().toString().endsWith("14-12-2026"));

        // A second refresh is left running while back is pressed, so its response arrives after
        // the fragment is gone; the activity must still be open afterwards.
        refresh(results.findViewById(R.id.swipeRefreshLayout));
        main.onBackPressed();
        Backend.idle(1500);
        assertFalse(main.isFinishing());
    }

    @Test
    public void theInstantListOpensAResultsSheetOrAJsonList() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        main.openFragmentLottery();
        Backend.idle(1500);
        // FragmentLottery lives in the fragments package and is not imported, hence the full name.
        RecyclerView list = shown(main, com.dalralor.tevedo.fragments.FragmentLottery.class).findViewById(R.id.recyclerView);
        assertTrue(Backend.rows(list, 2));
        // Leaving and reopening the list must not duplicate the draws, so the count stays at two.
        main.onBackPressed();
        main.openFragmentLottery();
        Backend.idle(1500);
        list = shown(main, com.dalralor.tevedo.fragments.FragmentLottery.class).findViewById(R.id.recyclerView);
        assertEquals("reopened, each draw shows once", 2, list.getAdapter().getItemCount());

        // The first row opens a bottom sheet with its results, while the second starts
        // ActivityList.
        row(list, 0).performClick();
        Backend.idle(1200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        row(list, 1).performClick();
        Backend.idle(1200);
        assertEquals(ActivityList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDrawNotificationIsStoredWhenSwitchedOnAndOff() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        main.openFragmentLotteryFull();
        Backend.idle(1500);
        // The notifications screen is opened on top of the full results.
        main.openFragmentLotteryNotifications();
        Backend.idle(1000);
        RecyclerView list = shown(main, FragmentNotificationsLottery.class).findViewById(R.id.recyclerView);
        View first = row(list, 0);
        // The first row is taken to match the first element MyDBHelper returns, and its title is
        // the key for isElementoActivo; each click on that row's switch toggles the stored flag,
        // from off to on and back to off.
        String title = new MyDBHelper(main).obtenerElementos().get(0).getTitle();
        assertFalse(new MyDBHelper(main).isElementoActivo(title));

        first.findViewById(R.id.btn_switch_notification).performClick();
        assertTrue(new MyDBHelper(main).isElementoActivo(title));

        first.findViewById(R.id.btn_switch_notification).performClick();
        assertFalse(new MyDBHelper(main).isElementoActivo(title));
    }

    /**
     * Waits on a done flag rather than on the list, since a page with no posts also completes; the
     * one-element array lets the anonymous listener set a flag the enclosing method reads. An
     * extraction error leaves the flag false, and the idleUntil result is not checked.
     */
    private List<Post> scrape(String page) {
        List<Post> posts = new ArrayList<>();
        boolean[] done = {false};
        new PostExtractorURLAsync(RuntimeEnvironment.getApplication()).extractPostsAsync(page, new PostExtractorURLAsync.PostExtractionListener() {
            @Override
            public void onPostsExtracted(ArrayList<Post> extracted) {
                posts.addAll(extracted);
                done[0] = true;
            }

            @Override
            public void onExtractionError() {
            }
        });
        Backend.idleUntil(() -> done[0]);
        return posts;
    }

    @Test
    public void theScraperReadsAResultsPageAndJoinsItsSections() throws Exception {
        server = Backend.start();
        // commit writes the section URL synchronously, so the scraper finds it in the
        // "ads_setting" preferences before it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_setting", Context.MODE_PRIVATE).edit()
                .putString("api_lottery_section", server.base() + "/lottery/sections.json").commit();

        // With the d=12-12-2026 query the served page yields two posts; the first gets its section
        // title joined as "nacional | Gana Más" and logo and stream URLs on the local server.
        // Without the query the first post is dated 13-12-2026, and a page without results gives
        // none.
        List<Post> posts = scrape(Config.LOTTERY_WEBSITE + "?d=12-12-2026");

        assertEquals(2, posts.size());
        assertEquals("Gana Más", posts.get(0).getTitle());
        assertEquals("nacional | Gana Más", posts.get(0).getSectionTitle());
        assertEquals("12-12-2026", posts.get(0).getDate());
        assertEquals(Arrays.asList("12", "45", "78"), posts.get(0).getResults());
        assertEquals(server.base() + "/static/logo.png", posts.get(0).getImageUrl());
        assertEquals(server.base() + "/static/live.m3u8", posts.get(0).getStream());
        assertEquals(Arrays.asList("03", "19", "66"), posts.get(1).getResults());
        assertEquals("8:55 PM", posts.get(1).getSorteo());
        assertEquals("13-12-2026", scrape(Config.LOTTERY_WEBSITE).get(0).getDate());
        assertTrue(scrape(server.base() + "/static/more.html").isEmpty());
    }

    @Test
    public void aFailedLoadShowsTheRetryPanel() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        // Stopping the server after launch makes the results load fail, so the retry panel must
        // appear.
        server.stop();
        server = null;

        main.openFragmentLotteryFull();
        Backend.idle(500);

        View results = shown(main, FragmentLotteryFull.class);
        assertTrue(Backend.idleUntil(() -> Backend.shows(results.findViewById(R.id.failed_retry))));
    }
}
