// Stand-in for the app's API server: a JDK HttpServer that serves the calls of UdemyAPI.UdemyAPIClient
// and UdemyAPI20.UdemyAPI20Client from in-memory data read from a JSON file (see stubs/api-data.json).
// Run: ApiServer DATA_FILE [PORT]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer implements HttpHandler {
    /** Bearer token to user id. */
    public Map<String, Long> users = new HashMap<>();
    public List<Long> fraudUsers = new ArrayList<>();
    public List<Long> enrolled = new ArrayList<>();
    public List<Long> archived = new ArrayList<>();
    /** Course id to course. */
    public Map<String, JsonObject> courses = new HashMap<>();
    public String country;
    /** Each request as "METHOD URI visit-token visitor-token body". */
    public final transient List<String> log = new CopyOnWriteArrayList<>();
    private final transient Set<String> paidTokens = ConcurrentHashMap.newKeySet();
    private transient int visits;
    private transient HttpServer http;

    public static void main(String[] args) throws IOException {
        ApiServer server = read(args[0]);
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API server stand-in at " + server.url());
    }

    public static ApiServer read(String file) throws IOException {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, ApiServer.class);
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A test's own call: the store has been paid for this payment token. */
    public void markPaid(String paymentToken) {
        paidTokens.add(paymentToken);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String visitor = exchange.getRequestHeaders().getFirst("X-Visitor-Token");
        log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getRequestHeaders().getFirst("X-Visit-Token") + " " + visitor + " " + body);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long user = auth == null ? null : users.get(auth.replace("Bearer ", ""));
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        int status = 200;
        Object answer = null;
        if (user == null && (path.startsWith("/users/me") || path.endsWith("/enroll"))) {
            status = 405;
        } else if (path.equals("/users/me")) {
            answer = Map.of("id", user);
        } else if (path.startsWith("/users/me/")) {
            answer = page(parts[3].equals("archived-courses") ? archived : enrolled, query);
        } else if (path.startsWith("/fraud-users/")) {
            Long id = Long.valueOf(parts[2]);
            status = fraudUsers.contains(id) ? 200 : 404;
            answer = Map.of("id", id);
        } else if (path.equals("/visits")) {
            answer = Map.of("hash", "visit-" + ++visits, "visitor", Map.of("hash", visitor != null ? visitor : "visitor-" + visits),
                    "country", Map.of("id", country));
        } else if (path.startsWith("/devices/")) {
            System.out.println("device payload " + parts[2] + ": " + body);
        } else if (parts.length < 3 || !parts[1].equals("courses") || !courses.containsKey(parts[2])) {
            status = 404;
        } else if (path.endsWith("/enroll")) {
            status = paidTokens.contains(params(body).get("payment_token")) ? 200 : 402;
            if (status == 200 && !enrolled.contains(Long.valueOf(parts[2]))) {
                enrolled.add(Long.valueOf(parts[2]));
            }
            answer = courses.get(parts[2]);
        } else {
            answer = courses.get(parts[2]);
        }
        byte[] out = status == 200 && answer != null ? new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Map<String, Object> page(List<Long> ids, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("page_size", "50"));
        int from = Math.min(ids.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * size);
        List<JsonObject> results = new ArrayList<>();
        for (Long id : ids.subList(from, Math.min(ids.size(), from + size))) {
            results.add(courses.get(String.valueOf(id)));
        }
        return Map.of("count", ids.size(), "results", results);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }
}
