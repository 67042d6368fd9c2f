/*
 * Every request joins the requests composite, answers on the main thread and reaches the player
 * through an Events adapter. The public constructors build that adapter for IRoomView or RoomView;
 * subclasses pass their own. Room info and vertical covers both come from the room info endpoint.
 * The follow state is worked out from the user's followed-room list. Follow and unfollow are the
 * only requests that do not go through run. Among the requests that do, only loadRoomInfo has
 * failures told.
 */
package com.evmeto.tv.android.presenter;

import android.text.TextUtils;

import com.evmeto.tv.android.api.DyAdApi;
import com.evmeto.tv.android.application.TVApplication;
import com.evmeto.tv.android.bean.FavorRecBean;
import com.evmeto.tv.android.bean.RoomInfoBean;
import com.evmeto.tv.android.bean.RoomRtmpInfo;
import com.evmeto.tv.android.bean.VerticalInfoBean;
import com.evmeto.tv.android.contract.RoomView;
import com.evmeto.tv.android.iview.IRoomView;
import com.evmeto.tv.android.manager.LoginManager;
import com.evmeto.tv.android.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * A player's room: its info and stream (the stream only while it is live), its vertical cover, a
 * live room to watch next, and the follow of it. Each player hears of these under the names of its
 * own view interface. Unsubscribing (or detach) drops the requests still running.
 */
public class RoomPresenter implements Subscription {

    /** What a player is told, as the presenter sees it. */
    protected interface Events {
        void followed(boolean ok);

        void unfollowed(boolean ok);

        void followStatus(boolean followed);

        /**
         * rtmpInfo is null when the room's show status is not "1". type echoes the loadRoomInfo
         * argument.
         */
        void roomLoaded(RoomInfoBean info, RoomRtmpInfo rtmpInfo, int type);

        void verticalInfo(VerticalInfoBean bean);

        void favorRec(FavorRecBean bean);

        void networkError();

        void notLive();
    }

    /**
     * One parser, shared by every response handler of this presenter.
     */
    private final Gson gson = new Gson();
    private final Events events;
    private final CompositeSubscription requests = new CompositeSubscription();

    public RoomPresenter(final IRoomView view) {
        this(new Events() {
            public void followed(boolean ok) { if (ok) view.onFollowSuccess(); else view.onFollowFailed(); }
            public void unfollowed(boolean ok) { if (ok) view.onUnfollow(); else view.onUnfollowFailed(); }
            public void followStatus(boolean followed) { view.setFollowStatus(followed); }
            public void roomLoaded(RoomInfoBean info, RoomRtmpInfo rtmp, int type) { view.initRoomData(info, rtmp, type); }
            public void verticalInfo(VerticalInfoBean bean) { view.setVerticalInfo(bean); }
            public void favorRec(FavorRecBean bean) { view.onFavorRecReceived(bean); }
            public void networkError() { view.onNetworkError(); }
            public void notLive() { view.onRoomNotLive(); }
        });
    }

    public RoomPresenter(final RoomView view) {
        this(new Events() {
            public void followed(boolean ok) { if (ok) view.onFollowSuccess(); else view.onFollowFailed(); }
            public void unfollowed(boolean ok) { if (ok) view.onUnfollowSuccess(); else view.onUnfollowFailed(); }
            public void followStatus(boolean followed) { view.onFollowStatusChanged(followed); }
            public void roomLoaded(RoomInfoBean info, RoomRtmpInfo rtmp, int type) { view.initRoomData(info, rtmp, type); }
            public void verticalInfo(VerticalInfoBean bean) { view.onVerticalInfo(bean); }
            public void favorRec(FavorRecBean bean) { view.onFavorRoomReceived(bean); }
            public void networkError() { view.onNetworkError(); }
            public void notLive() { view.onRoomNotLive(); }
        });
    }

    /**
     * Used by subclasses such as FollowPresenter, which map Events onto their own view interface.
     */
    protected RoomPresenter(Events events) {
        this.events = events;
    }

    /**
     * The room's info, then its stream at this rate and line when it is live; type is handed back
     * with them. A room the server refuses counts as not live.
     */
    public void loadRoomInfo(final String roomId, final String rate, final String cdn, final int type) {
        // The stream request starts only inside this flatMap, after the info is parsed. Both
        // results travel on as a two-slot Object[] of info and stream.
        run(DyAdApi.getInstance().get("/live/room/info2/" + roomId).flatMap(data -> {
            final RoomInfoBean info = gson.fromJson(data, RoomInfoBean.class);
            // Any show status other than "1", including null, skips the stream request and hands
            // on a null RoomRtmpInfo.
            if (!"1".equals(info.getShowStatus())) {
                return Observable.just(new Object[]{info, null});
            }
            // A null rate is sent as "0" and a null cdn as an empty string.
            return DyAdApi.getInstance().get("/lapi/live/appgetplayer/stream/" + roomId, "rate", rate == null ? "0" : rate,
                    "cdn", cdn == null ? "" : cdn).map(stream -> new Object[]{info, gson.fromJson(stream, RoomRtmpInfo.class)});
        }), result -> events.roomLoaded((RoomInfoBean) result[0], (RoomRtmpInfo) result[1], type), true);
    }

