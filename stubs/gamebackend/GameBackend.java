// Stand-in for the game's backend behind WebService's URLs and PlayGroundActivity's scores URL, a
// game server that can't be had here. It runs on the JDK's own HTTP server, keeps its users in
// memory and answers JSON worked out from what was posted. The app reaches it through the
// backend.url setting of ConnectAsynchronously.
// Alone: java -cp target/classes gamebackend.GameBackend [port, 8080] [daily allowance in seconds, 3600]
package gamebackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves register, login and score requests over HTTP from a per-instance list of users, choosing
 * the handler by the path's ending once trailing slashes are stripped. The query string and the
 * form body are merged into one map, and the body's value wins when a name appears in both.
 * Handlers run under the instance lock, so only one request at a time reads or changes the user
 * list. Every reply has status 200 and is JSON whose "type" is "success" or "error". balance_time
 * is the daily allowance minus the seconds recorded, floored at zero: 3600 minus 4000 gives 0.
 * User ids count up from 1 in registration order.
 */
public class GameBackend {

    private static class User {
        String id, identity, email, password, firstName, lastName;
        long todaysTime;
    }

    private final HttpServer server;
    private final long playingPeriod;
    private final List<User> users = new ArrayList<>();

    /**
     * Starts serving on 127.0.0.1 at once; port 0 picks a free port. playingPeriod is each user's
     * daily allowance in seconds.
     */
    public GameBackend(int port, long playingPeriod) throws IOException {
        this.playingPeriod = playingPeriod;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameBackend backend = new GameBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Long.parseLong(args[1]) : 3600);
        System.out.println("Game backend at " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        String reply;
        synchronized (this) {
            if (path.endsWith("auth/register")) {
                reply = register(form);
            } else if (path.endsWith("auth/login")) {
                reply = login(form);
            } else if (path.endsWith("scores/add")) {
                reply = addScore(form);
            } else {
                reply = error("Unknown request " + path);
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String register(Map<String, String> form) {
        String identity = form.getOrDefault("identity", "");
        String email = form.getOrDefault("email", "");
        if (identity.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
            return error("Username and password are required.");
        }
        for (User user : users) {
            if (user.identity.equalsIgnoreCase(identity) || user.email.equalsIgnoreCase(email)) {
                return error("The username or email is already taken.");
            }
        }
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.identity = identity;
        user.email = email;
        user.password = form.get("password");
        user.firstName = form.getOrDefault("first_name", "");
        user.lastName = form.getOrDefault("last_name", "");
        users.add(user);
        return json("type", "success", "message", "Account created for " + identity + ".", "user_id", user.id);
    }

    private String login(Map<String, String> form) {
        String identity = form.getOrDefault("identity", "");
        for (User user : users) {
            if ((user.identity.equalsIgnoreCase(identity) || user.email.equalsIgnoreCase(identity))
                    && user.password.equals(form.get("password"))) {
                return json("type", "success", "message", "Welcome back, " + user.firstName + ".",
                        "user_id", user.id, "fname", user.firstName, "lname", user.lastName,
                        "todays_time", user.todaysTime, "playing_period", playingPeriod,
                        "balance_time", balance(user));
            }
        }
        return error("Invalid username or password.");
    }

    private String addScore(Map<String, String> form) {
        for (User user : users) {
            if (user.id.equals(form.get("user_id"))) {
                long spent;
                try {
                    spent = Long.parseLong(form.getOrDefault("time_spend", ""));
                } catch (NumberFormatException e) {
                    return error("time_spend must be a number of seconds.");
                }
                user.todaysTime += spent;
                return json("type", "success", "message", "Played " + spent + " s; " + balance(user) + " s left today.",
                        "todays_time", user.todaysTime, "playing_period", playingPeriod,
                        "balance_time", balance(user));
            }
        }
        return error("Unknown user.");
    }

    private long balance(User user) {
        return Math.max(0, playingPeriod - user.todaysTime);
    }

    private static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String error(String message) {
        return json("type", "error", "message", message);
    }

    /**
     * Builds a JSON object from name, value pairs; numbers stay bare and everything else is quoted.
     */
    private static String json(Object... pairs) {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            builder.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':')
                    .append(pairs[i + 1] instanceof Number ? pairs[i + 1] : quote(pairs[i + 1]));
        }
        return builder.append('}').toString();
    }

    private static String quote(Object value) {
        return '"' + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
