/*
 * Holds one recommendation card, which can list live rooms, videos or both, along with its
 * position and type.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

class RecoCardListModel {

    @SerializedName("pos")
    var pos: String? = null
    /**
     * An Int parsed from show_more that stays 0 when the key is absent.
     */
    @SerializedName("show_more")
    var show_more: Int = 0
    @SerializedName("type")
    var type: String? = null
    @SerializedName("rooms")
    var rooms: List<LiveBean>? = null
    @SerializedName("videos")
    var videos: List<VideoBean>? = null


    override fun toString(): String {
        return "DataBean(show_more=$show_more, pos=$pos, type=$type, rooms=$rooms, videos=$videos)"
    }
}
