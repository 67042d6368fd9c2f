package com.evmeto.tv.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.tv.android.bean.FeedbackBean;
import com.evmeto.tv.android.bean.GamePartBean;
import com.evmeto.tv.android.bean.GamePartTwoLevelBean;
import com.evmeto.tv.android.bean.LiveBean;
import com.evmeto.tv.android.bean.QrcodeBean;
import com.evmeto.tv.android.bean.SsoTokenBean;
import com.evmeto.tv.tvframe.net.ResponseCallback;
import com.evmeto.tv.android.common.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tv.douyu.android.rxvolleylibrary.rx.Result;

/**
 * The older Java app's API: login QR code and its token, room lists, search and room links, on the
 * hosts of AppConfig. Answers are {"error":0,"data":...}; an error other than 0 is a failure.
 */
public class DyAdApi {

    private static final DyAdApi INSTANCE = new DyAdApi();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DyAdApi getInstance() {
        return INSTANCE;
    }

    /** A new login QR code. */
    public void getQrcode(ResponseCallback<QrcodeBean> callback) {
        request(HttpUrl.get(AppConfig.SSO_HOST + "/japi/app/scan/code"), QrcodeBean.class, callback);
    }

    /** The login tokens once the QR code with this code has been confirmed on the phone. */
    public void getSsoToken(String code, ResponseCallback<SsoTokenBean> callback) {
        request(HttpUrl.get(AppConfig.SSO_HOST + "/japi/app/scan/auth").newBuilder()
                .addQueryParameter("code", code).build(), SsoTokenBean.class, callback);
    }

    /** Up to limit live rooms of the category keyword (type 0) or matching it (other types). */
    public Subscription getLiveList(int type, int limit, String keyword, ResponseCallback<LiveBean> callback) {
        HttpUrl url = HttpUrl.get(AppConfig.API_HOST + "/api/v1/live").newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("keyword", keyword)
                .addQueryParameter("limit", String.valueOf(limit)).build();
        return list(url, callback);
    }

    /** Fetches a list off the main thread and hands it to the callback on it; unsubscribing drops it. */
    private Subscription list(HttpUrl url, ResponseCallback<LiveBean> callback) {
        return list(url, LiveBean.class, callback);
    }

    private <T> Subscription list(HttpUrl url, Class<T> type, ResponseCallback<T> callback) {
        callback.onStart();
        return Observable.fromCallable(() -> data(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    callback.deliverList(list(data, type));
                    callback.finish();
                }, error -> {
                    callback.fail(-1, error.getMessage());
                    callback.finish();
                });
    }

    /** A page of the live rooms of the category with this tag id. */
    public Subscription getCateLives(String tagId, int offset, int limit, ResponseCallback<LiveBean> callback) {
        return list(HttpUrl.get(AppConfig.API_HOST + "/api/v1/live/" + tagId).newBuilder()
                .addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("limit", String.valueOf(limit)).build(), callback);
    }

    /** The logged-in user's watch history. */
    public Subscription getHistory(String token, ResponseCallback<LiveBean> callback) {
        return list(HttpUrl.get(AppConfig.API_HOST + "/api/v1/history").newBuilder()
                .addQueryParameter("token", token).build(), callback);
    }

    /** The rooms with these ids ("id,id,..."), in that order. */
    public Subscription getRoomsByIds(String ids, ResponseCallback<LiveBean> callback) {
        return list(HttpUrl.get(AppConfig.API_HOST + "/api/v1/room_batch").newBuilder()
                .addQueryParameter("ids", ids).build(), callback);
    }

    /** A page of the help entries of the feedback page (title and answer image). */
    public Subscription getFeedbackList(int offset, int limit, ResponseCallback<FeedbackBean> callback) {
        return list(HttpUrl.get(AppConfig.API_HOST + "/api/v1/feedback").newBuilder()
                .addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("limit", String.valueOf(limit)).build(), FeedbackBean.class, callback);
    }

