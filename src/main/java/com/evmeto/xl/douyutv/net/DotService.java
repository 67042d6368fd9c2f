/*
 * Retrofit interface posting the form fields v and multi to the relative path fish2, answered as a
 * DotPostModel.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.xl.douyutv.model.DotPostModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.Call;

public interface DotService {
     @POST("fish2")
     @FormUrlEncoded
     Call<DotPostModel> postDot(@Field("v") String v, @Field("multi") String multi);
}
