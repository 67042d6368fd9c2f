/*
 * Loads api.json once in start(), seeds the followed rooms and authors from its user entry, and
 * runs one loopback HttpServer whose single handler parses each request's query and form or
 * multipart body into one map keyed by lower-case names. Answers are made under the class lock. An
 * armed failNext status is spent first. Picture, stream and package paths then get raw bytes, and
 * every other path goes through answer, which builds JSON from the data through rooms, videos and
 * author with picture addresses on this host. Follows, collects, tokens, QR states and recorded
 * posts are static state shared by the handler and the public hooks, and start does its work only
 * once, so that state is never reset.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the program's HTTP servers (API, sign-in, dots, log upload, update), which can't be
 * had. It serves every host on one port of 127.0.0.1 and computes each answer from the data file
 * api.json beside it and from the request: lists page and filter by the category asked, search
 * matches the keyword, follows, collects and sign-in are remembered, a room's info and stream come
 * from the room asked for. Signatures are not checked. What is posted to the dot, log and ad-point
 * paths is recorded for the tests to read.
 */
public final class ApiServer {
    /** Server error codes of the API (NetConstants.NetError). */
    private static final int TOKEN_OVERDUE = 903;
    private static final int LONG_TOKEN_OVERDUE = 120013;
    private static final int NOT_LOGGED_IN = -1;
    /** The fish balls a daily sign gives. */
    private static final int SIGN_FISHBALL = 10;
    /** QR sign-in states the dialog polls for: waiting for a scan, scanned, expired. */
    private static final int QR_WAITING = -5;
    private static final int QR_SCANNED = -4;
    private static final int QR_EXPIRED = -2;

    private static HttpServer server;
    private static String host;
    private static volatile int danmuPort;
    private static JsonObject data;
    private static byte[] apk;

    private static final Set<String> followedUps = new LinkedHashSet<>();
    private static final Set<String> followedRooms = new LinkedHashSet<>();
    private static final Set<String> collectedVideos = new LinkedHashSet<>();
    private static final Map<String, Integer> qrCodes = new LinkedHashMap<>();
    private static int qrIssued;
    private static final List<Map<String, String>> posts = new ArrayList<>();
    private static String shortToken;
    private static String longToken;
    private static String captcha;
    private static String captchaPhone;
    private static int captchasSent;
    private static boolean signedToday;
    private static int tokenCount;
    private static int failStatus;
    private static String failBody;

    private ApiServer() {
    }

