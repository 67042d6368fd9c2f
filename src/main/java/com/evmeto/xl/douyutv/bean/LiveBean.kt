/*
 * Holds one live room as parsed by Gson from JSON keys such as room_name, room_id and online_num.
 * It extends the Leanback Row so an instance can sit directly in a Leanback row adapter, and it is
 * Serializable so it can travel in a Bundle or Intent. Every JSON-backed field is a nullable
 * String, even counts and flags like online_num or is_vertical, so a missing key leaves null and
 * callers must parse numbers themselves. The trailing Boolean flags carry no JSON mapping and only
 * describe how the item should be shown.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播model
 */
class LiveBean : Row(), Serializable {
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("show_status")
    var show_status: String? = null
    @SerializedName("online_num")
    var online_num: String? = null
    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("room_src")
    var room_src: String? = null
    /**
     * Gson fills this field from either "cid2" or "cate_id", so both response shapes end up in the
     * same property.
     */
    @SerializedName(value = "cid2", alternate = ["cate_id"])
    var cid2: String? = null
    @SerializedName("room_id")
    var room_id: String? = null
    @SerializedName("owner_uid")
    var owner_uid: String? = null
    @SerializedName("is_vertical")
    var is_vertical: String? = null
    @SerializedName("has_video")
    var has_video: String? = null
    @SerializedName("hn")
    var hn: String? = null
    @SerializedName("cate2_name")
    var cate2_name: String? = null
    @SerializedName("nrt")
    var nrt: String? = null
    @SerializedName("author_city")
    var author_city: String? = null

    @SerializedName("vertical_src")
    var vertical_src: String? = null

    @SerializedName("close_notice")
    var close_notice: String? = null
    @SerializedName("close_notice_always")
    var close_notice_always: String? = null
    @SerializedName("close_notice_ctime")
    var close_notice_ctime: String? = null

    @SerializedName("lhl")
    var lhl: String? = null
    @SerializedName("rmf1")
    var rmf1: String? = null
    @SerializedName("rmf2")
    var rmf2: String? = null
    @SerializedName("rmf3")
    var rmf3: String? = null
    @SerializedName("rmf5")
    var rmf5: String? = null
    @SerializedName("rst1")
    var rst1: String? = null
    @SerializedName("rst2")
    var rst2: String? = null
    @SerializedName("up_id")
    var up_id: String? = null

    @SerializedName("is_out_live")
    var is_out_live: String? = null
    @SerializedName("out_live_type")
    var out_live_type: String? = null

    var isEmpty: Boolean = false

    var isFace: Boolean = false
    var isMore: Boolean = false
    var isTopFive: Boolean = false
    /**
     * Unlike the other flags this one starts as true, so a category label is shown unless a caller
     * turns it off.
     */
    var isShowCate: Boolean = true
}
