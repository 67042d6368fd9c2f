/*
 * Form-encoded POST of three string fields, isRoom, v and multi; the relative path vodStream.do
 * resolves under the base URL's path, and Retrofit omits null fields.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Field;

public interface PlayerDotService {
    @POST("vodStream.do")
    @FormUrlEncoded
    Call<BaseModel<Object>> postPlayerDot(@Field("isRoom") String isRoom,
                                          @Field("v") String version,
                                          @Field("multi") String multi);
}
