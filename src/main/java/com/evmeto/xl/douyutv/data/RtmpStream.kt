/*
 * Extensions that turn RtmpStream fields into playback decisions. Flags are string codes checked
 * with TextUtils.equals, so a null field reads as false, and p2p picks one of three modes by "1",
 * "2" or "3". videoUrl prefers a non-empty mixedUrl and otherwise joins rtmpUrl and rtmpLive with
 * a slash.
 */
package com.evmeto.xl.douyutv.data

import android.text.TextUtils

/**
 * 是否需要密码观看
 */
fun RtmpStream.isPassword(): Boolean {
    return TextUtils.equals("1", this.isPassPlayer)
}

/**
 * 是否为高码率
 */
fun RtmpStream.isHightBitrate(): Boolean {
    return TextUtils.equals("1", this.isHightBitrate)
}

/**
 * 是否支持多码率
 */
fun RtmpStream.hasBitRate(): Boolean {
    if(this.rateBeanList != null) {
        // At least two entries are needed, since a single rate offers nothing to switch between.
        return this.rateBeanList!!.size > 1
    }
    return false
}

/**
 * 是否为免费房间，没有票或票id为空视为免费房间
 */
fun RtmpStream.isFreeVideo(): Boolean {
    if(this.eTicket != null) {
        // A ticket whose ticketId is null or empty still counts as free.
        return TextUtils.isEmpty(this.eTicket?.ticketId)
    }
    return true
}

/**
 * p2p值为"1"时的P2P开关状态
 */
val RtmpStream.isXyP2pOpen: Boolean
    get() = TextUtils.equals("1", this.p2p)

/**
 * p2p值为"2"时的P2P开关状态
 */
val RtmpStream.isTcP2pOpen: Boolean
    get() = TextUtils.equals("2", this.p2p)

/**
 * p2p值为"3"时的P2P开关状态
 */
val RtmpStream.isWsP2pOpen: Boolean
    get() = TextUtils.equals("3", this.p2p)

/**
 * 获取视频地址（优先使用mixedUrl，否则拼接rtmpUrl与rtmpLive）
 */
val RtmpStream.videoUrl: String
    get() {
        return if(!TextUtils.isEmpty(this.mixedUrl)) {
            this.mixedUrl!!
        } else {
            this.rtmpUrl + "/" + this.rtmpLive
        }
    }

/**
 * 音频流地址不为空时视为纯音频
 */
val RtmpStream.isOnlyAudio: Boolean
    get() = !TextUtils.isEmpty(this.audioUrl)
