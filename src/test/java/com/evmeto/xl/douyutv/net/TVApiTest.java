/*
 * Drives TVApi and Apikt calls through the Application's NetManager set-up, whose TokenInterceptor
 * renews an expired short token and signs the user out when the long token is refused. Replies are
 * delivered on the main looper, so the await helper subscribes a NetObserver and idles that looper
 * until it hears back. signIn runs the QR login against ApiServer and stores the tokens and user
 * info in UserInfoManager, which later calls need.
 */
package com.evmeto.xl.douyutv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetManager;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.bean.AllLiveModel;
import com.evmeto.xl.douyutv.bean.LiveBean;
import com.evmeto.xl.douyutv.bean.QrCodeBean;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.bean.player.RtmpRoom;
import com.evmeto.xl.douyutv.bean.player.RtmpStream;
import com.evmeto.xl.douyutv.bean.player.VideoInfoResp;
import com.evmeto.xl.douyutv.manager.UserInfoManager;
import com.evmeto.xl.douyutv.net.api.TVApi;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.bus.RxBus;
import frame.base.module.app.event.LoginRequiredEvent;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import standin.api.ApiServer;

/**
 * The screens' calls through TVApi, Apikt and the Application's NetManager set-up (DYNetProvider
 * with its TokenInterceptor), against the API stand-in.
 */
@RunWith(AppTestRunner.class)
public class TVApiTest {

    private static final class Outcome<T> {
        T value;
        NetError error;
        /**
         * Set by either callback, so await can stop polling even when the value or error itself is
         * null.
         */
        boolean done;
    }

    /** Subscribes a NetObserver and runs the main looper until it hears back. */
    private static <T> Outcome<T> await(Observable<T> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        request.subscribe(new NetObserver<T>() {
            @Override
            public void onNext(T t) {
                outcome.value = t;
                outcome.done = true;
            }

            @Override
            protected void onFail(NetError error) {
                outcome.error = error;
                outcome.done = true;
            }
        });
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds; if nothing arrives the
        // outcome comes back with done false and both fields null.
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            // Replies posted to the main looper only run when it is idled, so without this the
            // loop would always time out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    private static <T> Outcome<T> unwrap(Observable<BaseModel<T>> request) throws InterruptedException {
        return await(request.compose(NetManager.<T>unwrapModelTransformer()));
    }

    /**
     * The code must be confirmed before scanAuth or no token comes back; saving the SSO token
     * before getUserInfo lets that call carry it.
     */
    private static void signIn() throws InterruptedException {
        QrCodeBean qr = await(TVApi.INSTANCE.scanCode()).value;
        ApiServer.confirmQrLogin(qr.getCode());
        SsoTokenBean sso = await(TVApi.INSTANCE.scanAuth(qr.getCode())).value.getData();
        UserInfoManager.peekInstance().saveSsoToken(sso);
        UserInfoManager.peekInstance().saveUserInfo(await(TVApi.INSTANCE.getUserInfo()).value);
    }

    @Test
    public void liveListsPageAndFilterByTheCategoryAsked() throws Exception {
        List<String> rooms = new ArrayList<>();
        for (LiveBean room : await(TVApi.INSTANCE.getAllLiveList("2", "101", 0, 16)).value.getList()) {
            rooms.add(room.getRoom_name());
        }
        assertEquals(List.of("峡谷排位上分"), rooms);
        // Asking for every category with the paging arguments 2 and 2 gives a window of two rooms
        // starting with room 1003.
        AllLiveModel second = await(TVApi.INSTANCE.getAllLiveList("0", "0", 2, 2)).value;
        assertEquals("1003", second.getList().get(0).getRoom_id());
        assertEquals(2, second.getList().size());
    }

    @Test
    public void roomInfoAndStreamComeFromTheRoomAsked() throws Exception {
        RtmpRoom room = unwrap(Apikt.Companion.getPLAYER_SERVICE().getRtmpRoomInfo("1002")).value;
        assertEquals("国服打野教学", room.getRoomName());
        assertTrue(Integer.parseInt(room.getServers().getDylist().get(0).getPort()) > 0);

        RtmpStream stream = unwrap(Apikt.Companion.getPLAYER_STREAM().getRtmpStreamUrl("0", "1002", "2", "ws", "", "",
                "box", "", "0", "0")).value;
        assertEquals("1002_2.flv", stream.getRtmpLive());

        // A stream request for room 1006 is refused, and the server's code 114 arrives as the
        // NetError's code.
        assertEquals(114, unwrap(Apikt.Companion.getPLAYER_STREAM().getRtmpStreamUrl("0", "1006", "0", "ws", "", "",
                "box", "", "0", "0")).error.error);
    }

    @Test
    public void aVideoComesWithItsDanmakuAndAnUnknownOneIsAnError() throws Exception {
        VideoInfoResp info = unwrap(Apikt.Companion.getPLAYER_SERVICE().getVideoInfo("v1")).value;
        assertEquals("五杀集锦", info.getVideoTitle());
        assertEquals(2, unwrap(Apikt.Companion.getPLAYER_SERVICE().getVideoDanmu("v1")).value.getResult().size());
        assertEquals(4001, unwrap(Apikt.Companion.getPLAYER_SERVICE().getVideoInfo("nope")).error.error);
    }

    @Test
    public void followIsRememberedForTheSignedInUser() throws Exception {
        signIn();
        await(TVApi.INSTANCE.followUp("a3"));
        assertEquals("1", await(TVApi.INSTANCE.isFollowUp("a3")).value.getStatus());
        await(TVApi.INSTANCE.cancelfollowUp("a3"));
        assertEquals("0", await(TVApi.INSTANCE.isFollowUp("a3")).value.getStatus());
    }

    @Test
    public void anExpiredShortTokenIsRenewedAndTheCallRetried() throws Exception {
        signIn();
        ApiServer.expireShortToken();
        // The first reply carries the short-token expiry; the interceptor renews the token and
        // retries, so the observer sees only the retried success and the user stays signed in.
        Outcome<?> renewed = await(TVApi.INSTANCE.getSignState());
        assertNull(renewed.error);
        assertNotNull(renewed.value);
        assertTrue(UserInfoManager.peekInstance().isLoggedIn());
    }

    @Test
    public void aRefusedLongTokenSignsTheUserOut() throws Exception {
        AtomicInteger loginAsked = new AtomicInteger();
        Disposable asks = RxBus.getDefault().toObservable(LoginRequiredEvent.class).subscribe(e -> loginAsked.incrementAndGet());
        signIn();
        // Logging out on the server leaves the client's saved tokens in place, so the next call is
        // refused with the long token rather than the short one.
        await(TVApi.INSTANCE.logout());
        Outcome<?> refused = await(TVApi.INSTANCE.getSignState());
        assertEquals(NetConstants.NetError.API_TOKEN_OVERDUE, refused.error.error);
        // A refused long token clears the login and posts exactly one LoginRequiredEvent on RxBus.
        assertFalse(UserInfoManager.peekInstance().isLoggedIn());
        assertEquals(1, loginAsked.get());
        // a long-token error code on a signed-in call asks for the login too
        signIn();
        // The same handling follows for the long-token error code inside a 200 reply, raising the
        // count to two.
        ApiServer.failNext(200, "{\"error\":120013,\"msg\":\"登录已过期\"}");
        await(TVApi.INSTANCE.getSignState());
        assertFalse(UserInfoManager.peekInstance().isLoggedIn());
        assertEquals(2, loginAsked.get());
        asks.dispose();
    }
}
