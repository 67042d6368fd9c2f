/*
 * Calls each ApiFactory service as the screens would, passes the BaseModel replies through
 * NetManager's unwrap transformer into a NetObserver, and checks either the data or the NetError
 * that arrives. ApiServer keeps state from call to call: a QR code signs in only after
 * confirmQrLogin, the sign state changes after sign, and failNext, expireShortToken and newDay
 * change what later replies carry. The call helper captures each outcome and form builds the
 * posted fields.
 */
package com.evmeto.xl.douyutv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.tv.frame.net.NetError;
import com.evmeto.tv.frame.net.NetManager;
import com.evmeto.tv.frame.net.NetObserver;
import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.AppTestRunner;
import com.evmeto.xl.douyutv.bean.AppaServerInfo;
import com.evmeto.xl.douyutv.bean.HeaderCateModel;
import com.evmeto.xl.douyutv.bean.HotCateModel;
import com.evmeto.xl.douyutv.bean.LiveCate1Bean;
import com.evmeto.xl.douyutv.bean.QrCodeBean;
import com.evmeto.xl.douyutv.bean.SearchAllModel;
import com.evmeto.xl.douyutv.bean.SearchLiveDataModel;
import com.evmeto.xl.douyutv.bean.SignStateModel;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.bean.StartConfigInfo;
import com.evmeto.xl.douyutv.bean.UpdateBean;
import com.evmeto.xl.douyutv.bean.player.RtmpDotBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import standin.api.ApiServer;

/**
 * The API services of ApiFactory through the program's NetManager set-up, unwrap transformer and
 * NetObserver, against the API stand-in.
 */
@RunWith(AppTestRunner.class)
public class NetServicesTest {
    /** What a NetObserver was given: the data, or the NetError. */
    private static final class Outcome<T> {
        /**
         * Set by onNext; stays null when the request fails.
         */
        T value;
        /**
         * Set by onFail; stays null when data arrives.
         */
        NetError error;
    }

    /**
     * Subscribes and returns at once, so the outcome is read as soon as subscribe returns; this
     * relies on the chain delivering on the calling thread, otherwise both fields are still null
     * when the test reads them.
     */
    private static <T> Outcome<T> call(Observable<? extends BaseModel<? extends T>> request) {
        Outcome<T> outcome = new Outcome<>();
        // The identity map only widens the element type to BaseModel<? extends T>, so compose can
        // take the transformer typed on T.
        Observable<BaseModel<? extends T>> models = request.map(model -> model);
        // The unwrap transformer turns a model holding data into that data and a model carrying an
        // error code into a NetError, which NetObserver hands to onFail.
        models.compose(NetManager.<T>unwrapModelTransformer()).subscribe(new NetObserver<T>() {
            @Override
            public void onNext(T t) {
                outcome.value = t;
            }

            @Override
            protected void onFail(NetError error) {
                outcome.error = error;
            }
        });
        return outcome;
    }