    /**
     * Starts the server once on an ephemeral port; returns its base address, http://127.0.0.1:PORT.
     */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return host;
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("api.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The offered package is only this short text, not an installable file, though the update
        // answer's fileMd5 does match the bytes the download sends.
        apk = ("stand-in package " + data.getAsJsonObject("update").get("versionName").getAsString())
                .getBytes(StandardCharsets.UTF_8);
        JsonObject user = data.getAsJsonObject("user");
        for (JsonElement id : user.getAsJsonArray("follow_rooms")) followedRooms.add(id.getAsString());
        for (JsonElement id : user.getAsJsonArray("follow_ups")) followedUps.add(id.getAsString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        return host;
    }

    /** The danmaku stand-in's port, handed out as every room's and video's chat server. */
    public static void setDanmuPort(int port) {
        danmuPort = port;
    }

    /** Confirms a QR sign-in as the phone app would after scanning: the next poll signs in. */
    public static synchronized void confirmQrLogin(String code) {
        qrCodes.put(code, 0);
    }

    /** The QR code handed out last, as the phone would read it off the screen. */
    public static synchronized String lastQrCode() {
        return "qr" + qrIssued;
    }

    /** Marks a QR code as scanned but not yet confirmed. */
    public static synchronized void scanQrCode(String code) {
        qrCodes.put(code, QR_SCANNED);
    }

    /** The captcha of the last phone sign-in request, as the user would read it off the phone. */
    public static synchronized String lastCaptcha() {
        return captcha;
    }

    /** A new day: the daily sign may be taken again. */
    public static synchronized void newDay() {
        signedToday = false;
    }

    /** Ends the current short token, as its expiry would; the long token still renews it. */
    public static synchronized void expireShortToken() {
        shortToken = "expired-" + shortToken;
    }

    /** Answers the next request with this HTTP status and body instead of computing it. */
    public static synchronized void failNext(int status, String body) {
        failStatus = status;
        failBody = body;
    }

    /**
     * For the danmaku stand-in: "1" when the user of the short token collected the video of this
     * point id, "0" when not, null when no video has it.
     */
    public static synchronized String collected(String pointId, String token) {
        if (data == null || find("videos", "point_id", pointId) == null) return null; // not started: no videos
        Map<String, String> p = new HashMap<>();
        p.put("token", token == null ? "" : token);
        return loggedIn(p) && collectedVideos.contains(pointId) ? "1" : "0";
    }

    /**
     * What each request to a path carried: its query, form and multipart fields (names in lower
     * case; a file part as its file name, and the bytes received in it under its name + "_bytes").
     */
    public static synchronized List<Map<String, String>> posted(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> post : posts) {
            if (post.get("path").equalsIgnoreCase(path)) list.add(post);
        }
        return list;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (ApiServer.class) {
                if (failStatus != 0) {
                    int status = failStatus;
                    failStatus = 0;
                    send(exchange, status, "application/json", failBody.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String lower = path.toLowerCase(Locale.ROOT);
                if (lower.startsWith("/img/")) {
                    record(path, params);
                    send(exchange, 200, "image/png", png(path));
                } else if (lower.startsWith("/stream/")) {
                    // A stream path of a room or a video answers with a few bytes of text labelled
                    // video/mp4, not playable media.
                    send(exchange, 200, "video/mp4", ("stand-in stream " + path).getBytes(StandardCharsets.UTF_8));
                } else if (lower.equals("/download/app.apk")) {
                    System.out.println("[stand-in download server] " + path + " sent, " + apk.length + " bytes");
                    send(exchange, 200, "application/vnd.android.package-archive", apk);
                } else {
                    JsonElement answer = answer(lower, path, params);
                    if (answer == null) {
                        send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of an API path, or null when the path is not served. */
    private static JsonElement answer(String path, String rawPath, Map<String, String> p) {
        switch (path) {
            // live lists and categories
            case "/gv2api/rkc/roomlist":
                record(rawPath, p);
                return ok(obj("list", page(rooms(liveIn(p.get("catetype"), p.get("cateid"))), p)));
            case "/livenc/user/getfollowroomlist": {
                if (!loggedIn(p)) return tokenError(p);
                return ok(obj("room_list", page(rooms(r -> followedRooms.contains(str(r, "room_id"))), p)));
            }
            case "/api/v1/room_batch": {
                JsonArray list = new JsonArray();
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    JsonObject room = find("rooms", "room_id", id.trim());
                    if (room != null) list.add(room(room));
                }
                return ok(obj("list", list));
            }
            case "/api/v1/feedback": {
                // The older Java app's help entries, each with the image of its answer.
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("feedback")) {
                    list.add(obj("title", str(e, "title"), "answer_img", host + "/img/feedback/" + str(e, "id") + ".png"));
                }
                return ok(page(list, p));
            }
            case "/mgapi/livenc/home/getreclist": {
                JsonArray list = new JsonArray();
                for (JsonElement room : page(rooms(r -> live(r)), p)) list.add(obj("type", "1", "room", room));
                return ok(list);
            }
            case "/live/home/getreccateroomlist": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cate2")) {
                    String cate2 = str(c, "cate2_id");
                    JsonArray rooms = rooms(r -> live(r) && str(r, "cid2").equals(cate2));
                    if (rooms.size() > 0) {
                        list.add(obj("cate2_id", cate2, "cate2_name", str(c, "cate2_name"), "show_more", 1, "rooms", rooms));
                    }
                }
                return ok(obj("list", list));
            }
            case "/live/cate/gethotcate2list": {
                JsonArray list = new JsonArray();
                for (JsonElement c : hotCate2()) list.add(c);
                return ok(obj("list", list));
            }
            case "/live/cate/gettabreccate2s": {
                JsonArray list = new JsonArray();
                for (JsonElement c : hotCate2()) list.add(cate2Tab(cate2(str(c, "cate2_id"))));
                return ok(list);
            }
            case "/live/cate/gettabcate1list": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cate1")) {
                    list.add(obj("cate_id", str(c, "cate1_id"), "cate_name", str(c, "cate_name"), "short_name", str(c, "short_name"),
                            "tab_id", str(c, "tab_id"), "level", 1, "icon", host + "/" + str(c, "icon"), "hover_icon", host + "/" + str(c, "hover_icon")));
                }
                // then the second-level categories that the home shows as tabs of their own (颜值)
                for (JsonElement id : data.getAsJsonArray("tab_cate2")) list.add(cate2Tab(cate2(id.getAsString())));
                return ok(list);
            }
            case "/live/cate/gettabcate2list": {
                JsonArray list = new JsonArray();
                for (JsonElement c1 : data.getAsJsonArray("cate1")) {
                    if (str(c1, "tab_id").equals(p.get("tab_id"))) list.addAll(cate2Of(str(c1, "cate1_id")));
                }
                return ok(obj("total", String.valueOf(list.size()), "cate2_list", list));
            }
            case "/live/cate/mgetcate2":
                // The data has no third-level categories under a second-level one.
                return ok(new JsonArray());
            case "/livenc/usercate/getuserrecommendcate2list":
                return ok(obj("cate2_list", cate2Of(null)));
            case "/live/home/getrecfacecards":
                return ok(arr(obj("pos", "1", "show_more", 1, "type", "1", "rooms", rooms(r -> live(r) && str(r, "cid1").equals("3")))));
            case "/lapi/interact/tv/top": {
                JsonArray slides = new JsonArray();
                for (JsonElement room : rooms(r -> live(r))) {
                    JsonObject r = room.getAsJsonObject();
                    slides.add(obj("id", str(r, "room_id"), "title", str(r, "room_name"), "pic_url", str(r, "room_src"),
                            "tv_pic_url", str(r, "room_src"), "room", r));
                }
                JsonArray banners = new JsonArray();
                for (JsonElement v : videos(x -> true)) {
                    banners.add(obj("id", str(v, "point_id"), "vid", str(v, "hash_id"), "hashid", str(v, "hash_id"),
                            "title", str(v, "video_title"), "image", str(v, "video_cover"), "nickname", str(v, "nickname"),
                            "avatar", str(v, "owner_avatar")));
                }
                // the video page's board: the ad of the data, its picture and download on this host
                JsonObject ad = data.getAsJsonObject("ad").deepCopy();
                ad.addProperty("pic", host + "/" + str(ad, "pic"));
                ad.addProperty("jump", host + "/" + str(ad, "jump"));
                return ok(obj("slide", banners, "live", obj("slide", slides), "ad", ad));
            }
            case "/package/tv_start.json": {
                JsonArray cate1 = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cate1")) {
                    JsonObject c1 = c.getAsJsonObject().deepCopy();
                    c1.add("cate2_list", cate2Of(str(c, "cate1_id")));
                    cate1.add(c1);
                }
                return obj("common/mobile/barrage", arr(obj("ip", "127.0.0.1", "port", String.valueOf(danmuPort))),
                        "common/barrage/server", arr(obj("domain", "127.0.0.1", "port", String.valueOf(danmuPort))),
                        "common/mobile/cate", cate1);
            }
            // live rooms
            case "/live/room/getlastlivetorecominfo": {
                JsonObject room = find("rooms", "room_id", p.get("rid"));
                if (room == null) return error(114, "房间不存在");
                return ok(obj("closeNotice", str(room, "close_notice"), "showTime", str(room, "show_time")));
            }
            case "/live/roomlist/getrecommendroomlist":
                return ok(obj("list", page(rooms(r -> live(r) && str(r, "cid2").equals(p.get("cate2_id"))), p)));
            case "/livenc/user/followaddremind":
            case "/livenc/user/followcancelmany": {
                if (!loggedIn(p)) return tokenError(p);
                String ids = p.getOrDefault(path.endsWith("remind") ? "rid" : "rids", "");
                for (String id : ids.split(",")) {
                    if (path.endsWith("remind")) followedRooms.add(id.trim());
                    else followedRooms.remove(id.trim());
                }
                return ok(new JsonObject());
            }
            // videos
            case "/videonc/home/getrecvideolist": // the feed that bizCode names: each video's biz_code
                return ok(videoModel(videos(v -> str(v, "biz_code").equals(p.getOrDefault("bizcode", ""))), p));
            case "/video/video/getlistv2":
                return ok(videoModel(videos(inCate(p.get("cate_type"), p.get("cate_id"))), p));
            case "/video/caterecom/getallcatevideolist":
                return videoModel(videos(v -> true), p);
            case "/video/caterecom/getvideocatelist":
                return videoModel(videos(inCate("2", p.get("cate2_id"))), p);
            case "/video/cate/getvideoallcate": {
                JsonArray list = new JsonArray();
                for (JsonElement c1 : data.getAsJsonArray("cate1")) {
                    JsonArray child = new JsonArray();
                    for (JsonElement c2 : cate2Of(str(c1, "cate1_id"))) {
                        child.add(obj("cid2", str(c2, "cate2_id"), "cid1", str(c1, "cate1_id"), "cate2_name", str(c2, "cate2_name"),
                                "mobile_icon", str(c2, "icon_url")));
                    }
                    list.add(obj("cid1", str(c1, "cate1_id"), "cate1_name", str(c1, "cate_name"), "mobile_icon", host + "/" + str(c1, "icon"), "child", child));
                }
                return ok(list);
            }
            case "/video/caterecom/getreccatelist":
            case "/videonc/home/getreccate": {
                JsonArray list = new JsonArray();
                for (JsonElement c : cate2Of(null)) {
                    list.add(obj("cid2", str(c, "cate2_id"), "cate2_id", str(c, "cate2_id"), "cid1", str(c, "cate1_id"),
                            "cate1_id", str(c, "cate1_id"), "cate1_name", str(c, "cate1_name"), "cate2_name", str(c, "cate2_name"),
                            "mobile_icon", str(c, "icon_url")));
                }
                return ok(page(list, p));
            }
            case "/video/video/getyanzhivideolist": {
                JsonArray list = videos(inCate("1", "3"));
                return ok(obj("list", page(list, p), "count", list.size()));
            }
            case "/video/video/getplayrecom": {
                JsonObject video = find("videos", "hash_id", p.get("vid"));
                String cate2 = video == null ? "" : str(video, "cid2");
                JsonArray list = videos(v -> !str(v, "hash_id").equals(p.get("vid")) && str(v, "cid2").equals(cate2));
                list.addAll(videos(v -> !str(v, "hash_id").equals(p.get("vid")) && !str(v, "cid2").equals(cate2)));
                return ok(list);
            }
            case "/video/videoinfo/getomnorlivevod":
                // No video of the data is part of an omnibus or a replay.
                return ok(new JsonObject());
            case "/video/videoinfo/getvidinfo2": {
                JsonObject video = find("videos", "hash_id", p.get("vid"));
                return video == null ? error(4001, "视频不存在") : ok(video(video));
            }
            case "/videonc/stream/getappplayer": {
                JsonObject video = find("videos", "hash_id", p.get("vid"));
                if (video == null) return error(4001, "视频不存在");
                // The player stand-in ends a source at the duration its address carries.
                String url = host + "/stream/" + str(video, "hash_id");
                String length = ".mp4?duration=" + Long.parseLong(str(video, "video_duration")) * 1000;
                return ok(obj("thumb_video", obj("normal", url + "_normal" + length, "high", url + "_high" + length,
                        "super", url + "_super" + length),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            }
            case "/video/videoinfo/getdanmu": {
                JsonObject video = find("videos", "hash_id", p.get("vid"));
                return video == null ? error(4001, "视频不存在") : ok(obj("result", video.getAsJsonArray("danmu")));
            }
            case "/mgapi/vod/front/barrage/getliveloopbarrage":
                // Rooms of the data keep no chat history to replay.
                return ok(obj("list", new JsonArray()));
            // authors, follow and collect
            case "/video/auth/getinfo": {
                JsonObject author = find("authors", "up_id", p.get("up_id"));
                return author == null ? error(4002, "作者不存在") : ok(author(author));
            }
            case "/video/videoroomlist/getauthorrecvideolist":
            case "/video/auth/getauhorlistbyview":
            case "/video/videoroomlist/getauthorvidlist": {
                // the author's own videos; the replays of the author's shows are listed by getauthorshowlist
                JsonArray list = videos(v -> str(v, "up_id").equals(p.get("up_id")) && str(v, "show_id").isEmpty());
                List<JsonElement> sorted = new ArrayList<>();
                list.forEach(sorted::add);
                String key = path.endsWith("byview") ? "view_num" : "ctime";
                sorted.sort(Comparator.comparingLong((JsonElement v) -> Long.parseLong(str(v, key))).reversed());
                JsonArray result = new JsonArray();
                sorted.forEach(result::add);
                return ok(page(result, p));
            }
            case "/video/auth/getauthorshowlist": {
                // the author's live shows, each with the replays cut from it, a page of them by offset and limit
                JsonArray shows = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("shows")) {
                    if (!str(s, "up_id").equals(p.get("up_id"))) continue;
                    JsonObject show = s.getAsJsonObject().deepCopy();
                    JsonArray replays = videos(v -> str(v, "show_id").equals(str(s, "show_id")));
                    for (JsonElement v : replays) {
                        JsonObject replay = v.getAsJsonObject();
                        replay.addProperty("title", str(replay, "video_title"));
                        replay.addProperty("video_pic", str(replay, "video_cover"));
                        replay.addProperty("is_replay", "1");
                    }
                    show.add("video_list", replays);
                    shows.add(show);
                }
                return ok(obj("count", String.valueOf(shows.size()), "list", page(shows, p)));
            }
            case "/videonc/myfollow/addfollowremind":
            case "/videonc/myfollow/cancelfollow":
            case "/videonc/myfollow/isfollow": {
                if (!loggedIn(p)) return tokenError(p);
                String up = p.getOrDefault("up_id", "");
                JsonObject author = find("authors", "up_id", up);
                if (author == null) return error(4002, "作者不存在");
                // following an author follows the author's room too (the live room follows its anchor)
                if (path.endsWith("addfollowremind")) {
                    followedUps.add(up);
                    followedRooms.add(str(author, "room_id"));
                    return ok(obj("msg", "关注成功", "remind_tag", "1"));
                }
                if (path.endsWith("cancelfollow")) {
                    followedUps.remove(up);
                    followedRooms.remove(str(author, "room_id"));
                    return ok(new JsonPrimitive("取消关注成功"));
                }
                return ok(obj("status", followedUps.contains(up) ? "1" : "0"));
            }
            case "/videonc/myfollow/getsubuplist": {
                if (!loggedIn(p)) return tokenError(p);
                JsonArray list = new JsonArray();
                for (String up : followedUps) {
                    JsonObject a = author(find("authors", "up_id", up));
                    list.add(obj("up_id", up, "nickname", str(a, "nickname"), "avatar", str(a, "author_avatar"),
                            "room_id", str(a, "room_id"), "is_live", str(a, "is_living")));
                }
                return ok(list);
            }
            case "/videonc/myfollow/getsubrecordvodlist":
            case "/videonc/myfollow/getsubdynamicvodlist":
                return loggedIn(p) ? ok(new JsonObject()) : tokenError(p);
            case "/videonc/myvideo/collectvideo": {
                if (!loggedIn(p)) return tokenError(p);
                String vid = p.getOrDefault("point_id", "");
                if ("1".equals(p.get("option"))) collectedVideos.add(vid);
                else collectedVideos.remove(vid);
                return ok(new JsonPrimitive(collectedVideos.contains(vid) ? "收藏成功" : "取消收藏成功"));
            }
            // search
            case "/live/search/getkeywordrecommend": {
                Set<String> words = new LinkedHashSet<>();
                String kw = p.getOrDefault("kw", "");
                for (JsonElement r : data.getAsJsonArray("rooms")) {
                    for (String key : new String[]{"room_name", "nickname"}) if (matches(str(r, key), kw)) words.add(str(r, key));
                }
                for (JsonElement c : data.getAsJsonArray("cate2")) if (matches(str(c, "cate2_name"), kw)) words.add(str(c, "cate2_name"));
                JsonArray list = new JsonArray();
                if (!kw.isEmpty()) words.forEach(list::add);
                return ok(list);
            }
            case "/live/search/gettopkeyword":
                return ok(data.getAsJsonArray("hot_keywords"));
            case "/live/search/index":
                return ok(search(p));
            // user, sign-in and settings
            case "/user/sign/index":
                if (!loggedIn(p)) return tokenError(p);
                signedToday = true;
                return ok(arr("签到成功"));
            case "/user/sign/status":
                // 2: signed today, 1: may sign
                return loggedIn(p) ? ok(obj("status", signedToday ? 2 : 1)) : tokenError(p);
            case "/livenc/member/getmygolds":
                return loggedIn(p) ? ok(obj("silver", user().get("silver").getAsInt() + (signedToday ? SIGN_FISHBALL : 0))) : tokenError(p);
            case "/user/task/logintask":
                return loggedIn(p) ? ok(new JsonObject()) : tokenError(p);
            case "/live/src/getlevelicon":
                return ok(obj("urlPre", host + "/img/level/", "icon", p.getOrDefault("level", "1") + ".png"));
            case "/configs/common/index":
                return ok(obj("sign", obj("daily_sign_status", 1, "daily_sign_fishball", SIGN_FISHBALL),
                        "tianshu_switch", 1, "dy_player_status", 1, "barrage_status", 1, "device", obj("paly_repair", new JsonArray())));
            case "/api/v1/my_info":
                return loggedIn(p) ? ok(userBean()) : tokenError(p);
            case "/v2/tool/timestamp":
                return ok(new JsonPrimitive(System.currentTimeMillis() / 1000));
            case "/japi/app/scan/code": {
                String code = "qr" + (++qrIssued);
                qrCodes.put(code, QR_WAITING);
                // The answer gives an expiry of 120 seconds, but nothing here ages a code. It
                // stays QR_WAITING until scanQrCode or confirmQrLogin changes it, and only a code
                // that was never issued, or one already used to sign in, polls as expired.
                return ok(obj("url", host + "/qr?code=", "code", code, "expire", 120));
            }
            case "/japi/app/scan/auth": {
                // The dialog reads the state from the error code and prints the data, so it is an
                // object here.
                Integer state = qrCodes.get(p.getOrDefault("code", ""));
                if (state == null) state = QR_EXPIRED;
                if (state != 0) {
                    JsonObject waiting = error(state, state == QR_WAITING ? "等待扫码" : state == QR_SCANNED ? "等待确认" : "二维码已过期");
                    waiting.add("data", new JsonObject());
                    return waiting;
                }
                qrCodes.remove(p.get("code"));
                return ok(signIn());
            }
            case "/app/tvsendphonecaptcha": {
                // The "SMS" goes to the console; a number's first captcha of a run is always the same.
                captchaPhone = p.getOrDefault("phonenumencrypt", "");
                captcha = String.format(Locale.ROOT, "%06d", Math.floorMod((captchaPhone + "/" + (++captchasSent)).hashCode(), 1000000));
                System.out.println("[stand-in SMS to " + captchaPhone + "] captcha " + captcha);
                return ok(new JsonObject());
            }
            case "/app/logincheck3":
                // the phone login shows the data of a refusal
                if (captcha == null || !captcha.equals(p.get("phonecaptcha")) || !captchaPhone.equals(p.get("phonenumencrypt"))) {
                    return obj("error", 110003, "msg", "验证码错误", "data", "验证码错误");
                }
                captcha = null;
                return ok(signIn());
            case "/app/login":
                if (!str(user(), "nickname").equals(p.get("nickname")) || !str(user(), "password_md5").equals(p.get("password"))) {
                    return error(120001, "用户名或密码错误");
                }
                return ok(signIn());
            case "/app/getshorttoken":
                if (longToken == null || !longToken.equals(p.get("long_token"))) return error(LONG_TOKEN_OVERDUE, "登录已过期");
                shortToken = "st" + (++tokenCount);
                return ok(ssoToken());
            case "/app/logout":
                shortToken = null;
                longToken = null;
                return ok(new JsonObject());
            // ads, dots, logs and update
            case "/japi/sign/app/getinfo":
                // The data holds no ads.
                return ok(new JsonArray());
            case "/lapi/sign/app/rtpv":
            case "/vodstream.do":
            case "/deliver/fish2":
                record(rawPath, p);
                return ok(new JsonObject());
            case "/fish3/app": {
                record(rawPath, p);
                JsonElement m = JsonParser.parseString(p.getOrDefault("m", "[]"));
                List<String> actions = new ArrayList<>();
                for (JsonElement dot : m.isJsonArray() ? m.getAsJsonArray() : List.of(m)) actions.add(str(dot, "ac"));
                System.out.println("[stand-in dot server] got " + actions);
                return ok(new JsonObject());
            }
            case "/beats":
                record(rawPath, p);
                return ok(obj("interval", 60000)); // ms, as DYRtmpDotRequest keeps it
            case "/japi/conf":
                return obj("code", 0, "data", obj("allowAutoUploadCrashLog", "1"));
            case "/api/log":
            case "/api/log/attach":
                record(rawPath, p);
                System.out.println("[stand-in log server] " + rawPath + " got " + p.get("file") + ", " + p.get("file_bytes") + " bytes");
                // no file or an empty one: the uploader keeps its zip for a later run
                if (p.getOrDefault("file_bytes", "0").equals("0")) return obj("code", "1002", "msg", "没有收到文件");
                return obj("code", "0", "data", "0");
            case "/venus/release/android/checkupdate": {
                JsonObject update = data.getAsJsonObject("update").deepCopy();
                long installed = Long.parseLong(p.getOrDefault("versioncode", "0"));
                boolean newer = Long.parseLong(str(update, "versionCode")) > installed;
                update.addProperty("needUpdate", newer ? "1" : "0");
                // no newer version: the installed one is the latest
                if (!newer) update.addProperty("versionName", p.getOrDefault("versionname", ""));
                update.addProperty("fileUrl", host + "/download/app.apk");
                update.addProperty("fileMd5", md5(apk));
                return ok(update);
            }
            default:
                if (path.startsWith("/live/room/info2/")) {
                    JsonObject room = find("rooms", "room_id", rawPath.substring(rawPath.lastIndexOf('/') + 1));
                    if (room == null) return error(114, "房间不存在");
                    JsonObject info = room(room);
                    info.addProperty("owner_avatar", str(info, "avatar"));
                    info.add("servers", obj("dylist", arr(obj("ip", "127.0.0.1", "port", String.valueOf(danmuPort))), "dytime", "0"));
                    return ok(info);
                }
                if (path.startsWith("/lapi/live/appgetplayer/stream/")) {
                    String id = rawPath.substring(rawPath.lastIndexOf('/') + 1);
                    JsonObject room = find("rooms", "room_id", id);
                    if (room == null) return error(114, "房间不存在");
                    if (!live(room)) return error(114, "主播未开播");
                    record(rawPath, p);
                    String rate = p.getOrDefault("rate", "0");
                    String cdn = p.getOrDefault("cdn", "ws");
                    // a paid room carries its ticket, a password room says so
                    JsonObject stream = obj("room_id", id, "rtmp_url", host + "/stream/" + cdn, "rtmp_live", id + "_" + rate + ".flv", "rtmp_cdn", cdn,
                            "rate", rate, "is_pass_player", room.has("password") ? str(room, "password") : "0", "mixed_url", "", "p2p", "0", "highBit", "0",
                            "cdnsWithName", arr(obj("name", "主线路", "cdn", "ws"), obj("name", "备用线路5", "cdn", "tct"), obj("name", "备用线路2", "cdn", "ws2")),
                            "rateSetting", arr(obj("name", "超清", "rate", "0"), obj("name", "高清", "rate", "2")));
                    if (room.has("ticket_id")) stream.add("eticket", obj("ticket_id", str(room, "ticket_id")));
                    return ok(stream);
                }
                return null;
        }
    }

