/*
 * Form-encoded POST of version and model fields to /beats, returning an Observable of BaseModel
 * carrying an RtmpDotBean.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.player.RtmpDotBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RtmpDotService {
    @POST("/beats")
    @FormUrlEncoded
    Observable<BaseModel<RtmpDotBean>> postRtmpDot(@Field("v") String version, @Field("m") String model);
}
