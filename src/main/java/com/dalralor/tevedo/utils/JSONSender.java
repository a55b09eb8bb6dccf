package com.dalralor.tevedo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Publishes scraped lottery JSON to the panel: compares it with the published file, and posts it.
 * Called from background threads.
 */
public class JSONSender {

    // true when the JSON differs from the file published at that URL, or that file can't be read
    public static boolean hasChanges(String dataJsonUrl, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(dataJsonUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // InputStream.readAllBytes exists on Android from API 33.
                String published = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Trimmed, so leading or trailing whitespace alone (for example a final newline on
                // the server) is not a change.
                return !published.trim().equals(json.trim());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any read failure counts as a change, so the caller posts. This includes a 404 for a
            // file not yet published.
            return true;
        }
    }

    public static void sendJSONToServer(String apiUrl, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code completes the exchange. The code itself is ignored.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // Failures are only printed, and the caller cannot tell that a post failed.
            e.printStackTrace();
        }
    }
}
