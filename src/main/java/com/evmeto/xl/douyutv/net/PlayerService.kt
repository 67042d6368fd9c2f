/*
 * Declares HTTP endpoints for video streams, video info, danmu history, live room info, follow
 * changes and room recommendations as Retrofit methods that return RxJava Observables of
 * BaseModel-wrapped results. Apikt builds the proxy against the TV host. Nothing is sent until an
 * Observable is subscribed.
 */
package com.evmeto.xl.douyutv.net

import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.bean.HistoryDanmuRes
import com.evmeto.xl.douyutv.bean.player.RtmpRecoData
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.bean.player.VideoInfoResp
import com.evmeto.xl.douyutv.bean.player.VideoStreamResp
import com.evmeto.xl.douyutv.manager.UserInfoManager
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PlayerService {

    @FormUrlEncoded
    @POST("/videonc/Stream/getAppPlayer")
    fun getVideoStreamUrl(@Field("vid") vid: String, @Field("nt") nt: String): Observable<BaseModel<VideoStreamResp>>

    @GET("/video/videoinfo/getvidinfo2")
    fun getVideoInfo(@Query("vid") vid: String): Observable<BaseModel<VideoInfoResp>>

    @GET("/video/videoinfo/getDanMu")
    fun getVideoDanmu(@Query("vid") vid: String): Observable<BaseModel<HistoryDanmuRes>>

    /**
     * 获取直播间信息
     */
    @GET("/live/room/info2/{roomId}")
    open fun getRtmpRoomInfo(@Path("roomId") roomId: String): Observable<BaseModel<RtmpRoom>>

    /**
     * The rids field is one string. The token goes in the query string, not the form body, and its
     * default is rebuilt from UserInfoManager on every call that leaves it out.
     */
    @FormUrlEncoded
    @POST("/livenc/user/followCancelMany")
    fun rtmpDelFollowing(@Field("rids") rids: String,
                         @Query("token") token: String = UserInfoManager.peekInstance().buildTokenKey()): Observable<BaseModel<Any>>

    @FormUrlEncoded
    @POST("/livenc/user/followAddRemind")
    fun rtmpfollowRemind(@Field("rid") rid: String,
                         @Query("token") token: String = UserInfoManager.peekInstance().buildTokenKey()): Observable<BaseModel<Any>>

    /**
     * With the defaults this asks for offset 0 and limit 10, the first ten rooms for cate2_id.
     */
    @GET("/Live/Roomlist/getRecommendRoomList")
    fun getRtmpRecommendList(@Query("cate2_id") cate2_id: String,
                             @Query("offset") offset: String = "0",
                             @Query("limit") limit: String = "10"): Observable<BaseModel<RtmpRecoData>>

}
