/*
 * The backend replacement: one small HTTP server for the app's API. It keeps what it holds in memory,
 * seeded from seed.json beside it (accounts with their roles and interest worlds, other roles, ranking
 * rows, clubs, feeds, articles, files; then uploaded rides, files and published feeds; live rooms with
 * their comments and uploaded files; what the main screen syncs at start; articles' comments, favourites
 * and read records), and answers from that as
 * {"code": 200, "message": ..., "data": ...}. Its message server takes chat messages, gives each an id and
 * time, and hands them to the other members of the channel when their account asks ("msg/fetch").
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
    private static final int LIST_PAGE_SIZE = 10;

    private final HttpServer http;
    private JsonObject data;
    /** token -> uid of the signed-in account */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** uploaded rides: their fields, and the track file's text under "file" */
    private final List<JsonObject> rides = new ArrayList<>();
    /** uploaded files by their path below the base URL */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** published feeds, newest last */
    private final List<JsonObject> feeds = new ArrayList<>();
    /** comments and cheers of all feeds, oldest first */
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> cheers = new ArrayList<>();
    private long lastCommentId = 6000;
    /** live rooms by number: their fields and "comments" */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    /** each live room's uploaded files (segments, playlist, cover) by name */
    private final Map<String, Map<String, byte[]>> roomFiles = new HashMap<>();
    /** chat messages as sent, with their id and date, oldest first */
    private final List<JsonObject> messages = new ArrayList<>();
    /** uid -> the messages for the account's roles that it has not fetched yet */
    private final Map<Long, List<JsonObject>> inbox = new HashMap<>();
    /** the roles' favourites */
    private final List<JsonObject> collects = new ArrayList<>();
    /** what the main screen sent at start (add-friend, date sync, position, phone contacts, own data, chosen roles), by path */
    private final Map<String, List<JsonObject>> kept = new HashMap<>();
    /** comments on articles and notes, oldest first */
    private final List<JsonObject> articleComments = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        reset();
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

    /** Forgets everything it was sent and holds the seed data again. */
    public synchronized void reset() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        sessions.clear();
        rides.clear();
        files.clear();
        feeds.clear();
        comments.clear();
        cheers.clear();
        rooms.clear();
        roomFiles.clear();
        lastCommentId = 6000;
        messages.clear();
        inbox.clear();
        collects.clear();
        kept.clear();
        articleComments.clear();
        data.getAsJsonObject("files").entrySet().forEach(file ->
                files.put("files/" + file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        data.getAsJsonArray("feeds").forEach(feed -> feeds.add(feed.getAsJsonObject()));
        data.getAsJsonArray("comments").forEach(comment -> comments.add(comment.getAsJsonObject()));
        data.getAsJsonArray("cheers").forEach(cheer -> cheers.add(cheer.getAsJsonObject()));
        data.getAsJsonArray("articleComments").forEach(comment -> articleComments.add(comment.getAsJsonObject()));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized List<JsonObject> getRides() {
        return new ArrayList<>(rides);
    }

    public synchronized List<JsonObject> getFeeds() {
        return new ArrayList<>(feeds);
    }

    public synchronized List<JsonObject> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized List<JsonObject> getCollects() {
        return new ArrayList<>(collects);
    }

    /** An uploaded file's bytes by its address, or null. */
    public byte[] getFile(String url) {
        return files.get(url.substring(getBaseUrl().length()));
    }

    /** A copy of the live room, or null. */
    public synchronized JsonObject getRoom(String roomNo) {
        return rooms.containsKey(roomNo) ? rooms.get(roomNo).deepCopy() : null;
    }

    /** The bytes of a file uploaded to the live room, or null. */
    public synchronized byte[] getRoomFile(String roomNo, String name) {
        return roomFiles.containsKey(roomNo) ? roomFiles.get(roomNo).get(name) : null;
    }

    /** What was sent to the path (without the token), oldest first. */
    public synchronized List<JsonObject> getKept(String path) {
        return new ArrayList<>(kept.getOrDefault(path, new ArrayList<>()));
    }

    /** Ends every signed-in session, as the real server does when tokens expire. */
    public void expireSessions() {
        sessions.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/")) {
            byte[] file = files.get(path);
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
        if (path.startsWith("views/article_") || path.equals("app/page")) {
            send(exchange, "text/html", articlePage(path.equals("app/page")
                    ? readParams(exchange).get("aid") : path.split("_")[1]));
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> params = readParams(exchange);
            answer = ok(dispatch(path, params));
        } catch (RuntimeException e) {
            ApiError error = e instanceof ApiError ? (ApiError) e : new ApiError(400, "参数缺失或有误");
            answer = new JsonObject();
            answer.addProperty("code", error.code);
            answer.addProperty("message", error.getMessage());
        }
        send(exchange, "application/json", answer.toString());
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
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
            case "upload/file":
                requireSession(params);
                return storeFile(params.get("file"));
            case "feed/publish/text":
                return publish(requireSession(params), 1, params);
            case "feed/publish/image":
                return publish(requireSession(params), 2, params);
            case "feed/publish/video":
                return publish(requireSession(params), 3, params);
            case "feed/repost":
                return publish(requireSession(params), 5, params);
            case "feed/publish/news":
                return publish(requireSession(params), 6, params);
            case "feed/publish/rolenews":
                return publish(requireSession(params), 7, params);
            case "feed/publish/card":
                return publish(requireSession(params), 8, params);
            case "feed/detail":
                return feedView(requireSession(params), feed(Long.parseLong(params.get("feedId"))));
            case "feed/comment/list":
                requireSession(params);
                return page(ofFeed(comments, params), params);
            case "feed/cheer/list":
                requireSession(params);
                return page(ofFeed(cheers, params), params);
            case "feed/forward/list":
                requireSession(params);
                return page(forwards(Long.parseLong(params.get("feedId"))), params);
            case "feed/cheer":
                return cheer(requireSession(params), Long.parseLong(params.get("feedId")), true);
            case "feed/cheer/cancel":
                return cheer(requireSession(params), Long.parseLong(params.get("feedId")), false);
            case "feed/comment/add":
                return comment(requireSession(params), params);
            case "feed/comment/delete":
                return deleteComment(requireSession(params), params);
            case "contact/list":
                return contacts(requireSession(params));
            case "club/mine":
                requireSession(params);
                return clubs(Long.parseLong(params.get("rid")));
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
                        bytes(params.get("file")));
                return new JsonPrimitive(params.get("name"));
            case "live/comment/list":
                requireSession(params);
                return liveRoom(params.get("roomNo")).get("comments");
            case "live/comment/add":
                requireSession(params);
                return addComment(params);
            case "msg/send":
                return sendMessage(params);
            case "msg/fetch":
                return fetchMessages(requireSession(params));
            case "collect/add":
                requireSession(params);
                return collect(params);
            case "collect/list":
                requireSession(params);
                return collects(Long.parseLong(params.get("roleId")));
            case "friend/add":
            case "friend/request":
            case "date/sync":
            case "gps/upload":
            case "phone/upload":
            case "role/auto/select":
                return keep(path, requireSession(params), params);
            case "hls/self/data":
                keep(path, requireSession(params), params);
                return ownRole(requireSession(params), null);
            case "interest/detail":
                requireSession(params);
                return interest(params.get("interestId"));
            case "role/recommend":
                return recommended(requireSession(params), params.get("interestId"));
            case "feed/list":
                requireSession(params);
                return page(feedsOf(params.get("interestId")), params);
            case "article/list":
                requireSession(params);
                return articles(params);
            case "role/profile":
                requireSession(params);
                return profile(ownRole(requireSession(params), null), params.get("roleId") == null
                        ? byName(params.get("nickname")) : role(Long.parseLong(params.get("roleId"))));
            case "role/follow":
            case "role/unfollow":
                JsonArray pair = pair(ownRole(requireSession(params), null), role(Long.parseLong(params.get("roleId"))));
                data.getAsJsonArray("follows").remove(pair);
                if (path.equals("role/follow")) {
                    data.getAsJsonArray("follows").add(pair);
                }
                return pair;
            case "role/background":
                ownRole(requireSession(params), null).addProperty("backgroundImgPath", params.get("url"));
                return new JsonObject();
            case "cloud/document/info":
            case "cloud/file/count":
                requireSession(params);
                long owner = Long.parseLong(params.getOrDefault("targetRid", params.get("roleId")));
                JsonObject count = new JsonObject();
                count.addProperty("imageCount", sentBy(owner, 2));
                count.addProperty("videoCount", sentBy(owner, 3));
                return count;
            case "article/comment/add":
                return articleComment(requireSession(params), params);
            case "article/comment/list":
                requireSession(params);
                return ofObject(articleComments, params.get("objectId"));
            case "article/related":
                requireSession(params);
                return related(params);
            case "favorite/add":
            case "article/read":
                keep(path, requireSession(params), params);
                if (path.equals("favorite/add")) {
                    collect(params);
                }
                return new JsonPrimitive(getKept(path).size());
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
        ride.addProperty("file", new String(bytes(params.get("file")), StandardCharsets.UTF_8));
        ride.addProperty("id", rides.size() + 1);
        rides.add(ride);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", rides.size());
        return answer;
    }

    private JsonElement storeFile(String file) {
        String path = "files/" + (files.size() + 1);
        files.put(path, bytes(file));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", getBaseUrl() + path);
        return answer;
    }

    /**
     * A post by the role it belongs to (or the account's first role), with its content made from the
     * fields as the app reads it back for the type.
     */
    private JsonElement publish(long uid, int type, Map<String, String> params) {
        JsonObject sender = ownRole(uid, params.get("belongId"));
        JsonObject content = new JsonObject();
        content.addProperty("text", params.get("text"));
        switch (type) {
            case 2:
                content.add("images", JsonParser.parseString(params.get("images")));
                break;
            case 3:
                content.addProperty("videoUrl", params.get("videoUrl"));
                content.addProperty("videoImage", params.get("videoImage"));
                content.addProperty("duration", Integer.parseInt(params.get("duration")));
                break;
            case 5:
                JsonObject original = feed(Long.parseLong(params.get("feedId")));
                original.addProperty("forwardNum", original.get("forwardNum").getAsInt() + 1);
                content.add("feed", original.deepCopy());
                break;
            case 6:
            case 7:
                content.addProperty("newsTitle", params.get("title"));
                content.addProperty("newsDigest", params.get("description"));
                content.addProperty("newsImage", params.get("thumbnail"));
                content.addProperty("newsUrl", params.get("url"));
                break;
            case 8:
                content.addProperty("type", params.get("cardType") == null ? null : Integer.valueOf(params.get("cardType")));
                content.addProperty("title", params.get("title"));
                content.addProperty("descr", params.get("description"));
                content.addProperty("image", params.get("image"));
                content.addProperty("url", params.get("url"));
                content.addProperty("click", params.get("click"));
                break;
            default:
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", feeds.get(feeds.size() - 1).get("feedId").getAsLong() + 1);
        feed.addProperty("feedType", type);
        feed.addProperty("feedContent", content.toString());
        feed.addProperty("feedTime", System.currentTimeMillis());
        feed.addProperty("senderId", sender.get("id").getAsLong());
        feed.addProperty("senderName", sender.get("nickname").getAsString());
        feed.addProperty("senderImg", sender.get("imgPath").getAsString());
        feed.addProperty("senderLevel", sender.get("level").getAsInt());
        feed.addProperty("senderSex", sender.get("sex").getAsInt());
        feed.addProperty("forwardNum", 0);
        feed.addProperty("relpyNum", 0);
        feed.addProperty("praiseNum", 0);
        feed.addProperty("isPraiseByMe", false);
        if (params.get("latitude") != null) {
            JsonObject place = new JsonObject();
            place.addProperty("latitude", Double.parseDouble(params.get("latitude")));
            place.addProperty("longitude", Double.parseDouble(params.get("longitude")));
            feed.addProperty("location", place.toString());
        }
        for (String field : new String[]{"belongId", "isClub", "atUserIds", "phoneType", "interestId", "roleId"}) {
            feed.addProperty(field, params.get(field));
        }
        feeds.add(feed);
        return feed;
    }

    /** The feed as the signed-in account sees it: whether one of its roles cheered it. */
    private JsonObject feedView(long uid, JsonObject feed) {
        JsonObject view = feed.deepCopy();
        boolean cheered = false;
        for (JsonObject cheer : ofFeed(cheers, feed.get("feedId").getAsLong())) {
            cheered |= roleOwner(cheer.get("senderId").getAsLong()) == uid;
        }
        view.addProperty("isPraiseByMe", cheered);
        return view;
    }

    private static List<JsonObject> ofFeed(List<JsonObject> items, Map<String, String> params) {
        return ofFeed(items, Long.parseLong(params.get("feedId")));
    }

    /** The feed's items, newest first. */
    private static List<JsonObject> ofFeed(List<JsonObject> items, long feedId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("feedId").getAsLong() == feedId) {
                found.add(0, item);
            }
        }
        return found;
    }

    /** The reposts of a feed, newest first, as actions. */
    private List<JsonObject> forwards(long feedId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject feed : feeds) {
            if (feed.get("feedType").getAsInt() != 5) {
                continue;
            }
            JsonObject content = JsonParser.parseString(feed.get("feedContent").getAsString()).getAsJsonObject();
            if (content.getAsJsonObject("feed").get("feedId").getAsLong() == feedId) {
                JsonObject action = new JsonObject();
                action.add("actionId", feed.get("feedId"));
                action.add("senderId", feed.get("senderId"));
                action.add("senderName", feed.get("senderName"));
                action.add("senderImg", feed.get("senderImg"));
                action.add("content", content.get("text"));
                action.add("actionTime", feed.get("feedTime"));
                found.add(0, action);
            }
        }
        return found;
    }

    /** Page "page" (0 first) of LIST_PAGE_SIZE items. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> params) {
        int size = LIST_PAGE_SIZE;
        int page = Integer.parseInt(params.get("page"));
        JsonArray answer = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            answer.add(items.get(i));
        }
        return answer;
    }

    private JsonElement cheer(long uid, long feedId, boolean on) {
        JsonObject feed = feed(feedId);
        JsonObject role = ownRole(uid, null);
        JsonObject existing = null;
        for (JsonObject cheer : ofFeed(cheers, feedId)) {
            if (cheer.get("senderId").equals(role.get("id"))) {
                existing = cheer;
            }
        }
        if (on && existing == null) {
            JsonObject cheer = action(role);
            cheer.addProperty("feedId", feedId);
            cheers.add(cheer);
            feed.addProperty("praiseNum", feed.get("praiseNum").getAsInt() + 1);
        } else if (!on && existing != null) {
            cheers.remove(existing);
            feed.addProperty("praiseNum", feed.get("praiseNum").getAsInt() - 1);
        }
        return feedView(uid, feed);
    }

    /** A comment by the account's role, as a reply to the role "replyId" when given; forward 1 reposts too. */
    private JsonElement comment(long uid, Map<String, String> params) {
        long feedId = Long.parseLong(params.get("feedId"));
        JsonObject feed = feed(feedId);
        JsonObject comment = action(ownRole(uid, null));
        comment.remove("actionTime");
        comment.addProperty("commentId", ++lastCommentId);
        comment.addProperty("feedId", feedId);
        comment.addProperty("content", params.get("content"));
        comment.addProperty("commentTime", System.currentTimeMillis());
        if (params.get("replyId") != null) {
            comment.add("replyName", role(Long.parseLong(params.get("replyId"))).get("nickname"));
        }
        comments.add(comment);
        feed.addProperty("relpyNum", feed.get("relpyNum").getAsInt() + 1);
        if ("1".equals(params.get("forward"))) {
            Map<String, String> repost = new HashMap<>(params);
            repost.put("text", params.get("content"));
            publish(uid, 5, repost);
        }
        return comment;
    }

    private JsonElement deleteComment(long uid, Map<String, String> params) {
        for (JsonObject comment : comments) {
            if (comment.get("commentId").getAsString().equals(params.get("commentId"))) {
                if (roleOwner(comment.get("senderId").getAsLong()) != uid) {
                    throw new ApiError(403, "只能删除自己的评论");
                }
                comments.remove(comment);
                JsonObject feed = feed(comment.get("feedId").getAsLong());
                feed.addProperty("relpyNum", feed.get("relpyNum").getAsInt() - 1);
                return feedView(uid, feed);
            }
        }
        throw new ApiError(404, "评论不存在");
    }

    /** A cheer or comment's sender fields. */
    private static JsonObject action(JsonObject role) {
        JsonObject action = new JsonObject();
        action.add("senderId", role.get("id"));
        action.add("senderName", role.get("nickname"));
        action.add("senderImg", role.get("imgPath"));
        action.addProperty("actionTime", System.currentTimeMillis());
        return action;
    }

    /** The account's role with the given id, or its first role. */
    private JsonObject ownRole(long uid, String roleId) {
        JsonObject own = null;
        for (JsonElement element : data.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            if (role.get("uid").getAsLong() == uid && (own == null || role.get("id").getAsString().equals(roleId))) {
                own = role;
            }
        }
        return own;
    }

    private long roleOwner(long roleId) {
        return role(roleId).get("uid").getAsLong();
    }

    private JsonObject feed(long id) {
        for (JsonObject feed : feeds) {
            if (feed.get("feedId").getAsLong() == id) {
                return feed;
            }
        }
        throw new ApiError(404, "动态不存在");
    }

    /** The roles of the other accounts, as contacts. */
    private JsonElement contacts(long uid) {
        JsonArray contacts = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            if (role.get("uid").getAsLong() != uid) {
                JsonObject contact = new JsonObject();
                contact.add("id", role.get("id"));
                contact.add("userId", role.get("uid"));
                contact.add("nickename", role.get("nickname"));
                contact.add("imgPath", role.get("imgPath"));
                contact.add("sex", role.get("sex"));
                contact.add("level", role.get("level"));
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /** The clubs that the role is a member of. */
    private JsonElement clubs(long roleId) {
        JsonArray clubs = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("clubs")) {
            JsonObject club = element.getAsJsonObject();
            if (club.getAsJsonArray("roleIds").contains(new JsonPrimitive(roleId))) {
                JsonObject answer = club.deepCopy();
                answer.remove("roleIds");
                clubs.add(answer);
            }
        }
        return clubs;
    }

    /**
     * Takes a chat message from one of the account's roles: 403 without a session, 3005 for a channel
     * that does not exist, 3007 when the role is not in it, 3009 when the other side of a private chat
     * has blocked the role. A taken message gets an id and a time and waits for the other members.
     */
    private JsonElement sendMessage(Map<String, String> params) {
        Long uid = params.get("token") == null ? null : sessions.get(params.get("token"));
        if (uid == null) {
            throw new ApiError(403, "token 失效");
        }
        if (params.get("msg") == null) {
            throw new ApiError(400, "消息为空");
        }
        JsonObject msg = JsonParser.parseString(params.get("msg")).getAsJsonObject();
        JsonObject content = msg.getAsJsonObject("content");
        String cid = content.get("cid").getAsString();
        long sender = content.getAsJsonObject("sender").get("roleID").getAsLong();
        if (roleOwner(sender) != uid) {
            throw new ApiError(403, "角色不属于该账号");
        }
        List<Long> members = members(cid);
        if (!members.contains(sender)) {
            throw new ApiError(3007, "不在该频道中");
        }
        for (JsonElement block : data.getAsJsonArray("blocks")) {
            JsonObject rule = block.getAsJsonObject();
            if (cid.startsWith("CHANNEL_P2P_") && rule.get("blockedRoleId").getAsLong() == sender
                    && members.contains(rule.get("roleId").getAsLong())) {
                throw new ApiError(3009, "对方已拒收你的消息");
            }
        }
        msg.addProperty("id", messages.size() + 1);
        msg.addProperty("date", System.currentTimeMillis());
        messages.add(msg);
        for (long member : members) {
            if (member != sender) {
                JsonObject entry = channelName(cid, sender);
                entry.addProperty("roleId", member);
                entry.add("message", msg);
                inbox.computeIfAbsent(roleOwner(member), key -> new ArrayList<>()).add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("id", msg.get("id"));
        answer.add("date", msg.get("date"));
        return answer;
    }

    /** The roles in the channel: the two of a private chat, a club's members, a group's members. */
    private List<Long> members(String cid) {
        List<Long> members = new ArrayList<>();
        try {
            if (cid.startsWith("CHANNEL_P2P_")) {
                for (String roleId : cid.split("_")[2].split("-")) {
                    members.add(role(Long.parseLong(roleId)).get("id").getAsLong());
                }
                return members;
            }
            JsonObject channel = channel(cid);
            channel.getAsJsonArray("roleIds").forEach(roleId -> members.add(roleId.getAsLong()));
            return members;
        } catch (RuntimeException e) {
            throw new ApiError(3005, "频道不存在");
        }
    }

    /** A club channel's club, or a group channel's group. */
    private JsonObject channel(String cid) {
        boolean club = cid.startsWith("CHANNEL_CLUB_");
        String id = club ? cid.substring("CHANNEL_CLUB_".length()) : cid;
        for (JsonElement element : data.getAsJsonArray(club ? "clubs" : "groups")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(3005, "频道不存在");
    }

    /** The name and picture that the channel has for its members: the sender of a private chat, or the channel's own. */
    private JsonObject channelName(String cid, long sender) {
        JsonObject named = new JsonObject();
        if (cid.startsWith("CHANNEL_P2P_")) {
            named.add("name", role(sender).get("nickname"));
            named.add("avatar", role(sender).get("imgPath"));
        } else if (cid.startsWith("CHANNEL_CLUB_")) {
            named.add("name", channel(cid).get("name"));
            named.add("avatar", channel(cid).get("logo"));
        } else {
            named.add("name", channel(cid).get("channel_name"));
            named.addProperty("avatar", "");
        }
        return named;
    }

    /** The messages that wait for the account's roles; each is handed out once. */
    private JsonElement fetchMessages(long uid) {
        JsonArray waiting = new JsonArray();
        List<JsonObject> entries = inbox.remove(uid);
        if (entries != null) {
            entries.forEach(waiting::add);
        }
        return waiting;
    }

    /** Adds a chat message to the role's favourites: its type, its content (JSON) and the message id. */
    private JsonElement collect(Map<String, String> params) {
        JsonObject collect = new JsonObject();
        for (String field : new String[]{"type", "content", "roleId", "msgId"}) {
            collect.addProperty(field, params.get(field));
        }
        collects.add(collect);
        return collect;
    }

    /** The role's favourites, each the collected content with its type, as the app lists them. */
    private JsonElement collects(long roleId) {
        JsonArray answer = new JsonArray();
        for (JsonObject collect : collects) {
            if (collect.get("roleId").getAsLong() == roleId) {
                JsonObject bean = JsonParser.parseString(collect.get("content").getAsString()).getAsJsonObject();
                bean.addProperty("type", collect.get("type").getAsInt());
                if (bean.has("location")) {
                    bean.add("location", JsonParser.parseString(bean.get("location").getAsString()));
                }
                if (bean.has("cardString")) {
                    bean.add("commonCard", JsonParser.parseString(bean.remove("cardString").getAsString()));
                }
                if (bean.has("interest_name")) {
                    bean.add("iname", bean.remove("interest_name"));
                }
                answer.add(bean);
            }
        }
        return answer;
    }

    private static byte[] bytes(String file) {
        return file.getBytes(StandardCharsets.ISO_8859_1);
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

    /** The article's or note's page: its title, summary and text. */
    private synchronized String articlePage(String id) {
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article.get("id").getAsString().equals(id)) {
                String title = text(article, "title");
                return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                        + text(article, "artDesc") + "</p><p>" + text(article, "text") + "</p></body></html>";
            }
        }
        return "<html><body>文章不存在</body></html>";
    }

    /** A comment on an article or note by the account's role, as a reply when a replied role is given. */
    private JsonElement articleComment(long uid, Map<String, String> params) {
        JsonObject role = ownRole(uid, params.get("roleId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++lastCommentId);
        comment.addProperty("objectId", params.get("objectId"));
        comment.add("rid", role.get("id"));
        comment.add("nickname", role.get("nickname"));
        comment.addProperty("content", params.get("content"));
        if (params.get("replyRoleId") != null) {
            comment.addProperty("replyRoleId", Long.parseLong(params.get("replyRoleId")));
            comment.addProperty("replyNickName", params.get("replyNickName"));
        }
        articleComments.add(comment);
        return comment.get("id");
    }

    /** The items about the article or note, newest first. */
    private static JsonArray ofObject(List<JsonObject> items, String objectId) {
        JsonArray found = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).get("objectId").getAsString().equals(objectId)) {
                found.add(items.get(i));
            }
        }
        return found;
    }

    /** The interest world's other articles. */
    private JsonElement related(Map<String, String> params) {
        JsonArray related = new JsonArray();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            JsonObject item = article.getAsJsonObject();
            if (text(item, "interestId").equals(params.get("interestId"))
                    && !("article_" + item.get("id").getAsString()).equals(params.get("objectId"))) {
                related.add(item);
            }
        }
        return related;
    }

    /** The item's field as text, or "" when it has none. */
    private static String text(JsonObject item, String name) {
        return item.has(name) ? item.get(name).getAsString() : "";
    }

    private JsonObject keep(String path, long uid, Map<String, String> params) {
        JsonObject sent = new JsonObject();
        params.forEach(sent::addProperty);
        sent.remove("token");
        sent.addProperty("uid", uid);
        kept.computeIfAbsent(path, key -> new ArrayList<>()).add(sent);
        return sent;
    }

    /** The interest world; its switch picture or file is given by its address on this server. */
    private JsonObject interest(String interestId) {
        for (JsonElement element : data.getAsJsonArray("interests")) {
            JsonObject interest = element.getAsJsonObject().deepCopy();
            if (interest.get("interestId").getAsString().equals(interestId)) {
                if (interest.has("switchAndroid")) {
                    interest.addProperty("switchAndroid", getBaseUrl() + interest.get("switchAndroid").getAsString());
                }
                return interest;
            }
        }
        throw new ApiError(404, "兴趣不存在");
    }

    /** The other accounts' roles in the interest world, for the welcome dialog. */
    private JsonElement recommended(long uid, String interestId) {
        JsonArray roles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("roles")) {
            JsonObject role = element.getAsJsonObject();
            if (role.get("uid").getAsLong() != uid && role.get("interestId").getAsString().equals(interestId)) {
                roles.add(role);
            }
        }
        return roles;
    }

    /** The feeds sent by roles of the interest world, newest first. */
    private List<JsonObject> feedsOf(String interestId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject feed : feeds) {
            if (role(feed.get("senderId").getAsLong()).get("interestId").getAsString().equals(interestId)) {
                found.add(0, feed);
            }
        }
        return found;
    }

    /**
     * The module's articles that carry every option of the filter (options joined with commas), the
     * nearest first when a place (lat, lng) is given.
     */
    private JsonElement articles(Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            boolean matches = article.get("moduleId").getAsString().equals(params.get("moduleId"));
            for (String option : params.get("filter") == null ? new String[0] : params.get("filter").split(",")) {
                matches &= article.has("tags") && article.getAsJsonArray("tags").contains(new JsonPrimitive(option));
            }
            if (matches) {
                found.add(article);
            }
        }
        if (params.get("lat") != null) {
            double lat = Double.parseDouble(params.get("lat"));
            double lng = Double.parseDouble(params.get("lng"));
            found.sort((a, b) -> Double.compare(squaredDistance(a, lat, lng), squaredDistance(b, lat, lng)));
        }
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    /** Articles without a place come last. */
    private static double squaredDistance(JsonObject article, double lat, double lng) {
        if (!article.has("lat")) {
            return Double.MAX_VALUE;
        }
        double dLat = article.get("lat").getAsDouble() - lat;
        double dLng = article.get("lng").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }

    /**
     * A role with its interest world, whether the viewer follows it, it follows the viewer and they are
     * friends, and the counts of its feeds, clubs, worlds (its account's roles), favourites, comments on
     * its feeds, follows and fans.
     */
    private JsonElement profile(JsonObject viewer, JsonObject role) {
        long roleId = role.get("id").getAsLong();
        JsonArray follows = data.getAsJsonArray("follows");
        JsonObject counts = new JsonObject();
        counts.addProperty("feedNum", sentBy(roleId, 0));
        counts.addProperty("roleClubNum", clubs(roleId).getAsJsonArray().size());
        counts.addProperty("interestNum", data.getAsJsonArray("roles").asList().stream()
                .filter(other -> other.getAsJsonObject().get("uid").equals(role.get("uid"))).count());
        counts.addProperty("favoriteNum", collects.stream().filter(c -> c.get("roleId").getAsLong() == roleId).count());
        counts.addProperty("commentNum", comments.stream().filter(c -> feeds.stream().anyMatch(f ->
                f.get("feedId").equals(c.get("feedId")) && f.get("senderId").getAsLong() == roleId)).count());
        counts.addProperty("followNum", follows.asList().stream().filter(f -> f.getAsJsonArray().get(0).getAsLong() == roleId).count());
        counts.addProperty("fansNum", follows.asList().stream().filter(f -> f.getAsJsonArray().get(1).getAsLong() == roleId).count());
        JsonObject profile = new JsonObject();
        JsonObject answer = withInterest(role);
        answer.addProperty("isFollow", follows.contains(pair(viewer, role)));
        answer.addProperty("isFollower", follows.contains(pair(role, viewer)));
        answer.addProperty("isFriend", data.getAsJsonArray("friends").contains(pair(viewer, role))
                || data.getAsJsonArray("friends").contains(pair(role, viewer)));
        profile.add("roles", answer);
        profile.add("dynamic", counts);
        return profile;
    }

    private static JsonArray pair(JsonObject from, JsonObject to) {
        JsonArray pair = new JsonArray();
        pair.add(from.get("id").getAsLong());
        pair.add(to.get("id").getAsLong());
        return pair;
    }

    private JsonObject byName(String nickname) {
        for (JsonElement role : data.getAsJsonArray("roles")) {
            if (role.getAsJsonObject().get("nickname").getAsString().equals(nickname)) {
                return role.getAsJsonObject();
            }
        }
        throw new ApiError(404, "角色不存在");
    }

    /** How many feeds of the type (0 for all) the role sent. */
    private long sentBy(long roleId, int type) {
        return feeds.stream().filter(feed -> feed.get("senderId").getAsLong() == roleId
                && (type == 0 || feed.get("feedType").getAsInt() == type)).count();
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
        copy.add("interest", interest(role.get("interestId").getAsString()));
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

    /** Multipart fields by their name; a file's bytes are kept one char a byte (ISO-8859-1). */
    private static void readParts(Map<String, String> params, String body, String boundary) throws IOException {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            boolean file = part.substring(0, headerEnd).contains("filename=");
            params.put(name, file ? value : new String(value.getBytes("ISO-8859-1"), StandardCharsets.UTF_8));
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
