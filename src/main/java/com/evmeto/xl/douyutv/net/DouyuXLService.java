/*
 * Retrofit endpoints: startup config as an Observable from a fixed path, and app info as a Call
 * from a full URL the caller passes.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.xl.douyutv.bean.DouyuXLModel;
import com.evmeto.xl.douyutv.bean.StartConfigInfo;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DouyuXLService {

    @GET("/package/tv_start.json")
    Observable<StartConfigInfo> getAllLiveCate();

    @GET
    Call<DouyuXLModel> getAppInfo(@Url String url);
}
