package com.dalralor.tevedo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralor.tevedo.activities.ActivityWebView;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.ThemePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static boolean isLightTheme(Activity activity) {
        TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme});
        boolean light = attributes.getBoolean(0, false);
        attributes.recycle();
        return light;
    }

    @Test
    public void themeFollowsThePreferenceDarkByDefault() {
        Activity dark = Robolectric.buildActivity(Activity.class).create().get();
        Tools.getTheme(dark);
        assertFalse(isLightTheme(dark));

        new ThemePref(RuntimeEnvironment.getApplication()).updateTheme(0);
        Activity light = Robolectric.buildActivity(Activity.class).create().get();
        Tools.getTheme(light);
        assertTrue(isLightTheme(light));
    }

    @Test
    public void screensOpenInTheStoredLanguage() {
        new SharedPref(RuntimeEnvironment.getApplication()).setLocale("pt");

        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class).create().get();

        assertEquals("pt", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void streamUrlsSplitIntoUrlAndUserAgent() {
        String stream = "https://tv.example/live/index.m3u8?user-agent=Mozilla/5.0 (Linux; Android 10)&token=7";

        assertEquals("https://tv.example/live/index.m3u8", Tools.getUrlWithoutQuery(stream));
        assertEquals("Mozilla/5.0 (Linux; Android 10)", Tools.getUrlQuery(stream, "user-agent"));
        assertEquals("", Tools.getUrlQuery(stream, "referer"));
        assertEquals("https://tv.example/a.m3u8", Tools.getUrlWithoutQuery("https://tv.example/a.m3u8"));
    }

    @Test
    public void connectivityAndVpnAreDetected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        HelperUtils helperUtils = new HelperUtils(activity);

        assertTrue(Tools.isConnect(context));
        assertFalse(helperUtils.isVpnConnectionAvailable());

        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), vpn);
        assertTrue(helperUtils.isVpnConnectionAvailable());

        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertFalse(Tools.isConnect(context));
    }
}
