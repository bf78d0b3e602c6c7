/*
 * Sends HTTP requests and returns the reply body as UTF-8 text. The public entry points build a
 * parameter string with encode and pass it to request. request may redirect the call through the
 * backend.url property, writes any body, then reads the whole reply. GET puts the parameters in
 * the URL, other methods send them as a form body, and the JSONObject overload posts JSON.
 */
package com.velnobex.tictactoe.Helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking HTTP calls made from ServiceHandlerAsync's worker thread. Each returns the reply's body.
 * When the system property backend.url is set, for example http://127.0.0.1:8080, every request
 * goes to that address with its own URL's path and query.
 */
public class ConnectAsynchronously {

    public static String connectAsynchronously(String url, Map<String, String> params, String method) throws IOException {
        String query = encode(params);
        if ("GET".equals(method)) {
            // With an empty map no "?" is added, so the URL goes out unchanged; {name=Ann Lee}
            // gives url?name=Ann+Lee.
            return request(query.length() == 0 ? url : url + "?" + query, "GET", null, null);
        }
        // The encoded string is sent as the body even when it is empty, so a POST with no
        // parameters still writes a zero-length body.
        return request(url, method, query, "application/x-www-form-urlencoded");
    }

    public static String connectAsyncInGenric(String url, Map<String, Object> params) throws IOException {
        return request(url, "POST", encode(params), "application/x-www-form-urlencoded");
    }

    public static String connectAsynchronously(String url, JSONObject params) throws IOException {
        return request(url, "POST", params.toString(), "application/json");
    }

    /**
     * Joins key=value pairs with & and escapes both sides, so a space becomes + and an & inside a
     * value becomes %26. Values go through String.valueOf, so a null value is sent as the text
     * null. Pairs follow the map's iteration order.
     */
    private static String encode(Map<String, ?> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }

    private static String request(String url, String method, String body, String contentType) throws IOException {
        String backend = System.getProperty("backend.url");
        if (backend != null && backend.length() > 0) {
            url = backend + new URL(url).getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Replies of 400 and above are read from the error stream, so their body is returned
            // rather than thrown. If that stream is null the loop reads nothing and the result is
            // an empty string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released before the
            // IOException reaches the caller.
            connection.disconnect();
        }
    }
}
