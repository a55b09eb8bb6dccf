/*
 * Tests LoadEvent against a one-route JDK HttpServer on loopback, with LoadEvent.API_URL pointed
 * at it. serve records each request body and answers with a fixed code and body. load runs the
 * task, lets the main looper run until onEnd has filled the result array, and returns success,
 * verify status and message. The events reach the caller's list through the same callback.
 */
package com.dalralor.tevedo.datason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.tevedo.Backend;
import com.dalralor.tevedo.datason.asynTask.LoadEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoadEventTest {

    private HttpServer server;
    private final StringBuilder request = new StringBuilder();

    private void serve(int code, String body) throws Exception {
        // Port 0 takes a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Bodies are appended, so the text of every request the task sends ends up in request.
            request.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // API_URL is static, so each test's serve call points it at that test's port.
        LoadEvent.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/get_event";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String[] load(ArrayList<ItemEvent> events) {
        // The array lets the anonymous listener hand back its results: success, verify status,
        // message.
        String[] result = new String[3];
        new LoadEvent(new EventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemEvent> arrayList) {
                events.addAll(arrayList);
                result[0] = success;
                result[1] = verifyStatus;
                result[2] = message;
            }
        }, new Helper(RuntimeEnvironment.getApplication()).getAPIRequest("get_event", 1, "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        // A non-null result[0] means onEnd ran. After 15 s the method returns either way.
        Backend.idleUntil(() -> result[0] != null);
        return result;
    }

    @Test
    public void aPageOfEventsIsParsedFromTheReply() throws Exception {
        serve(200, "{\"status\":\"1\",\"message\":\"ok\",\"EVENTS\":[{\"id\":\"7\",\"title\":\"Final\",\"date\":\"14-12-2026\",\"time\":\"20:00\","
                + "\"titleOne\":\"Tigres\",\"thumbOne\":\"http://img/t.png\",\"titleTwo\":\"Leones\",\"thumbTwo\":\"http://img/l.png\"}]}");
        ArrayList<ItemEvent> events = new ArrayList<>();

        String[] result = load(events);

        assertEquals("1", result[0]);
        assertEquals(1, events.size());
        assertEquals("Tigres", events.get(0).getTitleOne());
        assertEquals("Leones", events.get(0).getTitleTwo());
        // Finds the multipart part named "data", skips its header lines to the blank line, and
        // captures the base64 body.
        Matcher data = Pattern.compile("name=\"data\"[^\\n]*\\n(?:[^\\n]*\\n)*?\\r?\\n([A-Za-z0-9+/=]+)").matcher(request);
        // The whole request is the failure message, so a missing part can be seen.
        assertTrue(request.toString(), data.find());
        String payload = new String(Base64.getDecoder().decode(data.group(1)), StandardCharsets.UTF_8);
        // The decoded payload is JSON naming the helper and the app's package.
        assertTrue(payload, payload.contains("\"helper_name\":\"get_event\"") && payload.contains("\"application_id\":\"com.dalralor.tevedo\""));
    }

    @Test
    public void aFailedReplyEndsWithNoEvents() throws Exception {
        // A 500 reply ends with success "0" and an empty list.
        serve(500, "Internal Server Error");
        ArrayList<ItemEvent> events = new ArrayList<>();

        assertEquals("0", load(events)[0]);
        assertTrue(events.isEmpty());
    }
}
