/*
 * Holds a user's account data that Gson fills from JSON, with nested objects for the avatar and
 * the level.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Description:用户信息的实体类
 */
class UserBean : Serializable {

    /**
     * The avatar JSON object is parsed as another UserBean, so its small, middle and big keys fill
     * the fields of that inner instance.
     */
    @SerializedName("avatar")
    var avatar: UserBean? = null
        @SerializedName("uid")
        var uid: String? = null
    /**
     * Has no annotation, so Gson reads the JSON key username.
     */
    var username: String? = null
        @SerializedName("nickname")
        var nickname: String? = null
    @SerializedName("mobile_phone")
    var mobile_phone: String? = null
        @SerializedName("email")
        var email: String? = null
    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("token_exp")
    var token_exp: Long = 0
    @SerializedName("token")
    var token: String? = null
    @SerializedName("userlevel")
    var userlevel: LeverBean? = null
    /**
     * Reads the gold key and stays an empty string when the key is absent; yu_wuan reads gold1 the
     * same way.
     */
    @SerializedName("gold")
    var yu_ci = ""
        @SerializedName("gold1")
        var yu_wuan = ""
    @SerializedName("follow")
    var follow: String? = null
        @SerializedName("small")
        var small: String? = null
    @SerializedName("middle")
    var middle: String? = null
        @SerializedName("big")
        var big: String? = null

    class LeverBean {

        @SerializedName("lv")
        var lv: Int = 0
    }
}
