// Stand-in for the game's server (not rebuilt): one loopback HTTP server that answers from the
// request. /login/ is the login check (rc 0 when uid and sid are given, else rc 1), /make/order the
// order (rc "0" with content.amount = cpmoney and a new content.oid when uid, productId and cpmoney
// are given, else rc "1"), /bi the BI events and /crash the crash reports (200). Every request is
// kept for reading.
package com.veltelix.host;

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
import java.util.UUID;

import org.json.JSONObject;

public class GameServer {
    /** One request: its path and its query and form fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The requests so far to paths starting with prefix, oldest first. */
    public synchronized List<Request> requests(String prefix) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(prefix)) {
                found.add(request);
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        synchronized (this) {
            requests.add(new Request(path, params));
        }
        String body = "";
        try {
            if (path.startsWith("/login")) {
                body = new JSONObject().put("rc", given(params, "uid", "sid") ? 0 : 1).toString();
            } else if (path.startsWith("/make/order")) {
                JSONObject answer = new JSONObject();
                if (given(params, "uid", "productId", "cpmoney")) {
                    answer.put("rc", "0").put("content", new JSONObject()
                            .put("amount", params.get("cpmoney"))
                            .put("oid", UUID.randomUUID().toString().replace("-", "")));
                } else {
                    answer.put("rc", "1");
                }
                body = answer.toString();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean given(Map<String, String> params, String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
