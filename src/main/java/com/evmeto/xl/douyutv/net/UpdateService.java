/*
 * Declares two Retrofit calls against URLs the caller supplies: a form POST that returns app
 * update info, and a streamed file download.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.UpdateBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateService {
    @FormUrlEncoded
    @POST
    Observable<BaseModel<UpdateBean>> getAppInfo(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Streaming leaves the body unbuffered, so the caller must read it and close it.
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
