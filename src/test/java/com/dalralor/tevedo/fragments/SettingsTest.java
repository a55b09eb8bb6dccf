/*
 * Exercises the settings screen opened from MainActivity, covering theme and language switches,
 * the privacy and DMCA texts, cache clearing and report posting, plus the crash screen reached
 * through the default uncaught-exception handler. The settings helper opens the screen with its
 * button and finds FragmentSettings among the attached fragments; each test then clicks its row
 * and checks stored preferences, dialogs, files or started intents. Preference changes are read
 * back through fresh SharedPref and ThemePref objects and through newly built activities. Tests
 * that need the network start a local PanelServer, which @After stops.
 */
package com.dalralor.tevedo.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.R;
import com.dalralor.tevedo.activities.ActivityError;
import com.dalralor.tevedo.activities.ActivitySplash;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.database.prefs.SharedPref;
import com.dalralor.tevedo.database.prefs.ThemePref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PanelServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The idle lets the fragment transaction and view creation finish before the search; if no
     * FragmentSettings is attached the test fails with a clear message rather than a null pointer.
     */
    private static View settings(MainActivity main) {
        main.findViewById(R.id.btn_settings).performClick();
        Backend.idle(500);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentSettings) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("settings are not shown");
    }

    @Test
    public void theThemeSwitchIsStoredAndRecreatesTheScreen() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        View settings = settings(main);

        settings.findViewById(R.id.btn_switch_switch_theme).performClick();

        // The switch stores theme 2 and clears the dark flag; a MainActivity built afterwards must
        // pick this up when it is created, which the isLightTheme attribute of its theme shows.
        assertEquals(Integer.valueOf(2), new ThemePref(main).getCurrentTheme());
        assertFalse(new SharedPref(main).getIsDarkTheme());
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).create().get();
        TypedArray light = recreated.getTheme().obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.isLightTheme});
        assertTrue(light.getBoolean(0, false));
        light.recycle();
    }

    @Test
    public void aLanguageFromTheSheetIsStoredAndAppliedOnRestart() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        View settings = settings(main);

        // The language choice sits in a dialog; once English is picked the locale is stored as
        // "en" and MainActivity is restarted through an intent.
        settings.findViewById(R.id.btn_language).performClick();
        Backend.idle(300);
        assertTrue(Backend.shows(ShadowDialog.getLatestDialog().findViewById(R.id.btn_language_english)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_language_english).performClick();

        assertEquals("en", new SharedPref(main).getLocale());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Building an activity from that restart intent shows the stored locale reaches both its
        // configuration and its string resources.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Settings", restarted.getString(R.string.title_settings));

        // Switching back to Spanish from a restarted screen must update the same preference, read
        // here through the first activity's context, and a new activity must resolve Spanish
        // strings again.
        settings(Robolectric.buildActivity(MainActivity.class, restart).setup().get()).findViewById(R.id.btn_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_language_spanish).performClick();
        assertEquals("es", new SharedPref(main).getLocale());
        MainActivity spanish = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("Ajustes", spanish.getString(R.string.title_settings));
    }

    @Test
    public void thePrivacyAndDmcaRowsShowTheirText() throws Exception {
        server = Backend.start();
        View settings = settings(Backend.launch());

        settings.findViewById(R.id.btn_privacy_policy).performClick();
        // Both rows open a dialog with a WebView; the shadow records the last HTML loaded with a
        // base URL, and each must begin with its own heading.
        WebView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.channel_description);
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.startsWith("<h3>Política de privacidad</h3>"));
        settings.findViewById(R.id.btn_dmca).performClick();
        WebView dmca = ShadowDialog.getLatestDialog().findViewById(R.id.channel_description);
        assertTrue(shadowOf(dmca).getLastLoadDataWithBaseURL().data.startsWith("<h3>DMCA</h3>"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        server = Backend.start();
        MainActivity main = Backend.launch();
        // A 2048-byte file in the cache directory gives the clearing something to delete.
        File cached = new File(main.getCacheDir(), "image.cache");
        Files.write(cached.toPath(), new byte[2048]);
        View settings = settings(main);

        // Confirm, then close the result dialog; the back press must not finish the activity, and
        // the idle gives the clearing time to complete.
        settings.findViewById(R.id.lyt_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        main.onBackPressed();
        Backend.idle(2500);

        assertFalse(cached.exists());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aReportIsPostedWithItsFieldsAndAnEmptyOneIsRefused() throws Exception {
        // No overrides are given, but the returned directory is where reports.log appears once the
        // report is posted, which the test reads back.
        Path data = Backend.dataWith("settings.properties");
        server = Backend.start(data);
        MainActivity main = Backend.launch();
        View settings = settings(main);

        settings.findViewById(R.id.btn_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.et_messages);
        // A message of only spaces must set an error on the field; a real message is then posted,
        // and the log must show the post_report helper name and the text.
        message.setText("   ");
        dialog.findViewById(R.id.tv_submit).performClick();
        assertNotNull(message.getError());

        message.setText("El canal no carga");
        dialog.findViewById(R.id.tv_submit).performClick();
        File reports = data.resolve("reports.log").toFile();
        assertTrue(Backend.idleUntil(reports::exists));
        String report = new String(Files.readAllBytes(reports.toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("\"helper_name\":\"post_report\"") && report.contains("El canal no carga"));
    }

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWhichRestarts() {
        // Calls the default handler directly with an exception, as a crash on this thread would,
        // and needs no server. It must start ActivityError with the exception text in
        // "error_message", and that screen's restart button must start ActivitySplash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityError.class.getName(), crash.getComponent().getClassName());
        assertTrue(crash.getStringExtra("error_message").contains("IllegalStateException: boom"));

        ActivityError error = Robolectric.buildActivity(ActivityError.class, crash).setup().get();
        error.findViewById(R.id.btn_restart).performClick();
        assertEquals(ActivitySplash.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
