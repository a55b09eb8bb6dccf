package com.dalralor.tevedo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityList;
import com.dalralor.tevedo.activities.ActivityPlayerExo;
import com.dalralor.tevedo.activities.ActivityStreamPlayer;
import com.dalralor.tevedo.activities.ActivityWebPlayer;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.ActivityYoutubePlayer;
import com.dalralor.tevedo.activities.ExoPlayerActivityDetails;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.activities.MultiFullStreamActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.PanelServer;

/**
 * home page tests; which section index holds which channel type follows the served data
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private PanelServer server;

    @After
    public void stopServer() {
        // aFailedLoadShowsTheRetryPanel stops the server before launch and clears the field
        if (server != null) {
            server.stop();
        }
    }

    private static View home(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        return home.requireView();
    }

    // the row at that position as its adapter binds it
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    // taps the channel at that position of a home section and returns the screen it started
    private static Intent open(MainActivity main, int section, int position) {
        RecyclerView sections = home(main).findViewById(R.id.recyclerViewSections);
        RecyclerView channels = holder(sections, section).itemView.findViewById(R.id.recyclerViewItemsSection);
        holder(channels, position).itemView.performClick();
        // null when the tap started no screen, which the external player case below relies on
        Backend.idle(1200);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void classicHomeBindsItsRowsFromTheServer() throws Exception {
        server = Backend.start(Backend.dataWith("settings_update.properties", "app_simple=on"));
        View home = home(Backend.launch());

        assertTrue(Backend.rows(home.findViewById(R.id.recyclerViewFeatured), 2));
        assertTrue(Backend.rows(home.findViewById(R.id.recyclerViewNews), 2));
        assertTrue(Backend.rows(home.findViewById(R.id.recyclerViewRecommend), 2));
        // eleven recent rows are served
        assertTrue(Backend.rows(home.findViewById(R.id.recyclerViewRecent), 11));
        // the random list is only checked for being reachable by scrolling
        assertTrue(Backend.scrollsInto(home.findViewById(R.id.recyclerViewRandom)));
    }

    @Test
    public void sectionsShowByTheirModeAndEachChannelTypeOpensItsScreen() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        RecyclerView sections = home(main).findViewById(R.id.recyclerViewSections);
        // six sections: 0 and 2 hold player types, 1 news, 3 lottery, 4 list and stream, 5 details
        assertTrue(Backend.rows(sections, 6));
        View lottery = holder(sections, 3).itemView;
        // the lottery section shows its full lottery list and hides the usual channel row
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.recyclerViewLottery_full).getVisibility());
        assertTrue("the latest day's draw of the results site", Backend.rows(lottery.findViewById(R.id.recyclerViewLottery_full), 1));
        assertEquals(View.GONE, lottery.findViewById(R.id.recyclerViewItemsSection).getVisibility());

        RecyclerView news = holder(sections, 1).itemView.findViewById(R.id.recyclerViewItemsSection);
        // the overflow opens a bottom sheet named after that channel
        holder(news, 0).itemView.findViewById(R.id.img_overflow).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("Canal Uno", ((TextView) sheet.findViewById(R.id.sheet_radio_name)).getText().toString());

        Intent exo = open(main, 0, 0);
        assertEquals(ActivityPlayerExo.class.getName(), exo.getComponent().getClassName());
        assertEquals(server.base() + "/static/live.m3u8", exo.getStringExtra("url"));
        assertEquals("Canal Uno", exo.getStringExtra("str_channel_name"));
        assertEquals(MultiFullStreamActivity.class.getName(), open(main, 0, 1).getComponent().getClassName());
        assertEquals(ActivityWebView.class.getName(), open(main, 2, 0).getComponent().getClassName());
        assertEquals(ActivityWebPlayer.class.getName(), open(main, 2, 1).getComponent().getClassName());
        Intent youtube = open(main, 2, 2);
        assertEquals(ActivityYoutubePlayer.class.getName(), youtube.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", youtube.getStringExtra("str_video_id"));
        // no app handles the external player intent here, so nothing starts and a dialog shows
        // msg_failed instead
        assertNull("the external player app is not installed", open(main, 2, 3));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.msg_failed), message.getText().toString());
        assertEquals(ActivityList.class.getName(), open(main, 4, 0).getComponent().getClassName());
        assertEquals(ActivityStreamPlayer.class.getName(), open(main, 4, 1).getComponent().getClassName());
        Intent details = open(main, 5, 0);
        assertEquals(ExoPlayerActivityDetails.class.getName(), details.getComponent().getClassName());
        // the user agent from the served data travels with the intent
        assertEquals("TevedoPlayer/1.0", details.getStringExtra("user_agent"));
    }

    @Test
    public void aFailedLoadShowsTheRetryPanel() throws Exception {
        server = Backend.start();
        // stopped before launch, so the first home load fails
        server.stop();
        server = null;

        View home = home(Backend.launch());

        assertTrue(Backend.idleUntil(() -> Backend.shows(home.findViewById(R.id.failed_retry))));
    }
}
