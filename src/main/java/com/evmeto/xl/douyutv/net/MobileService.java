/*
 * Deprecated Retrofit endpoints for home categories, recommendations, room lists and tab
 * categories, mixing Call and Flowable return types. Paths starting with a slash resolve from the
 * host root of the base URL; the one without a slash resolves under the base URL's path.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.AllLiveModel;
import com.evmeto.xl.douyutv.bean.AllTypeCateBean;
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean;
import com.evmeto.xl.douyutv.bean.MainBannerModel;
import com.evmeto.xl.douyutv.bean.RecoCardListModel;
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel;
import com.evmeto.xl.douyutv.bean.RecommendCateBean;
import com.evmeto.xl.douyutv.bean.TabCate2Model;
import com.evmeto.xl.douyutv.bean.TabCateModel;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 手机服务端接口
 */
@Deprecated
public interface MobileService {

    @Deprecated
    @GET("/lapi/interact/tv/top")
    Call<MainBannerModel> getCateRecomBannerList();

    /**
     * 获取首页所有分类
     */
    @GET("live/cate/getLiveCate1List")
    Flowable<BaseModel<AllTypeCateBean>> getLiveCate1List();

    /**
     * 获取推荐分类
     */
    @GET("/live/cate/getLiveRecommendCate2")
    Flowable<BaseModel<RecommendCateBean>> getLiveRecommendCate2();

    /**
     * The room info is decoded directly, without a BaseModel wrapper.
     */
    @GET("/live/room/getLastLiveToRecomInfo")
    Flowable<ClosedRoomRecoBean> getLiveRoomInfo(@Query("rid") String rid);

    /**
     * Retrofit fills path placeholders by name, not by parameter order, so offset and limit land
     * where the path puts them: cateType 2, cateId 15, offset 0, limit 20 and clientSys android
     * give /gv2api/rkc/roomlist/2_15/0/20/android.
     */
    @GET("/gv2api/rkc/roomlist/{cateType}_{cateId}/{offset}/{limit}/{client_sys}")
    Call<AllLiveModel> getCateLiveRoomList(@Path("cateType") int cateType,
                                                   @Path("cateId") int cateId,
                                                   @Path("limit") int limit,
                                                   @Path("offset") int offset,
                                                   @Path("client_sys") String clientSys);

    /**
     * 获取首页推荐数据
     */
    @GET("/mgapi/livenc/home/getRecList")
    Call<RecoLiveRoomModel> getRecList(@Query("token") String token,
                                                   @Query("limit") int limit,
                                                   @Query("offset") int offset);

    /**
     * 获取首页推荐数据
     */

    @GET("/mgapi/livenc/home/getRecList")
    Call<RecoLiveRoomModel> getRecList(@Query("token") String token,
                                                   @Query("channel") int channel,
                                                   @Query("limit") int limit,
                                                   @Query("offset") int offset);

    /**
     * 获取首页推荐数据
     */
    @GET("/mgapi/livenc/home/getRecCardList")
    Call<BaseModel<List<RecoCardListModel>>> getRecCardList(@Query("token") String token);

    /**
     * Same path as HeaderService.getHeaderTabs, but returned as a Call with TabCateModel items
     * instead of an Observable of HeaderCateModel.
     */
    @GET("/live/Cate/getTabCate1List")
    Call<BaseModel<List<TabCateModel>>> getTabCate1List();

    /**
     * Sends tabId as the tab_id query parameter; the response is decoded directly into
     * TabCate2Model without BaseModel.
     */
    @GET("/live/Cate/getTabCate2List")
    Call<TabCate2Model> getTabCate2List(@Query("tab_id") int tabId);
}
