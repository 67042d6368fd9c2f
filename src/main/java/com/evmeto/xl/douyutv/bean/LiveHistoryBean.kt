/*
 * Holds one live-room history entry as Gson reads it from JSON. Each property is bound by
 * @SerializedName to a key of the same spelling, so renaming a Kotlin property leaves the JSON key
 * unchanged.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets a whole entry be written with Java serialization, as long as its fields and
 * superclass allow it too.
 */
class LiveHistoryBean : AbsHistoryBean(), Serializable {
    /**
     * Int properties stay 0 and String properties stay null when the JSON lacks their key, because
     * Gson keeps the values set by the no-arg constructor.
     */
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("show_status")
    var show_status: Int = 0
    @SerializedName("is_vertical")
    var is_vertical: Int = 0
    @SerializedName("room_src")
    var room_src: String? = null
    @SerializedName("cate1_id")
    var cate1_id: Int = 0
    @SerializedName("vertical_src")
    var vertical_src: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("cate2_id")
    var cate2_id: Int = 0
    @SerializedName("room_id")
    var room_id: Int = 0
    @SerializedName("owner_uid")
    var owner_uid: Int = 0
    @SerializedName("show_details")
    var show_details: String? = null
    @SerializedName("avatar_small")
    var avatar_small: String? = null
    @SerializedName("room_name")
    var room_name: String? = null
    @SerializedName("vip_id")
    var vip_id: String? = null
    @SerializedName("cate2_name")
    var cate2_name: String? = null
    @SerializedName("cate1_name")
    var cate1_name: String? = null
    @SerializedName("avatar_big")
    var avatar_big: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("cate3_id")
    var cate3_id: Int = 0
    @SerializedName("cate3_name")
    var cate3_name: String? = null
    @SerializedName("rst1")
    var rst1: String? = null
    @SerializedName("rst2")
    var rst2: String? = null
    /**
     * A JSON number outside the Int range makes Gson's parse fail instead of truncating.
     */
    @SerializedName("hot")
    var hot: Int = 0
    @SerializedName("push_ios")
    var push_ios: Int = 0

}
