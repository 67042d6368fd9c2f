/*
 * Declares one paged data endpoint twice, as a Call and as a Flowable; the relative path resolves
 * under the base URL, e.g. type Android, number 10, page 1 gives data/Android/10/1.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.xl.douyutv.bean.ExampleResults;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExampleService {
    @GET("data/{type}/{number}/{page}")
    Call<ExampleResults> callGetGankData(@Path("type") String type,
            @Path("number") int number,
            @Path("page") int page);

    @GET("data/{type}/{number}/{page}")
    Flowable<ExampleResults> getGankData(@Path("type") String type,
            @Path("number") int number,
            @Path("page") int page);
}
