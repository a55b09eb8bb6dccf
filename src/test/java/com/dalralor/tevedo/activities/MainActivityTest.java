/*
 * Drives the app's launch and main screen under Robolectric against a local PanelServer, asserting
 * what ends up in preferences, the pager, dialogs and started intents. Each test starts its own
 * server through Backend, often with overridden data files, then launches MainActivity or
 * ActivitySplash and waits on the main looper with Backend's idle helpers. The server is kept in a
 * field so the @After method can stop it whatever the test outcome, and tests that stop it
 * themselves set the field to null first. Pages are found by the pager's fragment tags and dialogs
 * through ShadowDialog's record of shown dialogs.
 */
package com.dalralor.tevedo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.database.prefs.AdsPref;
import com.dalralor.tevedo.database.prefs.SharedPrefUpdate;
import com.dalralor.tevedo.fragments.FragmentHome;
import com.dalralor.tevedo.fragments.FragmentHomeSections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PanelServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so position 0
     * resolves to the first page; the result is null if that page was never instantiated.
     */
    private static Fragment page(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * Several dialogs can be open at once, as in the update test, so the latest dialog is not
     * enough; this returns the first one still showing whose layout holds the given view id, or
     * null when none does.
     */
    private static Dialog dialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void launchSavesTheSettingsAndOpensTheServerSectionsHome() throws Exception {
        server = Backend.start();

        MainActivity main = Backend.launch();

        // "1" and "on" are the values the default served settings are expected to leave in AdsPref
        // and SharedPrefUpdate once launch finishes.
        assertEquals("1", new AdsPref(main).getAdStatus());
        assertEquals("on", new SharedPrefUpdate(main).getAppCountries());
        // The pager is expected to hold four pages, with the sections home at position 0 unless
        // app_simple swaps in the classic FragmentHome, as the next test checks.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(page(main, 0) instanceof FragmentHomeSections);
    }

    @Test
    public void simpleModeOpensTheClassicHome() throws Exception {
        server = Backend.start(Backend.dataWith("settings_update.properties", "app_simple=on"));

        assertTrue(page(Backend.launch(), 0) instanceof FragmentHome);
    }

    @Test
    public void offlineLaunchAsksToRetryAndRetryLoadsTheSettings() throws Exception {
        server = Backend.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the retry; setting it to
        // null makes the splash see no connection and show the retry dialog.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(splash.getString(R.string.internet_not_connected), ((TextView) retry.findViewById(R.id.txt_subtitle)).getText().toString());

        // Reconnect before pressing accept, otherwise the retry would find no network again;
        // idleUntil then waits until the settings request has stored the ad status.
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        retry.findViewById(R.id.btn_accept).performClick();
        assertTrue(Backend.idleUntil(() -> new AdsPref(splash).getAdStatus().equals("1")));
    }

    @Test
    public void cancellingTheImmediateUpdateClosesTheSplashWithoutOpeningTheApp() throws Exception {
        server = Backend.start();
        // the update flow answers while the settings requests that onCreate started still run
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).create().get();
        splash.onActivityResult(124, Activity.RESULT_CANCELED, null);
        // The idle after the result lets the requests still pending from onCreate finish, so the
        // assertions also cover what they do once they complete.
        Backend.idle(3000);

        // After the cancel the splash must be finishing, with no dialog shown and no activity
        // started.
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverErrorAtLaunchStillOpensTheMainScreenWithoutSettings() throws Exception {
        server = Backend.start();
        // Stopping the just-started server makes the launch requests fail; nulling the field keeps
        // @After from stopping it a second time.
        server.stop();
        server = null;

        MainActivity main = Backend.launch();

        assertFalse(main.isFinishing());
        // Without served settings the ad status stays "on" instead of the "1" the served settings
        // give in the first test.
        assertEquals("on", new AdsPref(main).getAdStatus());
    }

    @Test
    public void customUrlPlaysInTheChosenPlayerAndRefusesAnEmptyUrl() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();

        main.findViewById(R.id.btn_custom_url).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("");
        dialog.findViewById(R.id.btn_play).performClick();
        // A blank URL only raises a toast, and no activity is started.
        assertEquals(main.getString(R.string.popup_video_txt_edit_blank), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.edittext)).setText(server.base() + "/static/live.m3u8");
        ((EditText) dialog.findViewById(R.id.edittextUserAgent)).setText("TevedoPlayer/1.0");
        // The same dialog stays usable after each play, so the next steps reuse it; with the
        // default player choice the URL and user agent reach ActivityPlayerExo as the "url" and
        // "user_agent" extras.
        dialog.findViewById(R.id.btn_play).performClick();
        Intent exo = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlayerExo.class.getName(), exo.getComponent().getClassName());
        assertEquals(server.base() + "/static/live.m3u8", exo.getStringExtra("url"));
        assertEquals("TevedoPlayer/1.0", exo.getStringExtra("user_agent"));

        // Choosing the native radio button sends the same URL to MultiFullStreamActivity instead.
        dialog.findViewById(R.id.radio_selected_native).performClick();
        dialog.findViewById(R.id.btn_play).performClick();
        assertEquals(MultiFullStreamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushNotificationsLinkOpensInTheApp() throws Exception {
        server = Backend.start();
        // Launching with the "link" and "title" extras should open the link in ActivityWebView
        // straight away.
        Intent notification = new Intent().putExtra("link", server.base() + "/static/more.html").putExtra("title", "Aviso");

        MainActivity main = Backend.launch(notification);

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/static/more.html", web.getStringExtra("url"));
    }

    @Test
    public void updateAndPromotedDialogsShowAsTheSettingsSay() throws Exception {
        // These settings switch on both the update and the promoted-app dialogs, so both are open
        // together after launch and dialogWith tells them apart.
        server = Backend.start(Backend.dataWith("settings_update.properties",
                "app_update=on", "app_update_version=0", "app_promoted=on", "app_promoted_interval=1", "app_promoted_title=Otra app"));

        MainActivity main = Backend.launch();

        Dialog update = dialogWith(R.id.btn_update_txt);
        // Back on the update dialog must leave it showing, since the update is mandatory; its
        // button starts an intent whose data is the server's /static/more.html.
        update.onBackPressed();
        assertTrue("the mandatory update can't be dismissed", update.isShowing());
        assertTrue(Backend.shows(update.findViewById(R.id.btn_update_layout)));
        update.findViewById(R.id.btn_update_layout).performClick();
        assertEquals(server.base() + "/static/more.html", shadowOf(main).getNextStartedActivity().getDataString());
        Dialog promoted = dialogWith(R.id.promoted_title);
        assertEquals("Otra app", ((TextView) promoted.findViewById(R.id.promoted_title)).getText().toString());
        assertTrue(Backend.shows(promoted.findViewById(R.id.btn_update_layout)));
    }
}
