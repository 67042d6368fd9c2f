/*
 * Retrofit declaration of the three endpoints that LogUploadManager calls; each takes a full URL
 * through @Url, which replaces the client's base URL.
 */
package com.evmeto.lib.dylog.upload;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Both multipart posts send text fields from the part map plus one file part built by the caller.
 */
public interface UploadApi {
    // 日志附件上传接口
    @Multipart
    @POST
    Call<ResponseBody> uploadFile(
            @Url String url,
            @PartMap HashMap<String, RequestBody> param,
            @Part MultipartBody.Part file);

    // 获取配置信息接口
    @GET
    Call<ResponseBody> getConfig(
            @Url String url,
            @QueryMap Map<String, String> map);

    // 日志上传接口
    @Multipart
    @POST
    Call<ResponseBody> uploadLog(
            @Url String url,
            @PartMap HashMap<String, RequestBody> map,
            @Part MultipartBody.Part file);
}
