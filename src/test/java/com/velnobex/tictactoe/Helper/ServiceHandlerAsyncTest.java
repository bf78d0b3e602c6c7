/*
 * Runs each ServiceHandlerAsync constructor against a local HttpServer. Its /echo path answers
 * with a JSON object holding the method, raw query, Content-Type and body it received, and its
 * /text path answers with plain text. run starts the task and idles the main looper until the
 * listener records a flag, so the reply is delivered the way it would be on the device. If no flag
 * arrives within ten seconds, the flag assertion fails.
 */
package com.velnobex.tictactoe.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ServiceHandlerAsync's request kinds against a server that echoes what it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerAsyncTest {

    private HttpServer server;
    private String url;
    private JSONObject reply;
    private String replyFlag;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod());
                // String.valueOf turns a missing query or header into the text null, so the echo
                // always carries all four keys.
                echo.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()));
                echo.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
                echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] body = echo.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/text", exchange -> {
            // A length of 0 sends the reply chunked with no fixed length. The text is not JSON, so
            // the task is expected to hand on null.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("not json".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject run(ServiceHandlerAsync task, String path) throws Exception {
        // Cleared before each run so a flag left from an earlier request cannot end the wait.
        reply = null;
        replyFlag = null;
        task.execute(url + path);
        long end = System.currentTimeMillis() + 10000;
        while (replyFlag == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Robolectric keeps the main looper paused and the reply arrives on it, so the looper
            // is idled while waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("echo", replyFlag);
        return reply;
    }

    private final OnTaskCompleteListener listener = new OnTaskCompleteListener() {
        @Override
        public void onTaskComplete(JSONObject jsonObject, String flag) {
            reply = jsonObject;
            replyFlag = flag;
        }
    };

    @Test
    public void eachRequestKindSendsItsParametersAndHandsOnTheReply() throws Exception {
        Map<String, String> strings = new LinkedHashMap<>();
        strings.put("name", "Ann Lee");
        strings.put("score", "3&4");
        JSONObject get = run(new ServiceHandlerAsync(listener, RuntimeEnvironment.getApplication(), strings,
                "echo", false, "GET"), "/echo");
        assertEquals("GET", get.getString("method"));
        // The space is sent as + and & as %26, and LinkedHashMap keeps name before score.
        assertEquals("name=Ann+Lee&score=3%264", get.getString("query"));

        Map<String, Object> objects = new HashMap<>();
        objects.put("coins", 300);
        // The map-of-objects constructor posts the values as a form body, with 300 sent as text.
        JSONObject generic = run(new ServiceHandlerAsync(RuntimeEnvironment.getApplication(), listener, objects,
                "echo", false, ServiceHandlerAsync.FRAGMENT_CONTEXT), "/echo");
        assertEquals("POST", generic.getString("method"));
        assertEquals("coins=300", generic.getString("body"));

        JSONObject json = run(new ServiceHandlerAsync(listener, RuntimeEnvironment.getApplication(),
                new JSONObject().put("user_id", 7), "echo", false), "/echo");
        // The JSONObject constructor posts JSON, so the echoed type and body match.
        assertEquals("application/json", json.getString("type"));
        assertEquals(7, new JSONObject(json.getString("body")).getInt("user_id"));
    }

    @Test
    public void aReplyThatIsNotJsonOrNoReplyGivesNull() throws Exception {
        assertNull(run(new ServiceHandlerAsync(listener, RuntimeEnvironment.getApplication(), new HashMap<>(),
                "echo", false, "POST"), "/text"));
        // With the server stopped the connection fails, and the listener still receives the flag,
        // with null.
        server.stop(0);
        assertNull(run(new ServiceHandlerAsync(listener, RuntimeEnvironment.getApplication(), new HashMap<>(),
                "echo", false, "POST"), "/echo"));
    }
}
