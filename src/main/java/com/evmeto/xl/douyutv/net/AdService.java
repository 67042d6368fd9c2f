/*
 * Retrofit interface for the ad endpoints, which ApiFactory binds to APIHelper.HOST_URL_AD. Both
 * paths begin with a slash, so Retrofit resolves them from the host root and ignores any base
 * path.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.ADsModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdService {

    @FormUrlEncoded
    @POST("/japi/sign/app/getinfo")
    Observable<BaseModel<List<ADsModel>>> getAd(@Query("mdid") String mdid,
                                       @Field("posid") String posid,
                                       @Field("chanid") String chanid,
                                       @Field("app") String app,
                                       @Field("device") String device);

    /**
     * The fixed query parameters are written into the path, and Retrofit appends token to them.
     */
    @FormUrlEncoded
    @POST("/lapi/sign/app/rtpv?mdid=tv&client_sys=android")
    Observable<BaseModel<String>> addPoint(@Field("data") String data,
                                  @Field("bc") String bc,
                                  @Field("imei") String imei,
                                  @Query("token") String token);

}
