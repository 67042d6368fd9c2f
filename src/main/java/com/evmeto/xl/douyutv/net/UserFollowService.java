/*
 * A single Retrofit GET where the caller supplies both the full URL and the query map; the result
 * is emitted as a Flowable of UserFollowBean.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.xl.douyutv.bean.UserFollowBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UserFollowService {
    @GET
    io.reactivex.Flowable<UserFollowBean> getUserFollowData(@Url String url, @QueryMap Map<String, String> params);
}
