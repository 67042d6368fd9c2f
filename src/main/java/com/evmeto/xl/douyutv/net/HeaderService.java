/*
 * Retrofit endpoints returning category tab lists wrapped in BaseModel, one for hot tabs and one
 * for the full tab list, both as Observables.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.HeaderCateModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface HeaderService {
    @GET("/live/cate/gettabreccate2s") // 标题
    Observable<BaseModel<List<HeaderCateModel>>> getHeaderHotTabs();

    @GET("/live/Cate/getTabCate1List") // 标题
    Observable<BaseModel<List<HeaderCateModel>>> getHeaderTabs();
}
