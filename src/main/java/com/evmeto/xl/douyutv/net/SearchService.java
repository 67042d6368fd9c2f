/*
 * Retrofit search endpoints: keyword suggestions, hot keywords, and one index endpoint declared
 * four times. The four index methods send the same query parameters: kw, label, page and limit.
 * They differ only in the model Retrofit decodes the response into, so a caller has to pick the
 * method whose model fits the response it expects. Each returns an RxJava Observable wrapped in
 * BaseModel.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.SearchAllModel;
import com.evmeto.xl.douyutv.bean.SearchAnchorModel;
import com.evmeto.xl.douyutv.bean.SearchLiveModel;
import com.evmeto.xl.douyutv.bean.SearchVideoModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索相关接口
 */
public interface SearchService {
    
    /**
     * 关键字搜搜的联想接口
     */
    @GET("/Live/Search/getKeywordRecommend")
    Observable<BaseModel<ArrayList<String>>> getGuessList(@Query("kw") String key);

    /**
     * 热搜列表
     */
    @GET("/Live/Search/getTopKeyword")
    Observable<BaseModel<List<String>>> getHotSearchList();

    /**
     * page and limit are Strings, so callers format the numbers themselves, e.g. page 1 and limit
     * 20 go out as page=1&limit=20; Retrofit drops any query value passed as null.
     */
    @GET("/Live/Search/index")
    Observable<BaseModel<SearchLiveModel>> getLiveListByKeyword(@Query("kw") String key,
                                                                      @Query("label") String label,
                                                                      @Query("page") String page,
                                                                      @Query("limit") String limit);

    /**
     * Same request as getLiveListByKeyword; only the decoded type, SearchVideoModel, differs.
     */
    @GET("/Live/Search/index")
    Observable<BaseModel<SearchVideoModel>> getVideoListByKeyword(@Query("kw") String key,
                                                                        @Query("label") String label,
                                                                        @Query("page") String page,
                                                                        @Query("limit") String limit);

    /**
     * Same request again, decoded into SearchAnchorModel; getAllResultByKeyword below follows the
     * same pattern with SearchAllModel.
     */
    @GET("/Live/Search/index")
    Observable<BaseModel<SearchAnchorModel>> getAnchorListByKeyword(@Query("kw") String key,
                                                                          @Query("label") String label,
                                                                          @Query("page") String page,
                                                                          @Query("limit") String limit);

    // 搜索全部结果
    @GET("/Live/Search/index")
    Observable<BaseModel<SearchAllModel>> getAllResultByKeyword(@Query("kw") String key,
                                                                      @Query("label") String label,
                                                                      @Query("page") String page,
                                                                      @Query("limit") String limit);
}
