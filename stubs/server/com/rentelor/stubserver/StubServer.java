/*
 * Stand-in for the app's own server (AppSetting.BASE_URL names a host that can't be reached here): a small HTTP server on
 * this machine, holding its data in memory (seeded from stubs/server/seed/*.json) and answering each endpoint the app calls
 * from that data and the request. Each *Routes class registers the endpoints of one part of the app.
 * Run alone: java -cp <test class path> com.rentelor.stubserver.StubServer [port]
 */
package com.rentelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** Seed files under stubs/server/seed/, merged into one data tree. */
    static final String[] SEEDS = {"drivers.json", "earnings.json", "wallet.json", "vehicles.json", "rides.json"};

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StubServer shared;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    public JsonObject data;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        reset();
        AuthRoutes.register(this);
        ChatRoutes.register(this);
        EarningsRoutes.register(this);
        WalletRoutes.register(this);
        VehicleRoutes.register(this);
        RideRoutes.register(this);
        PubNubRoutes.register(this);
        MapsRoutes.register(this);
        http.start();
    }

    /** One server for the whole test run. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = new StubServer(0);
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        data = new JsonObject();
        for (String seed : SEEDS) {
            InputStream in = StubServer.class.getResourceAsStream("/seed/" + seed);
            JsonObject part = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) data.add(e.getKey(), e.getValue());
        }
    }

    /** path may hold {name} segments, read back with Request.path(name). */
    public void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, path.replaceAll("^/", "").split("/"), handler});
    }

    /** The array data[name], made when missing. */
    public JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The row of data[name] whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : table(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) return row;
        }
        return null;
    }

    public int nextId(String name) {
        int max = 0;
        for (JsonElement e : table(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(this, exchange);
            response = dispatch(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, "Server error: " + e);
        }
        byte[] body = response.body;
        exchange.getResponseHeaders().add("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Response dispatch(Request request) throws Exception {
        String[] parts = request.path.replaceAll("^/+", "").split("/");
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(request.method) || pattern.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{")) params.put(pattern[i].replaceAll("[{}]", ""), parts[i]);
                else match = pattern[i].equals(parts[i]);
            }
            if (match) {
                request.pathParams.putAll(params);
                synchronized (this) {
                    return ((Handler) route[2]).handle(request);
                }
            }
        }
        return Response.error(404, "Not found: " + request.method + " " + request.path);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Server stand-in at " + server.url());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
