/*
 * Declares a Retrofit endpoint that requests a room's RTMP stream at a given rate and CDN, with a
 * time header and signing values, and returns the answer as an RxJava Observable of BaseModel
 * wrapping RtmpStream.
 */
package com.evmeto.xl.douyutv.net

import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.bean.player.RtmpStream
import com.evmeto.xl.douyutv.manager.UserInfoManager
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface PlayerStreamService {
    /**
     * Kotlin evaluates device and token at each call that omits them, so the token comes from
     * UserInfoManager's state at that moment; txdw and hevc go out as "0" unless passed.
     */
    @GET("/lapi/live/appGetPlayer/stream/{roomId}")
    fun getRtmpStreamUrl(
        @Header("time") time: String,
        @Path("roomId") roomId: String,
        @Query("rate") quality: String,
        @Query("cdn") cdn: String,
        @Query("cptl") cptl: String,
        @Query("csign") csign: String,
        @Query("device") device: String = DYDeviceUtils.getModel(),
        @Query("token") token: String = UserInfoManager.instance.buildTokenKey(),
        @Query("txdw") txdw: String = "0",
        @Query("hevc") hevc: String = "0"
    ): Observable<BaseModel<RtmpStream>>
}
