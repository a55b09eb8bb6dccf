package com.dalralor.tevedo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.PanelServer;

/**
 * The host's side of a run: the backend stand-in (stubs/backend) on this machine, the app's URL
 * fields pointed at it, and the main looper run while the app's requests come back.
 */
public final class Backend {

    private Backend() {
    }

    // the stand-in on a free port of this machine, with the data of the system property
    // "backend.data" (default stubs/backend/data)
    public static PanelServer start() throws IOException {
        PanelServer server = new PanelServer(Path.of(System.getProperty("backend.data", "stubs/backend/data")), 0);
        server.start();
        point(server.base());
        return server;
    }

    public static void point(String base) {
        Config.ADMIN_URL = base + "/admin/";
        Config.PHP_M3U_PARSER = base + "/m3u-parser?url=";
        Config.VIDEO_PLAYER_WEB = base + "/static/player.html#";
        Config.ERROR_VIDEO = base + "/static/off.mp4";
        Config.REPORT_SERVER_PHP = base + "/report";
        Config.ADS_API = base + "/ads/";
        Config.DEV_WEBSITE = base + "/static/more.html";
        Config.BROWSER_WEBSITE = base + "/static/more.html";
        com.dalralor.tevedo.ads.matrexnet.utils.Config.POLICIES = base + "/static/privacy.html";
    }

    // runs the main looper until the condition holds, for at most 15 s
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
