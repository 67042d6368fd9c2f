/*
 * Retrofit endpoints for the home page: recommended category room lists and the hot category list,
 * each an Observable of BaseModel.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.HotCateModel;
import com.evmeto.xl.douyutv.bean.RecommendCateDataModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface MainRecommendService {
    
    @GET("/live/home/getRecCateRoomList")
    Observable<BaseModel<RecommendCateDataModel>> getCateDataList();


    @GET("/live/Cate/getHotCate2List")
    Observable<BaseModel<HotCateModel>> getHotCateList();
}