    public void requestRoomInfo(String roomId, String rate, String cdn, int type) {
        loadRoomInfo(roomId, rate, cdn, type);
    }

    /** Whether the logged-in user follows the room; not followed when nobody is logged in. */
    public void checkFollow(final String roomId) {
        // Without a token no request is made, and the player is told at once that the room is not
        // followed.
        String token = LoginManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            events.followStatus(false);
            return;
        }
        // tell is false, so a failed lookup tells the player nothing.
        run(DyAdApi.getInstance().get("/livenc/user/getfollowroomlist", "token", token), data -> {
            boolean followed = false;
            JsonObject list = data.getAsJsonObject();
            if (list.has("room_list")) {
                // ORs over every listed room, so one matching room_id is enough. A missing
                // room_list leaves followed false.
                for (JsonElement room : list.getAsJsonArray("room_list")) {
                    followed |= roomId.equals(room.getAsJsonObject().get("room_id").getAsString());
                }
            }
            events.followStatus(followed);
        }, false);
    }

    public void follow(String roomId) {
        // Not routed through run. Any error becomes followed(false), and any emitted answer counts
        // as success.
        requests.add(DyAdApi.getInstance().get("/livenc/user/followaddremind", "rid", roomId, "token", LoginManager.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> events.followed(true), error -> events.followed(false)));
    }

    public void unfollow(String roomId) {
        // Sends the single room id in the rids field. Results map to unfollowed the same way
        // follow maps to followed.
        requests.add(DyAdApi.getInstance().get("/livenc/user/followcancelmany", "rids", roomId, "token", LoginManager.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> events.unfollowed(true), error -> events.unfollowed(false)));
    }

    /** The room's covers, for the blurred background of a vertical room. */
    public void loadVerticalInfo(String roomId) {
        // Reads the room info JSON by hand. Both the small and big covers take vertical_src, and
        // room_src goes into setDefalutSrc. Only an is_vertical of "1" marks the room vertical.
        run(DyAdApi.getInstance().get("/live/room/info2/" + roomId), data -> {
            JsonObject room = data.getAsJsonObject();
            VerticalInfoBean bean = new VerticalInfoBean();
            bean.setSmallSrc(string(room, "vertical_src"));
            bean.setBigSrc(string(room, "vertical_src"));
            bean.setDefalutSrc(string(room, "room_src"));
            bean.setIsVertical("1".equals(string(room, "is_vertical")) ? 1 : 0);
            events.verticalInfo(bean);
        }, false);
    }

    /**
     * A live room of the category last watched (the "cate_id" the players keep) that is none of
     * the rooms watched here lately.
     */
    public void requestFavorRec(final List<String> history) {
        String cateId = String.valueOf(PreferenceUtils.get(TVApplication.getInstance(), "cate_id", ""));
        run(DyAdApi.getInstance().get("/live/roomlist/getrecommendroomlist", "cate2_id", cateId), data -> {
            // Walks the list in order and tells only the first room not in history, then stops. A
            // null history accepts the first room; if every room is in history, nothing is told.
            for (JsonElement room : data.getAsJsonObject().getAsJsonArray("list")) {
                FavorRecBean bean = gson.fromJson(room, FavorRecBean.class);
                if (history == null || !history.contains(bean.getRoomId())) {
                    events.favorRec(bean);
                    return;
                }
            }
        }, false);
    }

    private static String string(JsonObject object, String key) {
        // A missing key or a JSON null gives an empty string.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** Hands the answer on on the main thread; a failure is told only when tell is set. */
    private <T> void run(Observable<T> request, Action1<T> onAnswer, final boolean tell) {
        requests.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe(onAnswer, error -> {
            if (!tell) return;
            // ApiException is tested first, so it counts as not live even if it is also an
            // IOException. Any other error that is not an IOException also counts as not live.
            // Only the remaining IOExceptions become network errors.
            if (error instanceof DyAdApi.ApiException || !(error instanceof IOException)) {
                events.notLive();
            } else {
                events.networkError();
            }
        }));
    }

    public void detach() {
        // clear cancels the running requests but keeps the composite open, so the presenter works
        // again after detach. After unsubscribe, anything added later is cancelled at once.
        requests.clear();
    }

    @Override
    public void unsubscribe() {
        requests.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return requests.isUnsubscribed();
    }
}
