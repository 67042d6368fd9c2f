/*
 * Carries a message and its remind_tag from JSON. msg has no annotation, so Gson matches it by its
 * field name.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VideoRemindBean : Serializable {

    var msg: String? = null // 提示消息

    @SerializedName("remind_tag")
    var remindTag: String? = null

    override fun toString(): String {
        return "VideoRemindBean{" +
                "msg='" + msg + '\'' +
                ", remindTag='" + remindTag + '\'' +
                '}'
    }
}
