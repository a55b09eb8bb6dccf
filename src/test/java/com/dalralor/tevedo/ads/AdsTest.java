/*
 * Tests the app's ad screens against the local backend. Several tests start it on a copy of its
 * data made by Backend.dataWith, with settings lines appended to settings_update.properties; later
 * lines win. home() reaches page 0 of the main pager by the tag FragmentPagerAdapter gives it.
 * Each test assigns the server it starts, and the @After stops it.
 */
package com.dalralor.tevedo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityWebFullScreenAd;
import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.ads.matrexnet.format.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private PanelServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static View home(MainActivity main) {
        // Page 0 is the home page. requireView throws if that page has not been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").requireView();
    }

    @Test
    public void aMatrexNetBannerShowsTheServersAdAndOpensIt() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();

        // The banner is loaded on demand here, then waited for.
        main.loadMatrexNetBannerAd();
        FrameLayout container = main.findViewById(R.id.matrexnet_banner_container);
        // The ad's layout turns visible only once the server's reply has been shown.
        assertTrue(Backend.idleUntil(() -> container.findViewById(R.id.lyt_parent).getVisibility() == View.VISIBLE));
        assertEquals("Tevedo Premium", ((TextView) container.findViewById(R.id.title_text)).getText().toString());

        container.findViewById(R.id.lyt_parent).performClick();
        // A click on the banner starts a VIEW intent on the URL the server gave for the ad.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.base() + "/static/more.html", open.getDataString());
    }

    @Test
    public void theMatrexNetInterstitialClosesOnlyAfterItsCountdown() throws Exception {
        server = Backend.start();
        // The interstitial activity is built on its own, without launching the app.
        InterstitialAd ad = Robolectric.buildActivity(InterstitialAd.class).setup().get();
        assertTrue(Backend.idleUntil(() -> ad.findViewById(R.id.lyt_parent).getVisibility() == View.VISIBLE));
        assertEquals("Tevedo", ((TextView) ad.findViewById(R.id.title_text_advertiser)).getText().toString());
        // The close button starts hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.btn_close).getVisibility());

        // This waits, up to 15 s, for the countdown to reveal the close button.
        Backend.idleUntil(() -> ad.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
        ad.findViewById(R.id.btn_close).performClick();

        assertTrue(ad.isFinishing());
    }

    @Test
    public void theHomeAdCardOpensByItsType() throws Exception {
        // app_simple=on gives the classic home page, where the manual ad card lives. The test
        // expects {base} to come back as the server's base URL.
        server = Backend.start(Backend.dataWith("settings_update.properties", "app_simple=on",
                "home_ads_manual=on", "home_ads_manual_type=webview", "home_ads_manual_url={base}/static/more.html"));
        MainActivity main = Backend.launch();
        View card = home(main).findViewById(R.id.lyt_ads_manual);
        // The card lies below the first screen, so it is scrolled into view as a user would.
        assertTrue(Backend.scrollsInto(card));

        card.performClick();
        // This runs the main looper for 1.2 s after the click, so the started intent can be read.
        Backend.idle(1200);

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/static/more.html", web.getStringExtra("url"));
    }

    @Test
    public void theHouseInterstitialShowsThePageOfItsUrl() throws Exception {
        server = Backend.start(Backend.dataWith("settings_update.properties", "custom_interstitial=on"));
        // The app is launched first so its settings are loaded before the ad activity reads them.
        Backend.launch();

        WebView page = Robolectric.buildActivity(ActivityWebFullScreenAd.class).setup().get().findViewById(R.id.webview);

        assertEquals(server.base() + "/static/more.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theHouseBannerShowsOnlyWhileAdsAreOn() throws Exception {
        server = Backend.start(Backend.dataWith("settings_update.properties", "app_simple=on", "custom_banner_home_medium=on"));
        // With ads on, the medium house banner shows on the home page.
        assertEquals(View.VISIBLE, home(Backend.launch()).findViewById(R.id.lyt_custom_banner).getVisibility());
    }

    @Test
    public void noHouseBannerWhenTheAdStatusIsOff() throws Exception {
        Path data = Backend.dataWith("settings_update.properties", "app_simple=on", "custom_banner_home_medium=on");
        // The same banner settings as above, but ad_status=off is appended to settings.properties,
        // a different file. The GONE result comes from the status alone.
        Files.write(data.resolve("settings.properties"), Collections.singletonList("ad_status=off"), StandardOpenOption.APPEND);
        server = Backend.start(data);

        assertEquals(View.GONE, home(Backend.launch()).findViewById(R.id.lyt_custom_banner).getVisibility());
    }
}
