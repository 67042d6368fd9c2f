/*
 * Models stream-pull data that Gson fills from JSON through the SerializedName keys, together with
 * top-level extension functions that turn its raw string fields into playback decisions. The
 * videoUrl property prefers mixedUrl and otherwise joins rtmpUrl and rtmpLive with a slash. The
 * flag checks compare fixed string codes with TextUtils.equals, which accepts null, so a missing
 * or unexpected value reads as false. The companion groups failure codes, room types and payment
 * modes as constants.
 */
package com.evmeto.xl.douyutv.bean.player

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 获取播放的视频URL
 * 有混合视频URL时直接使用，否则拼接rtmpUrl与rtmpLive
 */
val RtmpStream.videoUrl: String
    get() {
        // TextUtils.isEmpty treats both null and "" as empty, so the !! on the next line is
        // reached only when mixedUrl is non-empty.
        return if (!TextUtils.isEmpty(mixedUrl)) {
            mixedUrl!!
        } else {
            "$rtmpUrl/$rtmpLive"
        }
    }

/**
 * 是否支持码率
 */
fun RtmpStream.hasBitRate(): Boolean {
    // Needs at least two rate options: a null list, an empty list or a single entry gives false,
    // while two entries give true.
    return rateBeanList != null && this.rateBeanList!!.size > 1
}

/**
 * 是否免费清晰度
 */
fun RtmpStream.isFreeVideo(): Boolean {
    // Free unless a ticket exists with a non-empty ticketId; a null ticket, or a ticket whose
    // ticketId is null or "", counts as free.
    return !(eTicket != null && !TextUtils.isEmpty(eTicket?.ticketId))
}

/**
 * 获取高码率状态
 */
fun RtmpStream.isHightBitrate(): Boolean {
    return TextUtils.equals("1", this.isHightBitrate)
}

/**
 * 获取纯音频数据，如果有值说明当前是纯音频
 */
fun RtmpStream.isOnlyAudio(): Boolean {
    // Any non-empty audio_url marks the stream as audio-only, whatever the video fields hold.
    return !TextUtils.isEmpty(this.audioUrl)
}

/**
 * 是否需要密码
 */
fun RtmpStream.isPassword(): Boolean {
    return TextUtils.equals("1", this.isPassPlayer)
}

/**
 * 直播房间信息中返回的p2p字段是否为1
 */
fun RtmpStream.isXyP2pOpen(): Boolean {
    // p2p defaults to "0", and the three p2p checks each test one of the distinct codes "1", "2"
    // and "3", so at most one of them can be true.
    return TextUtils.equals("1", p2p)
}

/**
 * 直播房间信息中返回的p2p字段是否为2
 */
fun RtmpStream.isTcP2pOpen(): Boolean {
    return TextUtils.equals("2", p2p)
}

/**
 * 直播房间信息中返回的p2p字段是否为3
 */
fun RtmpStream.isWsP2pOpen(): Boolean {
    return TextUtils.equals("3", p2p)
}


/**
 * 拉流信息
 *
 */
data class RtmpStream(
        @SerializedName("cdns")
        var cdns: String? = null,
        /**
         * 房间号
         */
        @SerializedName("room_id")
        var roomId: String? = null,

        @SerializedName("rtmp_cdn")
        var rtmpCdn: String? = null,

        @SerializedName("rtmp_live")
        var rtmpLive: String? = null,

        /**
         * 拉流地址
         */
        @SerializedName("rtmp_url")
        var rtmpUrl: String? = null,

        @SerializedName("rateSwitch")
        var rateSwitch: String? = null,
        /**
         * cdns 描述
         */
        @SerializedName("cdnsWithName")
        var lineBeans: List<RtmpLine>? = null,

        /**
         * 门票信息
         */
        @SerializedName("eticket")
        var eTicket: RtmpTicket? = null,

        @SerializedName("is_pass_player")
        var isPassPlayer: String? = null,

        @SerializedName("owner_uid")
        var ownerUid: String? = null,
        /**
         * 广告信息
         */
        @SerializedName("ggad")
        var gGad: RtmpGgAd? = null,

        @SerializedName("mixed_url")
        var mixedUrl: String? = null,

        @SerializedName("p2p")
        var p2p: String? = "0",

        @SerializedName("p2pext")
        var p2pext: String? = "0",

        @SerializedName("p2pCid")
        var p2pCid: String? = "0",

        @SerializedName("p2pMeta")
        var p2pMeta: HashMap<String, Any>? = null,
        /**
         * 码率
         */
        @SerializedName("rate")
        var rate: String? = null,

        @SerializedName("audio_url")
        var audioUrl: String? = null,

        @SerializedName("player_1")
        var player1: String? = null,
        /**
         * 清晰度选项列表
         */
        @SerializedName("rateSetting")
        var rateBeanList: List<RtmpLiveRate>? = null,
        /**
         * 高码率标记
         */
        @SerializedName("highBit")
        var isHightBitrate: String? = null,
        /**
         * ip地址
         */
        @SerializedName("clientIP")
        var clientIP: String? = null) : Serializable {

    companion object {
        // 拉流信息获取失败时的错误码

        /**
         * 直播房间不存在
         */
        const val ERROR_ROOMID = 101
        /**
         * 房间禁播
         */
        const val ERROR_ROOM_DEBAR = 111
        /**
         * ip禁播
         */
        const val ERROR_IP_DEBAR = 112
        /**
         * 房间已关闭
         */
        const val ERROR_ROOM_CLOSE = 114
        /**
         * 房间类型："0"无密码房间，"1"密码房间
         */
        const val ROOM_TYPE_NO_PWD = "0"
        /**
         * This is the same "1" code that isPassword matches against isPassPlayer.
         */
        const val ROOM_TYPE_PWD = "1"

        /**
         * Payment modes are numbered 0 to 2, and the free mode is set apart at -1.
         */
        const val PAYMENT_MODE_S_H_L = 0

        const val PAYMENT_MODE_S_H = 1

        const val PAYMENT_MODE_S = 2

        const val PAYMENT_MODE_FREE = -1
    }
}
