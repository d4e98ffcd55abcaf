/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 that
 * keeps JSON collections loaded from a seed and serves each endpoint the app calls by its meaning.
 * Every answer uses the one envelope {"success","errorCode","errorMsg","data"}.
 */
package com.galmetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

    /** One endpoint: takes the request's fields, answers the envelope's data (null allowed). */
    public interface Endpoint {
        Object handle(JsonObject request) throws Exception;
    }

    /** Thrown by an endpoint for an answer with success false. */
    public static class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port, JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        IndexEndpoints.register(this);
        CourseEndpoints.register(this);
        FaceFrameEndpoints.register(this);
        LinkEndpoints.register(this);
        LiveEndpoints.register(this);
        KnowledgeEndpoints.register(this);
        LogoutEndpoints.register(this);
        MineEndpoints.register(this);
        UserEndpoints.register(this);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0: any free port) with the collections of a JSON seed text. */
    public static StubServer start(int port, String seedJson) throws IOException {
        return new StubServer(port, JsonParser.parseString(seedJson).getAsJsonObject());
    }

    public static StubServer startWithFile(int port, String seedFile) throws IOException {
        return start(port, new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves the paths under a prefix with a raw handler (files), outside the envelope. */
    public void context(String prefix, HttpHandler handler) {
        http.createContext("/" + prefix, handler);
    }

    /** A collection of records, made empty when the seed has none. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** A single value of the seed (null when absent). */
    public synchronized JsonElement setting(String name) {
        JsonElement e = db.get(name);
        return e == null || e.isJsonNull() ? null : e;
    }

    public synchronized void setSetting(String name, JsonElement value) {
        db.add(name, value);
    }

    /** The records of a collection that the test accepts, in order. */
    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (e.isJsonObject() && test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The bodies received on a path, oldest first, as JSON texts. */
    public List<JsonObject> received(String path) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (received) {
            for (String[] r : received) if (r[0].equals(path)) out.add(JsonParser.parseString(r[1]).getAsJsonObject());
        }
        return out;
    }

    /** The string value of a field, "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number field; 0 when it is missing, null or "". */
    public static long num(JsonObject o, String field) {
        return str(o, field).isEmpty() ? 0 : o.get(field).getAsLong();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        JsonObject request = readRequest(exchange);
        received.add(new String[]{path, request.toString()});
        JsonObject envelope = new JsonObject();
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        if (endpoint == null) {
            status = 404;
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", "404");
            envelope.addProperty("errorMsg", "no endpoint " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = endpoint.handle(request);
                }
                envelope.addProperty("success", true);
                envelope.add("errorCode", JsonNull.INSTANCE);
                envelope.add("errorMsg", JsonNull.INSTANCE);
                envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
            } catch (Failure f) {
                envelope.addProperty("success", false);
                envelope.addProperty("errorCode", f.code);
                envelope.addProperty("errorMsg", f.getMessage());
            } catch (Exception e) {
                envelope.addProperty("success", false);
                envelope.addProperty("errorCode", "500");
                envelope.addProperty("errorMsg", String.valueOf(e.getMessage()));
            }
        }
        byte[] bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's fields: a JSON body, or form fields, plus the query's parameters. */
    private static JsonObject readRequest(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject fields = new JsonObject();
        if (body.startsWith("{")) {
            fields = JsonParser.parseString(body).getAsJsonObject();
        } else {
            addForm(fields, body);
        }
        addForm(fields, exchange.getRequestURI().getRawQuery());
        return fields;
    }

    private static void addForm(JsonObject fields, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.addProperty(key, value);
        }
    }
}
