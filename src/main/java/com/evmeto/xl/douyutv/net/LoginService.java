/*
 * Form-encoded POST endpoints for phone login: requesting a captcha, logging in with it, and
 * exchanging a long token for a short one.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.SsoTokenBean;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Field;

public interface LoginService {

    @FormUrlEncoded
    @POST("/app/tvSendPhoneCaptcha")
    Observable<BaseModel<Object>> sendVerifyCode(@Field("phoneNumEncrypt") String phoneNum,
            @Field("biz_type") String bizType, @Field("areaCodeEncrypt") String areaCode);

    /**
     * The response payload is kept as a raw JsonElement for the caller to interpret.
     */
    @FormUrlEncoded
    @POST("/app/loginCheck3")
    Observable<BaseModel<JsonElement>> loginWithVerifyCode(@Field("phoneNumEncrypt") String phoneNum,
            @Field("biz_type") String bizType, @Field("areaCodeEncrypt") String areaCode,
            @Field("phoneCaptcha") String phoneCaptcha);

    /**
     * Returns a Call rather than an Observable, so the caller can run it synchronously with
     * execute().
     */
    @FormUrlEncoded
    @POST("/app/getShortToken")
    Call<BaseModel<SsoTokenBean>> getShortToken(@Field("long_token") String longToken,
            @Field("biz_type") String bizType);


}