    private static JsonElement search(Map<String, String> p) {
        String kw = p.getOrDefault("kw", "");
        String label = p.getOrDefault("label", "total");
        int limit = Integer.parseInt(p.getOrDefault("limit", "20"));
        int offset = (Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))) - 1) * limit;
        JsonArray live = new JsonArray();
        JsonArray anchors = new JsonArray();
        for (JsonElement e : rooms(r -> !kw.isEmpty() && (matches(str(r, "room_name"), kw) || matches(str(r, "nickname"), kw)
                || matches(str(cate2(str(r, "cid2")), "cate2_name"), kw)))) {
            JsonObject r = e.getAsJsonObject();
            JsonObject found = searchRoom(r);
            // noRed is the matched text without its highlight: the room's title in a live result, the name in an anchor one
            if (live(r)) {
                JsonObject liveFound = found.deepCopy();
                liveFound.addProperty("noRed", str(r, "room_name"));
                live.add(liveFound);
            }
            if (matches(str(r, "nickname"), kw)) anchors.add(found);
        }
        JsonArray videos = new JsonArray();
        for (JsonElement v : videos(v -> !kw.isEmpty() && (matches(str(v, "video_title"), kw)
                || matches(str(cate2(str(v, "cid2")), "cate2_name"), kw)))) {
            videos.add(obj("title", str(v, "video_title"), "highLightTitle", str(v, "video_title"), "nickname", str(v, "nickname"),
                    "video_pic", str(v, "video_cover"), "cate", str(v, "cate2_name"), "tag", str(v, "cate2_name"), "video_url", "/show/" + str(v, "hash_id"),
                    "contents", str(v, "video_content"), "titleNr", str(v, "video_title"), "icon", str(v, "owner_avatar"),
                    "view_num", str(v, "view_num"), "video_duration", str(v, "video_duration")));
        }
        JsonArray cates = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cate2")) {
            if (!kw.isEmpty() && matches(str(c, "cate2_name"), kw)) {
                cates.add(obj("tag_id", str(c, "cate2_id"), "tag_name", str(c, "cate2_name"), "noRed", str(c, "cate2_name"), "pic_name", host + "/" + str(c, "icon_url")));
            }
        }
        JsonArray idMatch = rooms(r -> str(r, "room_id").equals(kw));
        if (p.containsKey("type")) {
            // The older Java app's search: rooms (type 1, with the room whose id is the keyword,
            // and live rooms to recommend when none matches), categories (2) or anchors (3).
            int from = Integer.parseInt(p.getOrDefault("offset", "0"));
            switch (p.get("type")) {
                case "2":
                    return obj("cate", slice(cates, from, limit));
                case "3":
                    return obj("anchor", slice(anchors, from, limit));
                default:
                    JsonObject rooms = obj("room", slice(live, from, limit));
                    if (idMatch.size() > 0) rooms.add("idmatch", searchRoom(idMatch.get(0).getAsJsonObject()));
                    if (live.size() == 0) {
                        JsonArray recom = new JsonArray();
                        for (JsonElement r : slice(rooms(ApiServer::live), 0, 4)) recom.add(searchRoom(r.getAsJsonObject()));
                        rooms.add("recom", recom);
                    }
                    return rooms;
            }
        }
        switch (label) {
            case "live":
                return obj("size", live.size(), "live", slice(live, offset, limit));
            case "anchor":
                return obj("size", anchors.size(), "anchor", slice(anchors, offset, limit));
            case "video":
                return obj("video", slice(videos, offset, limit));
            default:
                return obj("size", live.size() + anchors.size() + videos.size() + cates.size(),
                        "live", slice(live, offset, limit), "livecnt", live.size(),
                        "anchor", slice(anchors, offset, limit), "anchorcnt", anchors.size(),
                        "video", slice(videos, offset, limit), "videocnt", videos.size(),
                        "cate", cates, "catecnt", cates.size(), "idmatch", idMatch);
        }
    }

    // entities in the shapes the beans read

    private static JsonObject searchRoom(JsonObject r) {
        return obj("room_id", str(r, "room_id"), "nickname", str(r, "nickname"), "room_name", str(r, "room_name"),
                "popularity", str(r, "online_num"), "hn", str(r, "online_num"), "isLive", live(r) ? 1 : 0,
                "roomSrc", str(r, "room_src"), "cateName", str(r, "cate2_name"), "icon", str(r, "avatar"),
                "noRed", str(r, "nickname"), "isVertical", 0, "ownerUid", str(r, "owner_uid"));
    }

    private static JsonObject room(JsonObject r) {
        JsonObject room = r.deepCopy();
        String id = str(r, "room_id");
        JsonObject cate2 = cate2(str(r, "cid2"));
        room.addProperty("cate2_name", str(cate2, "cate2_name"));
        room.addProperty("cate1_name", str(cate2, "cate1_name"));
        room.addProperty("cate1_id", str(r, "cid1"));
        room.addProperty("cate2_id", str(r, "cid2"));
        room.addProperty("cate_id", str(r, "cid2"));
        room.addProperty("room_src", host + "/img/room/" + id + ".png");
        room.addProperty("vertical_src", host + "/img/room/" + id + "_v.png");
        room.addProperty("avatar", host + "/img/avatar/" + str(r, "owner_uid") + ".png");
        room.addProperty("avatar_small", host + "/img/avatar/" + str(r, "owner_uid") + ".png");
        room.addProperty("hn", str(r, "online_num"));
        room.addProperty("online", str(r, "online_num"));
        room.addProperty("is_vertical", "0");
        room.addProperty("nrt", "0");
        room.addProperty("status", str(r, "show_status"));
        return room;
    }

    private static JsonObject video(JsonObject v) {
        JsonObject video = v.deepCopy();
        video.remove("danmu");
        String id = str(v, "hash_id");
        JsonObject author = find("authors", "up_id", str(v, "up_id"));
        JsonObject cate2 = cate2(str(v, "cid2"));
        long duration = Long.parseLong(str(v, "video_duration"));
        video.addProperty("nickname", str(author, "nickname"));
        video.addProperty("author_id", str(v, "up_id"));
        video.addProperty("owner_avatar", host + "/img/avatar/" + str(v, "up_id") + ".png");
        video.addProperty("video_cover", host + "/img/video/" + id + ".png");
        video.addProperty("video_vertical_cover", host + "/img/video/" + id + "_v.png");
        video.addProperty("video_str_duration", String.format(Locale.ROOT, "%02d:%02d", duration / 60, duration % 60));
        video.addProperty("cate1_name", str(cate2, "cate1_name"));
        video.addProperty("cate2_name", str(cate2, "cate2_name"));
        video.addProperty("utime", str(v, "ctime"));
        video.addProperty("video_status", "0");
        video.addProperty("is_vertical", "0");
        video.addProperty("is_replay", "0");
        video.addProperty("is_follow", followedUps.contains(str(v, "up_id")) ? "1" : "0");
        video.addProperty("barrage_num", String.valueOf(v.getAsJsonArray("danmu").size()));
        video.add("barrage_ip", arr(obj("ip", "127.0.0.1", "port", String.valueOf(danmuPort))));
        return video;
    }

    private static JsonObject author(JsonObject a) {
        JsonObject author = a.deepCopy();
        JsonObject room = find("rooms", "room_id", str(a, "room_id"));
        JsonArray own = videos(v -> str(v, "up_id").equals(str(a, "up_id")));
        int count = own.size();
        int replays = 0, shows = 0;
        long plays = 0;
        for (JsonElement v : own) {
            plays += Long.parseLong(str(v, "view_num"));
            if (!str(v, "show_id").isEmpty()) replays++;
        }
        for (JsonElement s : data.getAsJsonArray("shows")) if (str(s, "up_id").equals(str(a, "up_id"))) shows++;
        author.addProperty("id", str(a, "up_id"));
        author.addProperty("author_avatar", host + "/img/avatar/" + str(a, "up_id") + ".png");
        author.addProperty("is_living", room != null && live(room) ? "1" : "0");
        author.addProperty("is_anchor", room != null ? "1" : "0");
        author.addProperty("nrt", "0");
        author.addProperty("is_vertical", "0");
        author.addProperty("submit_num", String.valueOf(count));
        author.addProperty("no_replay_num", String.valueOf(count - replays));
        author.addProperty("replay_num", String.valueOf(shows));
        author.addProperty("play_count", String.valueOf(plays));
        return author;
    }

    private static JsonObject videoModel(JsonArray videos, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement v : page(videos, p)) list.add(obj("type", "video", "video", v)); // VideoType.VIDEO
        return obj("list", list);
    }

    private static JsonObject user() {
        return data.getAsJsonObject("user");
    }

    private static JsonObject userBean() {
        JsonObject u = user();
        String avatar = host + "/img/avatar/" + str(u, "uid") + ".png";
        return obj("uid", str(u, "uid"), "username", str(u, "username"), "nickname", str(u, "nickname"), "mobile_phone", str(u, "mobile_phone"),
                "avatar", obj("small", avatar, "middle", avatar, "big", avatar), "userlevel", obj("lv", u.get("level")),
                "gold", u.get("gold"), "token", shortToken, "follow", String.valueOf(followedRooms.size()));
    }

    private static JsonObject signIn() {
        longToken = "lt" + (++tokenCount);
        shortToken = "st" + (++tokenCount);
        return ssoToken();
    }

    private static JsonObject ssoToken() {
        // The tokens are given as lasting 86400 seconds, but neither lapses with time here. The
        // short token ends only through expireShortToken, logout, a short-token renewal or a new
        // sign-in, and the long token ends only through logout or a new sign-in.
        return obj("long_token", longToken, "short_token", obj("uid", str(user(), "uid"), "short_token", shortToken,
                "biz_type", "31", "long_token_id", longToken, "client_type", "tv", "expire_in", "86400"));
    }

    /**
     * Whether the request's token (uid_biz_short_client_longid, or the bare short token) carries
     * the current short token.
     */
    private static boolean loggedIn(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        return shortToken != null && (token.equals(shortToken) || Arrays.asList(token.split("_")).contains(shortToken));
    }

    private static JsonObject tokenError(Map<String, String> p) {
        return p.getOrDefault("token", "").isEmpty() ? error(NOT_LOGGED_IN, "用户未登录") : error(TOKEN_OVERDUE, "token过期");
    }

    // data lookups

    private static JsonArray rooms(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("rooms")) if (filter.test(r.getAsJsonObject())) list.add(room(r.getAsJsonObject()));
        return list;
    }

    private static JsonArray videos(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) if (filter.test(v.getAsJsonObject())) list.add(video(v.getAsJsonObject()));
        return list;
    }

    /** Live rooms of a category: cateType 1 filters by first-level, 2 by second-level, else all. */
    private static Predicate<JsonObject> liveIn(String cateType, String cateId) {
        Predicate<JsonObject> cate = inCate(cateType, cateId);
        return r -> live(r) && cate.test(r);
    }

    private static Predicate<JsonObject> inCate(String cateType, String cateId) {
        if ("1".equals(cateType)) return x -> str(x, "cid1").equals(cateId);
        if ("2".equals(cateType)) return x -> str(x, "cid2").equals(cateId);
        return x -> true;
    }

    private static boolean live(JsonObject room) {
        return "1".equals(str(room, "show_status"));
    }

    private static JsonArray hotCate2() {
        JsonArray list = new JsonArray();
        for (JsonElement c : cate2Of(null)) if (c.getAsJsonObject().get("hot").getAsInt() == 1) list.add(c);
        return list;
    }

    /** The second-level categories of a first-level one (all when null), with full icon addresses. */
    private static JsonArray cate2Of(String cate1) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cate2")) {
            if (cate1 == null || str(c, "cate1_id").equals(cate1)) {
                JsonObject cate = c.getAsJsonObject().deepCopy();
                String icon = host + "/" + str(c, "icon_url");
                cate.addProperty("cate_id", str(c, "cate1_id"));
                cate.addProperty("icon_url", icon);
                cate.addProperty("small_icon_url", icon);
                cate.addProperty("square_icon_url", icon);
                cate.addProperty("is_vertical", "0");
                cate.addProperty("push_nearby", "0");
                list.add(cate);
            }
        }
        return list;
    }

    private static JsonObject cate2(String id) {
        return find("cate2", "cate2_id", id);
    }

    /** A second-level category as a home tab (level 2). */
    private static JsonObject cate2Tab(JsonElement c) {
        return obj("cate_id", str(c, "cate2_id"), "cate_name", str(c, "cate2_name"), "tab_id", 0, "level", 2,
                "icon", host + "/" + str(c, "icon_url"), "hover_icon", host + "/" + str(c, "icon_url").replace(".png", "_hover.png"));
    }

    private static JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) if (str(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /**
     * A name matches a keyword typed on the TV keyboard by its characters, or by its pinyin's initials
     * or whole pinyin (api.json "pinyin"), in either case of letters.
     */
    private static boolean matches(String name, String kw) {
        JsonElement pinyin = data.getAsJsonObject("pinyin").get(name);
        if (name.contains(kw) || pinyin == null) return name.contains(kw);
        String lower = kw.toLowerCase(Locale.ROOT);
        StringBuilder initials = new StringBuilder();
        for (String syllable : pinyin.getAsString().split(" ")) initials.append(syllable.charAt(0));
        return initials.toString().contains(lower) || pinyin.getAsString().replace(" ", "").contains(lower);
    }

    private static String str(JsonElement object, String key) {
        JsonElement value = object == null ? null : object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The page of a list that offset and limit ask for (the whole list without them). */
    private static JsonArray page(JsonArray list, Map<String, String> p) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        return slice(list, offset, limit);
    }

    private static JsonArray slice(JsonArray list, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && i - offset < limit; i++) page.add(list.get(i));
        return page;
    }

    // envelopes and JSON building

    private static JsonObject ok(JsonElement data) {
        return obj("error", 0, "msg", "", "data", data);
    }

    private static JsonObject error(int code, String msg) {
        return obj("error", code, "msg", msg, "data", null);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) object.add((String) pairs[i], json(pairs[i + 1]));
        return object;
    }

    private static JsonArray arr(Object... items) {
        JsonArray array = new JsonArray();
        for (Object item : items) array.add(json(item));
        return array;
    }

    private static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        return new JsonPrimitive(String.valueOf(value));
    }

    // HTTP plumbing

    private static void record(String path, Map<String, String> params) {
        Map<String, String> post = new HashMap<>(params);
        post.put("path", path);
        posts.add(Collections.unmodifiableMap(post));
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key.toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** The text fields of a multipart body by name; a file part is kept as its file name and size. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("\r\n--" + java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int split = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || split < 0) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            int fileAt = part.indexOf("filename=\"");
            String value = fileAt >= 0 && fileAt < split ? part.substring(fileAt + 10, part.indexOf('"', fileAt + 10))
                    : new String(part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.put(name.toLowerCase(Locale.ROOT), value);
            if (fileAt >= 0 && fileAt < split) into.put(name.toLowerCase(Locale.ROOT) + "_bytes", String.valueOf(part.length() - split - 4));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.contains("json") || type.startsWith("text") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A small solid image for a picture address the data hands out, its hue computed from the address so that
     *  different pictures differ; dark enough for white text on it. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        // a tab's hover icon (its focused look) in the app's focus orange, any other picture in a colour of its own
        int rgb = path.endsWith("_hover.png") ? 0xFF7800 : Color.HSBtoRGB(((path.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24), 0.55f, 0.6f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
