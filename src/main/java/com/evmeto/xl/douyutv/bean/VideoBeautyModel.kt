/*
 * Wraps a list of VideoBean together with a count, as read by Gson.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

class VideoBeautyModel {

    @SerializedName("list")
    var list: List<VideoBean>? = null

    @SerializedName("count")
    var count: Int = 0

    /**
     * Prints only list; count is left out.
     */
    override fun toString(): String {
        return "ListBean{" +
                "list=" + list +
                '}'.toString()
    }
}