    /** Rooms, anchors and categories matching keyword: the raw answer, for the search screen. */
    public Observable<Result> search(String keyword, int type, int offset, int limit) {
        HttpUrl url = HttpUrl.get(AppConfig.API_HOST + "/Live/Search/index").newBuilder()
                .addQueryParameter("kw", keyword)
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("offset", String.valueOf(offset))
                .addQueryParameter("limit", String.valueOf(limit)).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                return new Result(url.toString(), response.body() == null ? new byte[0] : response.body().bytes());
            }
        });
    }

    /** The address that a room id is appended to for its web page. */
    public String getRoomBaseUrl() {
        return AppConfig.WEB_HOST + "/";
    }

    /** A room's page for sharing: the phone page for a vertical room ("1"). */
    public String getRoomShareUrl(Context context, String roomId, String isVertical) {
        return "1".equals(isVertical) ? AppConfig.WEB_HOST + "/m/" + roomId : getRoomBaseUrl() + roomId;
    }

    /** The room's page that its QR code opens on a phone. */
    public String getRoomUrl(Context context, String roomId, String isVertical) {
        return getRoomShareUrl(context, roomId, isVertical);
    }

    /**
     * The "data" of API_HOST + path with the query given as name, value, ...; fetched off the main
     * thread when subscribed. A refusal of the server comes as an ApiException with its code.
     */
    public Observable<JsonElement> get(String path, String... query) {
        HttpUrl.Builder url = HttpUrl.get(AppConfig.API_HOST + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        HttpUrl built = url.build();
        return Observable.fromCallable(() -> data(built)).subscribeOn(Schedulers.io());
    }

    /** The first-level categories (the home's tabs of level 1), after an entry named first for all of them (with no id). */
    public Observable<List<GamePartBean>> getGameParts(String first) {
        return get("/live/cate/gettabcate1list").map(data -> {
            GamePartBean all = new GamePartBean();
            all.setCate_name(first);
            List<GamePartBean> parts = new ArrayList<>();
            for (JsonElement tab : data.getAsJsonArray()) {
                if (tab.getAsJsonObject().get("level").getAsInt() == 1) parts.add(gson.fromJson(tab, GamePartBean.class));
            }
            parts.add(0, all);
            return parts;
        });
    }

    /**
     * The second-level categories under the first-level one with this id (all when null, the hot
     * ones when "hot"), by their tag ids and names.
     */
    public Observable<List<GamePartTwoLevelBean>> getTwoLevelParts(String cateId) {
        return get("hot".equals(cateId) ? "/live/cate/gethotcate2list" : "/livenc/usercate/getuserrecommendcate2list").map(data -> {
            JsonElement cates = data.getAsJsonObject().has("cate2_list") ? data.getAsJsonObject().get("cate2_list") : data;
            List<GamePartTwoLevelBean> parts = new ArrayList<>();
            for (JsonObject cate : list(cates, JsonObject.class)) {
                if (cateId == null || "hot".equals(cateId) || cateId.equals(cate.get("cate_id").getAsString())) {
                    GamePartTwoLevelBean part = new GamePartTwoLevelBean();
                    part.setTag_id(cate.get("cate2_id").getAsString());
                    part.setTag_name(cate.get("cate2_name").getAsString());
                    parts.add(part);
                }
            }
            return parts;
        });
    }

    /** A page of the live rooms of a first-level (cateType "1") or second-level ("2") category, or of all. */
    public Observable<List<LiveBean>> getLiveRooms(String cateType, String cateId, int offset, int limit) {
        return get("/gv2api/rkc/roomlist", "catetype", cateType, "cateid", cateId,
                "offset", String.valueOf(offset), "limit", String.valueOf(limit)).map(data -> list(data, LiveBean.class));
    }

    /** The items of the answer of path (an array, or an object's "list") as beans of this type. */
    public <T> Observable<List<T>> getList(String path, Class<T> type, String... query) {
        return get(path, query).map(data -> list(data, type));
    }

    /** The server answered with an error other than 0. */
    public static class ApiException extends IOException {
        public final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Runs the request off the main thread and tells the callback on it. */
    private <T> void request(HttpUrl url, Class<T> type, ResponseCallback<T> callback) {
        callback.onStart();
        new Thread(() -> {
            try {
                JsonElement data = data(url);
                if (data.isJsonArray()) {
                    List<T> items = list(data, type);
                    main.post(() -> callback.deliverList(items));
                } else {
                    T item = gson.fromJson(data, type);
                    main.post(() -> callback.deliver(item));
                }
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.fail(-1, e.getMessage()));
            }
            main.post(callback::finish);
        }).start();
    }

    /** The "data" of an answer whose error is 0. */
    private JsonElement data(HttpUrl url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (answer.has("error") && answer.get("error").getAsInt() != 0) {
                throw new ApiException(answer.get("error").getAsInt(), "error " + answer.get("error") + ": " + answer.get("data"));
            }
            return answer.has("data") ? answer.get("data") : new JsonArray();
        }
    }

    /** The items of data: an array, or an object's "list" array. */
    public <T> List<T> list(JsonElement data, Class<T> type) {
        if (data.isJsonObject() && data.getAsJsonObject().has("list")) {
            data = data.getAsJsonObject().get("list");
        }
        List<T> items = new ArrayList<>();
        if (data.isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray()) {
                items.add(gson.fromJson(element, type));
            }
        }
        return items;
    }
}
