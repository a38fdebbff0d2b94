/*
 * The backend replacement: one small HTTP server for the app's API. It keeps what it holds in memory,
 * seeded from seed.json beside it (accounts with their roles and interest worlds, other roles, ranking
 * rows; uploaded rides; live rooms with their comments and uploaded files), and answers from that as
 * {"code": 200, "message": ..., "data": ...}.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.varicom.server.BackendServer
 */
package com.varicom.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class BackendServer {

    private static final int PAGE_SIZE = 20;
    /** Suffix of the name under which a multipart file's bytes are kept, one char a byte (ISO-8859-1). */
    private static final String RAW = ":bytes";

    private final HttpServer http;
    private final JsonObject data;
    /** token -> uid of the signed-in account */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** uploaded rides: their fields, and the track file's text under "file" */
    private final List<JsonObject> rides = new ArrayList<>();
    /** live rooms by number: their fields and "comments" */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    /** each live room's uploaded files (segments, playlist, cover) by name */
    private final Map<String, Map<String, byte[]>> roomFiles = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at the port, or at a free port for 0. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Backend replacement at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> getRides() {
        return new ArrayList<>(rides);
    }

    /** A copy of the live room, or null. */
    public synchronized JsonObject getRoom(String roomNo) {
        return rooms.containsKey(roomNo) ? rooms.get(roomNo).deepCopy() : null;
    }

    /** The bytes of a file uploaded to the live room, or null. */
    public synchronized byte[] getRoomFile(String roomNo, String name) {
        return roomFiles.containsKey(roomNo) ? roomFiles.get(roomNo).get(name) : null;
    }

    /** Ends every signed-in session, as the real server does when tokens expire. */
    public void expireSessions() {
        sessions.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> params = readParams(exchange);
            answer = ok(dispatch(exchange.getRequestURI().getPath().substring(1), params));
        } catch (ApiError e) {
            answer = new JsonObject();
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement dispatch(String path, Map<String, String> params) {
        switch (path) {
            case "account/signin":
                return signIn(params.get("account"));
            case "runing/hof":
                requireSession(params);
                return hallOfFame(Long.parseLong(params.get("iid")), Integer.parseInt(params.get("type")));
            case "ride/data/upload":
                requireSession(params);
                return storeRide(params);
            case "live/room/create":
                return createRoom(requireSession(params), params);
            case "live/room/end":
                requireSession(params);
                liveRoom(params.get("roomNo")).addProperty("live", false);
                return new JsonPrimitive(params.get("roomNo"));
            case "live/upload":
                requireSession(params);
                liveRoom(params.get("roomNo"));
                roomFiles.get(params.get("roomNo")).put(params.get("name"),
                        params.get("file" + RAW).getBytes(StandardCharsets.ISO_8859_1));
                return new JsonPrimitive(params.get("name"));
            case "live/comment/list":
                requireSession(params);
                return liveRoom(params.get("roomNo")).get("comments");
            case "live/comment/add":
                requireSession(params);
                return addComment(params);
            default:
                throw new ApiError(404, "unknown path " + path);
        }
    }

    private JsonElement signIn(String account) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("account").getAsString().equals(account)) {
                long uid = known.get("uid").getAsLong();
                String token = UUID.randomUUID().toString();
                sessions.put(token, uid);
                JsonObject session = new JsonObject();
                session.addProperty("token", token);
                session.addProperty("uid", uid);
                JsonArray roles = new JsonArray();
                for (JsonElement role : data.getAsJsonArray("roles")) {
                    if (role.getAsJsonObject().get("uid").getAsLong() == uid) {
                        roles.add(withInterest(role.getAsJsonObject()));
                    }
                }
                session.add("roles", roles);
                return session;
            }
        }
        throw new ApiError(403, "账号不存在");
    }

    private long requireSession(Map<String, String> params) {
        Long uid = params.get("token") == null ? null : sessions.get(params.get("token"));
        if (uid == null) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return uid;
    }

    /** The interest world's roles ranked by distance, one page of PAGE_SIZE rows. */
    private JsonElement hallOfFame(long interestId, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("hof")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("interestId").getAsLong() == interestId) {
                JsonObject entry = new JsonObject();
                entry.addProperty("roleId", row.get("roleId").getAsLong());
                entry.addProperty("nickname", role(row.get("roleId").getAsLong()).get("nickname").getAsString());
                entry.addProperty("distance", row.get("distance").getAsDouble());
                rows.add(entry);
            }
        }
        rows.sort((a, b) -> Double.compare(b.get("distance").getAsDouble(), a.get("distance").getAsDouble()));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            rows.get(i).addProperty("rank", i + 1);
            answer.add(rows.get(i));
        }
        return answer;
    }

    private JsonElement storeRide(Map<String, String> params) {
        JsonObject ride = new JsonObject();
        params.forEach(ride::addProperty);
        ride.addProperty("id", rides.size() + 1);
        rides.add(ride);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", rides.size());
        return answer;
    }

    private JsonElement createRoom(long uid, Map<String, String> params) {
        String roomNo = "live-" + (rooms.size() + 1);
        JsonObject room = new JsonObject();
        params.forEach(room::addProperty);
        room.remove("token");
        room.addProperty("roomNo", roomNo);
        room.addProperty("uid", uid);
        room.addProperty("live", true);
        room.add("comments", new JsonArray());
        rooms.put(roomNo, room);
        roomFiles.put(roomNo, new HashMap<>());
        return new JsonPrimitive(roomNo);
    }

    private JsonObject liveRoom(String roomNo) {
        if (!rooms.containsKey(roomNo)) {
            throw new ApiError(404, "直播间不存在");
        }
        return rooms.get(roomNo);
    }

    private JsonElement addComment(Map<String, String> params) {
        JsonArray comments = liveRoom(params.get("roomNo")).getAsJsonArray("comments");
        long rid = Long.parseLong(params.get("rid"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", comments.size() + 1);
        comment.addProperty("rid", rid);
        comment.addProperty("nickname", role(rid).get("nickname").getAsString());
        comment.addProperty("content", params.get("content"));
        comments.add(comment);
        return comment;
    }

    private JsonObject role(long id) {
        for (JsonElement role : data.getAsJsonArray("roles")) {
            if (role.getAsJsonObject().get("id").getAsLong() == id) {
                return role.getAsJsonObject();
            }
        }
        throw new ApiError(404, "角色不存在");
    }

    private JsonObject withInterest(JsonObject role) {
        JsonObject copy = role.deepCopy();
        for (JsonElement interest : data.getAsJsonArray("interests")) {
            if (interest.getAsJsonObject().get("interestId").equals(role.get("interestId"))) {
                copy.add("interest", interest);
            }
        }
        return copy;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "ok");
        answer.add("data", payload);
        return answer;
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeInto(params, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        InputStream in = exchange.getRequestBody();
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readParts(params, body.toString("ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9));
        } else {
            decodeInto(params, body.toString("UTF-8"));
        }
        return params;
    }

    /** Multipart fields and files, each by its name; a file's bytes are kept as text, and as bytes under name + RAW. */
    private static void readParts(Map<String, String> params, String body, String boundary) throws IOException {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            params.put(name, new String(value.getBytes("ISO-8859-1"), StandardCharsets.UTF_8));
            if (part.substring(0, headerEnd).contains("filename=\"")) {
                params.put(name + RAW, value);
            }
        }
    }

    private static void decodeInto(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** An answer with a code other than 200. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
