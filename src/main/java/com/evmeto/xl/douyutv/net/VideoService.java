/*
 * Declares the Retrofit endpoints for live rooms, videos, categories, banners, follow state and
 * collecting. Each path starts with a slash, so Retrofit resolves it from the host of the base
 * URL. Results come back in three styles: an Observable or Flowable through an RxJava adapter, or
 * a Call that the caller must execute or enqueue itself. Most responses are wrapped in BaseModel,
 * but two category video lists return VideoModel directly and one call returns a raw JSONObject.
 * Wherever a token appears, it is sent as a URL query parameter, even on form POSTs. The URL query
 * is the only place TokenInterceptor looks for it.
 */
package com.evmeto.xl.douyutv.net;

import com.evmeto.tv.frame.net.model.BaseModel;
import com.evmeto.xl.douyutv.bean.AllLiveModel;
import com.evmeto.xl.douyutv.bean.AuthorShowListBean;
import com.evmeto.xl.douyutv.bean.ClosedRoomRecoBean;
import com.evmeto.xl.douyutv.bean.FollowVidewDataBean;
import com.evmeto.xl.douyutv.bean.IsFollowModel;
import com.evmeto.xl.douyutv.bean.LevelIconBean;
import com.evmeto.xl.douyutv.bean.LiveHistoryModel;
import com.evmeto.xl.douyutv.bean.LiveModel;
import com.evmeto.xl.douyutv.bean.MainBannerModel;
import com.evmeto.xl.douyutv.bean.MainCateModel;
import com.evmeto.xl.douyutv.bean.OmmAndLookBackInfo;
import com.evmeto.xl.douyutv.bean.RecoCardListModel;
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel;
import com.evmeto.xl.douyutv.bean.RecoNormalCateModel;
import com.evmeto.xl.douyutv.bean.RecomCateBean;
import com.evmeto.xl.douyutv.bean.RegularCateListModel;
import com.evmeto.xl.douyutv.bean.TabCate2Model;
import com.evmeto.xl.douyutv.bean.UserFollowBean;
import com.evmeto.xl.douyutv.bean.VideoAuthorBean;
import com.evmeto.xl.douyutv.bean.VideoBeautyModel;
import com.evmeto.xl.douyutv.bean.VideoCate1Bean;
import com.evmeto.xl.douyutv.bean.VideoModel;
import com.evmeto.xl.douyutv.bean.VideoRemindBean;
import com.evmeto.xl.douyutv.bean.VodDetailBean;
import com.evmeto.xl.douyutv.bean.VodRecomBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface VideoService {

    /**
     * 获取主播情况
     **/
    @FormUrlEncoded
    @POST("/api/v1/room_batch")
    Observable<BaseModel<LiveHistoryModel>> getLiveHistoryData(@Field("ids") String ids);

    /**
     * 拉取主播推荐视频列表
     **/
    @GET("/video/videoroomlist/getAuthorRecVideoList")
    Observable<BaseModel<List<VodDetailBean>>> getAuthorRecVideoList(@Query("up_id") String upId,
                                                            @Query("offset") int offset,
                                                            @Query("limit") int limit,
                                                            @Query("sort") int sort);

    /**
     * 拉取主播热门视频列表
     **/
    @GET("/video/auth/getAuhorListByView")
    io.reactivex.Flowable<BaseModel<List<VodDetailBean>>> getAuthorHotVideoList(@Query("up_id") String upId,
                                                                           @Query("offset") String offset,
                                                                           @Query("limit") String limit,
                                                                           @Query("useNew") String useNew);

    /**
     * Takes the same author and paging keys as the hot list above, but typed as int and returned
     * as an Observable. Retrofit writes each value in its string form, so offset 20 becomes
     * offset=20.
     */
    @GET("/video/VideoRoomList/getAuthorVidList")
    Observable<BaseModel<List<VodDetailBean>>> getAuthorNewVideoList(@Query("up_id") String upId,
                                                            @Query("offset") int offset,
                                                            @Query("limit") int limit,
                                                            @Query("useNew") int useNew);

    /**
     * 拉取主播信息
     **/
    @GET("/video/auth/getInfo")
    Observable<BaseModel<VideoAuthorBean>> getAuthorInfo(@Query("up_id") String upId);

    /**
     * 拉取主播节目列表
     **/
    @GET("/video/auth/getAuthorShowList")
    Observable<BaseModel<AuthorShowListBean>> getAuthorShowList(@Query("up_id") String upId,
                                                       @Query("offset") int offset,
                                                       @Query("limit") int limit);

    /**
     * 拉取全部分类视频-最新
     **/
    @GET("/video/caterecom/getAllCateVideoList")
    @Headers("Cache-Control: public, max-age=300")
    retrofit2.Call<VideoModel> getAllCateVideoList(@Query("action") String action,
                                                   @Query("limit") int limit,
                                                   @Query("offset") int offset);


    /**
     * 拉取全部分类列表
     **/
    @GET("/Video/cate/getVideoAllCate")
    @Headers("Cache-Control: public, max-age=300")
    Observable<BaseModel<List<VideoCate1Bean>>> getVideoAllCateRx();

    /**
     * 获取二级分类视频
     **/
    @GET("/Video/caterecom/getVideoCateList")
    retrofit2.Call<VideoModel> getVideoCateList(@Query("cate2_id") String cate2Id,
                                                @Query("action") String action,
                                                @Query("limit") int limit,
                                                @Query("offset") int offset);


    /**
     * 拉取分类推荐列表
     **/
    @GET("/video/caterecom/getRecCateList")
    retrofit2.Call<BaseModel<List<MainCateModel>>> getRecCateList();

    /**
     * 拉取首页推荐分类
     **/
    @GET("/videonc/home/getRecCate")
    Observable<BaseModel<List<RecomCateBean>>> getMainRecomCate(@Query("limit") int limit);

    /**
     * 拉取推荐卡片列表
     **/
    @GET("/live/home/getRecFaceCards")
    retrofit2.Call<BaseModel<List<RecoCardListModel>>> getRecCardList();

    /**
     * 拉取颜值视频列表
     **/
    @GET("/video/video/getYanzhiVideoList")
    Observable<BaseModel<VideoBeautyModel>> getVideoBeautyList(@Query("offset") int offset,
                                                      @Query("limit") int limit,
                                                      @Query("client_sys") String clients_sys);

    /**
     * 拉取视频推荐列表
     **/
    @GET("/videonc/home/getRecVideoList")
    Observable<BaseModel<VideoModel>> getMainRecomVideo(@Query("token") String token,
                                               @Query("bizCode") String bizCode,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset);

    /**
     * 拉取分类视频列表-新版
     **/
    @GET("/video/video/getListV2")
    Observable<BaseModel<VideoModel>> getVideoListV2(@Query("cate_type") int type, @Query("cate_id") String cateId,
                                            @Query("action") String action,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit);

    /**
     * Takes only a video id and returns the recommended items as a list inside BaseModel. A null
     * vid leaves the parameter out entirely.
     */
    @GET("/video/video/getPlayRecom")
    Observable<BaseModel<List<VodRecomBean>>> getPlayRecom(@Query("vid") String vid);

    /**
     * 添加关注
     */
    @FormUrlEncoded
    @POST("/videonc/myfollow/addFollowRemind")
    Observable<BaseModel<VideoRemindBean>> vodUpAddSubRx(@Query("token") String token,
                                                @Field("up_id") String upId);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("/Videonc/Myfollow/cancelFollow")
    Observable<BaseModel<String>> cancelUpSubRx(@Query("token") String token,
                                       @Field("up_id") String upId);

    /**
     * 查看是否已关注
     */
    @FormUrlEncoded
    @POST("/Videonc/Myfollow/isFollow")
    Observable<BaseModel<IsFollowModel>> vodUpIsSubedRx(@Query("token") String token,
                                               @Field("up_id") String upId);

    /**
     * Typed form of the request below: same path and the same three query keys, with the body
     * converted into OmmAndLookBackInfo inside BaseModel. Any of vid, up_id or show_id that is
     * null is omitted.
     */
    @GET("/Video/videoinfo/getOmnOrLiveVod")
    Observable<BaseModel<OmmAndLookBackInfo>> getOmnOrLiveVodData(@Query("vid") String vid,
                                                         @Query("up_id") String upId,
                                                         @Query("show_id") String showId);

    /**
     * Shares the path and parameters above, but asks the converter for an org.json JSONObject, so
     * the caller reads the fields by hand instead of through BaseModel.
     */
    @GET("/Video/videoinfo/getOmnOrLiveVod")
    Observable<JSONObject> getOmnOrLiveVod(@Query("vid") String vid,
                                  @Query("up_id") String upId,
                                  @Query("show_id") String showId);


    /**
     * Sends the room id under the query key rid and returns a ClosedRoomRecoBean inside BaseModel.
     */
    @GET("/live/room/getLastLiveToRecomInfo")
    Observable<BaseModel<ClosedRoomRecoBean>> getLiveRoomInfo(@Query("rid") String roomId);

    /**
     * 拉取所有分类下的直播
     **/
    @GET("/gv2api/rkc/roomlist")
    Observable<BaseModel<AllLiveModel>> getAllLiveList(@Query("cateType") String cateType,
                                              @Query("cateId") String cateId,
                                              @Query("offset") int offset,
                                              @Query("limit") int limit,
                                              @Query("client_sys") String clients_sys);

    /**
     * 根据二级分类id拉取分类列表
     **/
    @GET("/live/cate/mGetCate2")
    Observable<BaseModel<ArrayList<RegularCateListModel>>> getRegularCateList(@Query("cate2_id") String id);

    /**
     * The tab id is an int, so it is always sent, unlike the String ids elsewhere that vanish when
     * null.
     */
    @GET("/live/Cate/getTabCate2List")
    Observable<BaseModel<TabCate2Model>> getTabCate2List(@Query("tab_id") int tabId);

    /**
     * 获取推荐分类
     */
    @Deprecated
    @GET("/Livenc/UserCate/getUserRecommendCate2List")
    Observable<BaseModel<RecoNormalCateModel>> getUserRecommendCate2List();

    /**
     * 获取直播分类
     */
    @GET("/Livenc/UserCate/getUserRecommendCate2List")
    retrofit2.Call<BaseModel<RecoNormalCateModel>> getUserRecommendCate2List(@Query("token") String token);

    /**
     * Every query parameter, token included, comes from the caller's map. Retrofit throws when the
     * request is created if the map holds a null key or value, so callers must drop such entries
     * first.
     */
    @GET("/videonc/Myfollow/getSubUpList")
    retrofit2.Call<BaseModel<List<UserFollowBean>>> getUserFollowData(@QueryMap Map<String, String> params);

    /**
     * Follows the same map contract as getUserFollowData. This call and the one below share the
     * FollowVidewDataBean response type and differ only in path.
     */
    @GET("/videonc/Myfollow/getSubRecordVodList")
    retrofit2.Call<BaseModel<FollowVidewDataBean>> getSubRecordVodList(@QueryMap Map<String, String> params);

    /**
     * The returned Call does nothing until the caller executes or enqueues it, like the other
     * Call-returning methods here.
     */
    @GET("/videonc/Myfollow/getSubDynamicVodList")
    retrofit2.Call<BaseModel<FollowVidewDataBean>> getSubDynamicVodList(@QueryMap Map<String, String> params);

    /**
     * The data is typed as Object, so callers can rely only on the BaseModel envelope. The token
     * is the sole query parameter.
     */
    @GET("/user/task/loginTask")
    Observable<BaseModel<Object>> callServer(@Query("token") String token);

    /**
     * 拉取推荐轮播图
     **/
    @GET("/lapi/interact/tv/top")
    Observable<BaseModel<MainBannerModel>> getCateRecomBannerList();

    /**
     * 拉取推荐直播间列表
     **/
    @GET("/mgapi/livenc/home/getRecList")
    Observable<BaseModel<List<RecoLiveRoomModel>>> getRecList(@Query("token") String token,
                                                     @Query("limit") int limit,
                                                     @Query("offset") int offset);


    /**
     * Both level and type are ints and are always sent, so a caller cannot leave either one out.
     */
    @GET("/live/src/getLevelIcon")
    Observable<BaseModel<LevelIconBean>> getLevelIcon(@Query("level") int level,
                                             @Query("type") int type);

    /**
     * The token goes in the URL query while category and paging go in the form body, so a check
     * that reads only the URL still finds the token.
     */
    @FormUrlEncoded
    @POST("/Livenc/User/getFollowRoomList")
    Observable<BaseModel<LiveModel>> getLiveRoomList(@Query("token") String token,
                                            @Field("cateType") String cateType,
                                            @Field("cateId") String cateId,
                                            @Field("offset") int offset,
                                            @Field("limit") int limit);


    @FormUrlEncoded
    @POST("/Videonc/MyVideo/collectVideo")
    Observable<BaseModel<String>> collect(@Query("token") String token, @Field("point_id") String vid, @Field("option") String optional);


}
