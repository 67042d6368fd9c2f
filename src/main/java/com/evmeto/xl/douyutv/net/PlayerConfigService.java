/*
 * Fetches the common configuration for a channel as an Observable of BaseModel; Retrofit leaves a
 * null channel out of the query.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.ConfigsModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayerConfigService {

    @GET("/configs/common/index")
    Observable<BaseModel<ConfigsModel>> getConfigFromServer(@Query("channel") String channel);
}
