package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播model
 */
class LiveModel : Serializable {

    /**
     * room_list
     */
    @SerializedName("room_list")
    var list: List<LiveBean>? = null
}
