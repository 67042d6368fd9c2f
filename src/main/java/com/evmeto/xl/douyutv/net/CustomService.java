/*
 * Retrofit interface that ApiFactory binds to APIHelper.HOST_URL_MOBILE. Every shown method except
 * the barrage-history call takes a full @Url, which overrides that base. The form methods send a
 * caller-built field map. The barrage-history call uses a root-relative fixed path with the room
 * id and start time as query parameters.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.QrCodeBean;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.evmeto.xl.douyutv.bean.UserBean;
import com.evmeto.xl.douyutv.danmu.VideoDanmuListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CustomService {

    /**
     * The whole request URL comes from the caller, and the response data is parsed as a Long.
     */
    @GET
    Observable<BaseModel<Long>> getDataJson(@Url String url);

    /**
     * Retrofit rejects a field map that contains a null key or value, so callers must drop absent
     * fields first.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseModel<QrCodeBean>> scanCode(@Url String url, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST
    Observable<BaseModel<SsoTokenBean>> scanAuth(@Url String url, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST
    Observable<BaseModel<UserBean>> getUserInfo(@Url String url, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST
    Observable<BaseModel<SsoTokenBean>> getShortToken(@Url String url, @FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST
    Observable<BaseModel<SsoTokenBean>> appLogin(@Url String url, @FieldMap Map<String, String> body);

    /**
     * The only call here that also sends caller-supplied headers alongside the form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseModel<Object>> appLogout(@Url String url, @HeaderMap Map<String, String> header, @FieldMap Map<String, String> body);

    //弹幕历史列表接口
    @GET("/mgapi/vod/front/barrage/getLiveLoopBarrage")
    Observable<BaseModel<VideoDanmuListBean>> getLiveLoopBarrage(@Query("rid") String rid, @Query("start_time") String start_time);

}