    /**
     * Pairs alternate key and value, so form("biz_type", "31") gives {biz_type=31}; a repeated key
     * keeps its last value, and an odd count throws on the missing value.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
        return form;
    }

    @Test
    public void homeHeaderAndHotCategoriesComeFromTheData() {
        List<HeaderCateModel> tabs = call(ApiFactory.getHeaderService().getHeaderTabs()).value;
        List<String> names = new ArrayList<>();
        for (HeaderCateModel tab : tabs) names.add(tab.getCate_name());
        assertEquals(List.of("网游竞技", "单机热游", "娱乐天地", "颜值"), names);
        assertEquals(1, tabs.get(0).getLevel());

        HotCateModel hot = call(ApiFactory.getRecommendService().getHotCateList()).value;
        List<String> hotNames = new ArrayList<>();
        for (HotCateModel.ListEntity entity : hot.getList()) hotNames.add(entity.getCate2_name());
        assertEquals(List.of("英雄联盟", "王者荣耀", "颜值"), hotNames);
    }

    @Test
    public void searchMatchesTheKeywordAndAnEmptyOneFindsNothing() {
        SearchService search = ApiFactory.getSearchService();
        // The last three arguments are passed as strings exactly as the search screen sends them.
        SearchAllModel all = call(search.getAllResultByKeyword("英雄", "total", "1", "20")).value;
        List<String> rooms = new ArrayList<>();
        for (SearchLiveDataModel live : all.getLive()) rooms.add(live.getRoom_name());
        // Rooms match by name, anchor or category (英雄联盟); only the live one is listed as live.
        assertEquals(List.of("峡谷排位上分"), rooms);
        assertEquals(5, all.getVideocnt()); // the 英雄联盟 videos, replays included

        // An empty keyword is still sent and answered, with a model whose size is 0 rather than an
        // error.
        SearchAllModel none = call(search.getAllResultByKeyword("", "total", "1", "20")).value;
        assertEquals(0, none.getSize());
    }

    @Test
    public void qrSignInWaitsUntilConfirmedThenTheTokenOpensTheUserServices() {
        CustomService custom = ApiFactory.getCustomService();
        QrCodeBean qr = call(custom.scanCode(APIHelper.BASE_SSO_URL + "/japi/app/scan/code", form("biz_type", "31"))).value;

        // Before the code is confirmed, the auth poll fails with error -5, so a poller sees an
        // onFail until the user confirms.
        Outcome<SsoTokenBean> waiting = call(custom.scanAuth(APIHelper.BASE_SSO_URL + "/japi/app/scan/auth", form("code", qr.getCode())));
        assertNull(waiting.value);
        assertEquals(-5, waiting.error.error);

        ApiServer.confirmQrLogin(qr.getCode());
        SsoTokenBean sso = call(custom.scanAuth(APIHelper.BASE_SSO_URL + "/japi/app/scan/auth", form("code", qr.getCode()))).value;
        String token = sso.getShortToken().getShortToken();
        assertNotNull(token);

        SignService sign = ApiFactory.getSignService();
        // newDay starts from a state where today is not yet signed, status 1; after sign the same
        // token reads status 2.
        ApiServer.newDay();
        assertEquals(1, call(sign.getSignState(token)).value.getStatus());
        call(sign.sign(token));
        SignStateModel signed = call(sign.getSignState(token)).value;
        assertEquals(2, signed.getStatus());

        // An expired short token gets the server's token-expiry code as a NetError.
        ApiServer.expireShortToken();
        Outcome<SignStateModel> expired = call(sign.getSignState(token));
        assertEquals(NetConstants.NetError.API_TOKEN_OVERDUE, expired.error.error);
    }

    @Test
    public void updateCheckOffersTheNewerPackageAndItsDownloadMatchesItsMd5() throws Exception {
        UpdateService update = ApiFactory.getUpdateService();
        UpdateBean bean = call(update.getAppInfo(APIHelper.HOST_URL_UPDATE + "/venus/release/android/checkUpdate",
                form("versionCode", "1", "channelId", "0"))).value;
        assertEquals("1", bean.getNeedUpdate());
        // Asking again with the offered versionCode reports "0", so the check only offers a
        // strictly newer package.
        assertEquals("0", call(update.getAppInfo(APIHelper.HOST_URL_UPDATE + "/venus/release/android/checkUpdate",
                form("versionCode", bean.getVersionCode()))).value.getNeedUpdate());

        ResponseBody apk = update.downloadFile(bean.getFileUrl()).execute().body();
        byte[] digest = MessageDigest.getInstance("MD5").digest(apk.bytes());
        // The %032x format keeps leading zeros, so a digest starting with a zero byte still gives
        // 32 hex digits to compare with the published string.
        assertEquals(bean.getFileMd5(), String.format("%032x", new BigInteger(1, digest)));
    }

    @Test
    public void startConfigListsTheCategoriesAndAChatServerThatListens() throws Exception {
        // This service's reply is taken with blockingFirst directly, without the unwrap
        // transformer.
        StartConfigInfo config = ApiFactory.getDouyuXLService().getAllLiveCate().blockingFirst();
        List<String> names = new ArrayList<>();
        for (LiveCate1Bean cate : config.getCate1List()) names.add(cate.getCateName());
        assertEquals(List.of("网游竞技", "单机热游", "娱乐天地"), names);
        assertEquals(2, config.getCate1List().get(0).getCate2List().size());
        AppaServerInfo chat = config.getAppaServerInfos().get(0);
        // Opening and closing a socket fails the test with an exception if nothing listens on the
        // given domain and port.
        new Socket(chat.getDomain(), Integer.parseInt(chat.getPort())).close();
    }

    @Test
    public void liveHeartbeatsAreAnsweredWithTheirIntervalAndRecorded() {
        RtmpDotBean beat = call(ApiFactory.getRtmpDotService().postRtmpDot("1.5", "{\"rid\":\"1001\"}")).value;
        assertEquals(60000, beat.getInterval());
        // ApiServer keeps each posted form as a map; the last one is this heartbeat, and its m
        // field holds the JSON sent.
        List<Map<String, String>> beats = ApiServer.posted("/beats");
        assertEquals("{\"rid\":\"1001\"}", beats.get(beats.size() - 1).get("m"));
    }

    @Test
    public void failuresReachOnFailAsNetErrors() {
        HeaderService header = ApiFactory.getHeaderService();

        // failNext affects one reply only; the final call in this test shows the next request is
        // answered normally again.
        ApiServer.failNext(500, "busy");
        Outcome<List<HeaderCateModel>> http = call(header.getHeaderTabs());
        assertEquals(NetError.HTTP_ERROR, http.error.error);

        // A truncated body with a 200 status reaches onFail as a parse error rather than an HTTP
        // error.
        ApiServer.failNext(200, "{\"error\":0,\"data\":[{\"cate_id\"");
        Outcome<List<HeaderCateModel>> malformed = call(header.getHeaderTabs());
        assertEquals(NetError.PARSE_ERROR, malformed.error.error);

        // A well-formed reply with error 0 but no data field is reported as NO_DATA_ERROR, and
        // onNext is never called.
        ApiServer.failNext(200, "{\"error\":0,\"msg\":\"\"}");
        Outcome<List<HeaderCateModel>> empty = call(header.getHeaderTabs());
        assertEquals(NetError.NO_DATA_ERROR, empty.error.error);
        assertNull(empty.value);
        assertTrue(call(header.getHeaderTabs()).value.size() > 0);
    }
}
