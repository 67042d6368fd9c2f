/*
 * Describes one entry of the follow list as Gson reads it from JSON; every value, including
 * is_live, is kept as a nullable String, with no parsing or checks.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description:关注列表的实体类
 */
class UserFollowBean : Serializable {

    @SerializedName("up_id")
    var up_id: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("owner_auth_type")
    var owner_auth_type: String? = null
    @SerializedName("room_id")
    var room_id: String? = null
    @SerializedName("utime")
    var utime: String? = null
    @SerializedName("is_live")
    var is_live: String? = null
}
