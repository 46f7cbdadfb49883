// Stand-in for the app's back end (it can't be had here): a small in-memory HTTP server on
// 127.0.0.1 that answers the L00bangService2 paths the jobs call, in the app's BaseResponse shape.
package com.calneto.linglingbang.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** An error the app reads as a failed BaseResponse (ServerException → ApiException). */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: path parameters, query and form fields, JSON body and the token header. */
    public static class Request {
        public final String method;
        public final Map<String, String> params = new HashMap<String, String>();
        public final List<String> pathParams = new ArrayList<String>();
        public JsonElement body;
        /** Files of a multipart/form-data body, by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public String token;
        /** The request's headers (quick login and getNearByUsers send the position in them). */
        public com.sun.net.httpserver.Headers headers;

        Request(String method) {
            this.method = method;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String path(int index) {
            return pathParams.get(index);
        }

        public long getLong(String name, long fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
        }

        /** The page of the items that pageNo and pageSize ask for (all of them when the size is 0). */
        public List<JsonObject> page(Iterable<? extends JsonElement> all, long defaultSize) {
            long size = getLong("pageSize", defaultSize);
            long from = (Math.max(getLong("pageNo", 1), 1) - 1) * size;
            List<JsonObject> page = new ArrayList<JsonObject>();
            long index = 0;
            for (JsonElement item : all) {
                if (size <= 0 || index >= from && index < from + size) {
                    page.add(item.getAsJsonObject());
                }
                index++;
            }
            return page;
        }
    }

    /** An answer sent as it is, outside the BaseResponse shape (uploads, files). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public interface Handler {
        Object handle(Request request);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    /** A deep copy, to answer with or change without touching what the store keeps. */
    public static JsonObject copy(JsonObject object) {
        return GSON.fromJson(object, JsonObject.class);
    }
    public final Db db;
    /** Files the server serves under files/{name}: uploads, and what a test or seed puts there. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The address the server answers on, once started. */
    public String baseUrl;
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;

    public StubServer(Db db) {
        this.db = db;
        Routes.install(this);
    }

    /** The user the request's token belongs to; "not logged in" as the app's back end says it otherwise. */
    public JsonObject currentUser(Request request) {
        JsonObject user = request.token == null ? null : db.find("users", "token", request.token);
        if (user == null) {
            throw new ApiError(40040, "请先登录");
        }
        return user;
    }

    /** path may hold {name} parts, which reach the handler as pathParams in order. */
    public void route(String method, String path, Handler handler) {
        String regex = path.replaceAll("\\{[^/]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile("/" + regex), handler));
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod());
        request.token = exchange.getRequestHeaders().getFirst("token");
        request.headers = exchange.getRequestHeaders();
        parseFields(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseFields(text, request.params);
        } else if (type != null && type.startsWith("application/json") && !text.isEmpty()) {
            request.body = new JsonParser().parse(text);
        }
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(request.method) && matcher.matches()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.pathParams.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
                }
                JsonObject envelope = new JsonObject();
                try {
                    Object data;
                    synchronized (db) {
                        data = route.handler.handle(request);
                    }
                    if (data instanceof Raw) {
                        exchange.getResponseHeaders().set("Content-Type", ((Raw) data).type);
                        exchange.sendResponseHeaders(200, ((Raw) data).bytes.length);
                        exchange.getResponseBody().write(((Raw) data).bytes);
                        exchange.close();
                        return;
                    }
                    envelope.addProperty("result", true);
                    envelope.add("data", GSON.toJsonTree(data));
                } catch (ApiError e) {
                    envelope.addProperty("result", false);
                    envelope.addProperty("errorCode", e.code);
                    envelope.addProperty("errorMessage", e.getMessage());
                }
                envelope.addProperty("systemTimeMillis", System.currentTimeMillis());
                envelope.addProperty("systemDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                send(exchange, 200, GSON.toJson(envelope));
                return;
            }
        }
        System.err.println("stub server: no route for " + request.method + " " + path);
        send(exchange, 404, "{}");
    }

    private static void parseFields(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Splits a multipart body on its boundary; file parts go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = latin.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = latin.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = latin.indexOf("\r\n\r\n", headersStart);
            String headers = latin.substring(headersStart, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    request.files.put(name.group(1), content);
                } else {
                    request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** In-memory data: named collections of JSON objects; ids are assigned here. */
    public static class Db {
        private final Map<String, JsonArray> collections = new LinkedHashMap<String, JsonArray>();
        private long nextId = 1000;

        /** Seeds the collections from JSON objects of arrays, e.g. {"ads": [...], "users": [...]}. */
        public static Db load(File... seeds) throws IOException {
            Db db = new Db();
            for (File seed : seeds) {
                Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
                JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
                reader.close();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    db.all(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                }
            }
            return db;
        }

        /** Every seed file of a folder, in name order. */
        public static Db loadFolder(File folder) throws IOException {
            File[] files = folder.listFiles();
            Arrays.sort(files);
            return load(files);
        }

        public JsonArray all(String name) {
            JsonArray list = collections.get(name);
            if (list == null) {
                list = new JsonArray();
                collections.put(name, list);
            }
            return list;
        }

        public List<JsonObject> where(String name, String field, String value) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement element : all(name)) {
                JsonObject object = element.getAsJsonObject();
                if (object.has(field) && !object.get(field).isJsonNull() && object.get(field).getAsString().equals(value)) {
                    found.add(object);
                }
            }
            return found;
        }

        public JsonObject find(String name, String field, String value) {
            List<JsonObject> found = where(name, field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Stores object under a new id in idField and returns it. */
        public JsonObject insert(String name, String idField, JsonObject object) {
            object.addProperty(idField, String.valueOf(nextId++));
            all(name).add(object);
            return object;
        }
    }
}
