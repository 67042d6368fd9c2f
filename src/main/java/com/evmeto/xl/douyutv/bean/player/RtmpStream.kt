package com.evmeto.xl.douyutv.bean.player

import android.text.TextUtils

/**
 * 获取播放的视频URL
 * 有混合视频URL时直接使用，否则拼接rtmpUrl与rtmpLive
 */
val RtmpStream.videoUrl: String
    get() {
        // isEmpty is true for null too, so the !! below cannot throw.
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
    // One rate leaves nothing to switch to, so at least two are needed.
    return rateBeanList != null && this.rateBeanList!!.size > 1
}

/**
 * 是否免费清晰度
 */
fun RtmpStream.isFreeVideo(): Boolean {
    // A missing ticket or an empty ticketId both count as free.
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
