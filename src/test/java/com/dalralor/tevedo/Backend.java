package com.dalralor.tevedo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralor.tevedo.activities.ActivitySplash;
import com.dalralor.tevedo.activities.MainActivity;
import com.dalralor.tevedo.database.dao.fav.AppDatabaseChannel;
import com.dalralor.tevedo.database.dao.fav.AppDatabasePlaylistM3U;
import com.dalralor.tevedo.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.PanelServer;

/**
 * The host's side of a run: the backend stand-in (stubs/backend) on this machine, the app's URL
 * fields pointed at it, and the main looper run while the app's requests come back.
 */
public final class Backend {

    private Backend() {
    }

    /**
     * A relative path, resolved against the working directory of the test run.
     */
    private static final Path DATA = Path.of(System.getProperty("backend.data", "stubs/backend/data"));

    // the stand-in on a free port of this machine, with the data of the system property
    // "backend.data" (default stubs/backend/data)
    public static PanelServer start() throws IOException {
        return start(DATA);
    }

    public static PanelServer start(Path data) throws IOException {
        // Static state is reset before the URLs are pointed. Otherwise the reset would not run
        // first and a new process's state would not be restored.
        newProcess();
        // Port 0 lets the system pick a free port. The real address is known only after start(),
        // so point() comes last.
        PanelServer server = new PanelServer(data, 0);
        server.start();
        point(server.base());
        return server;
    }

    // a copy of the data with lines added to one of its files (later properties win)
    public static Path dataWith(String file, String... lines) throws IOException {
        Path copy = Files.createTempDirectory("backend");
        // Files.walk visits a directory before its contents, so each directory exists before files
        // are copied into it.
        try (Stream<Path> paths = Files.walk(DATA)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = copy.resolve(DATA.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        // APPEND without CREATE: the file must already exist in the data, or this throws
        // NoSuchFileException.
        Files.write(copy.resolve(file), Arrays.asList(lines), StandardOpenOption.APPEND);
        return copy;
    }

    // the launch as a user makes it: the splash, the first-run warning accepted, then MainActivity
    public static MainActivity launch() {
        return launch(null);
    }

    // the same from an intent that opens the launcher (a tapped notification's)
    public static MainActivity launch(Intent intent) {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        // Whichever comes first: the warning shows only on a first run; otherwise the splash goes
        // straight on.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        // A missing or already dismissed dialog means the warning was not asked this time.
        if (warning != null && warning.isShowing()) {
            warning.findViewById(R.id.btn_accept).performClick();
        }
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The splash's started intent is taken (and consumed), so extras given to the splash, such
        // as a notification's link, reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Lets the main screen's first requests come back before the caller looks at it.
        idle(2000);
        return main;
    }

    /**
     * Robolectric keeps the app's classes loaded from one test to the next: their static state is
     * set back as a new process would have it.
     */
    public static void newProcess() {
        try {
            // Only public fields of Constant. Lists are cleared in place, so any holder of the
            // same list sees it empty. Booleans become false. Strings and ints keep their values;
            // every other type becomes null.
            for (Field field : Constant.class.getFields()) {
                if (List.class.isAssignableFrom(field.getType())) {
                    ((List<?>) field.get(null)).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() != String.class && field.getType() != int.class) {
                    field.set(null, null);
                }
            }
            Constant.text_country = "";
            Constant.PLAYLIST_M3U = "";
            // Drops the database singletons, so the next getDb builds a new one instead of reusing
            // one built by an earlier test.
            for (Class<?> database : new Class<?>[]{AppDatabaseChannel.class, AppDatabasePlaylistM3U.class}) {
                Field instance = database.getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the run here rather than leaving state behind.
            throw new IllegalStateException(e);
        }
    }

    public static void point(String base) {
        Config.ADMIN_URL = base + "/admin/";
        Config.LOTTERY_WEBSITE = base + "/results/";
        Config.PHP_M3U_PARSER = base + "/m3u-parser?url=";
        Config.VIDEO_PLAYER_WEB = base + "/static/player.html#";
        Config.ERROR_VIDEO = base + "/static/off.mp4";
        Config.REPORT_SERVER_PHP = base + "/report";
        Config.ADS_API = base + "/ads/";
        Config.DEV_WEBSITE = base + "/static/more.html";
        Config.BROWSER_WEBSITE = base + "/static/more.html";
        com.dalralor.tevedo.ads.matrexnet.utils.Config.POLICIES = base + "/static/privacy.html";
    }

    // the view is shown with a size, at least in part inside its window (drawn once, as the
    // screen is, so that a scroll under way, such as the pager's, lands)
    public static boolean shows(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // getGlobalVisibleRect is false when the view is clipped away entirely.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    // scrolls the screen to the view, as a user does, then tells whether it shows
    public static boolean scrollsInto(View view) {
        // immediate=true asks for a jump rather than a smooth scroll; the idle lets the layout
        // follow.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle(100);
        return shows(view);
    }

    // runs the main looper until the list shows that many rows, for at most 15 s
    public static boolean rows(RecyclerView list, int count) {
        // The count must match exactly, and the adapter may be set only later, hence the null
        // check.
        return idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    // runs the main looper for that long: the app's requests come back and its timers run
    public static void idle(long milliseconds) {
        idleUntil(() -> false, milliseconds);
    }

    // runs the main looper until the condition holds, for at most 15 s
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 15000);
    }

    /**
     * Bounded by wall-clock time. Each round moves the looper's clock 100 ms, then sleeps 20 ms so
     * that background threads can deliver. idle(2000) runs at most 100 rounds, which is up to
     * about 10 s of looper time.
     */
    private static boolean idleUntil(BooleanSupplier condition, long milliseconds) {
        long end = System.currentTimeMillis() + milliseconds;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Checked only after an advance, so even a condition already true costs one round.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
