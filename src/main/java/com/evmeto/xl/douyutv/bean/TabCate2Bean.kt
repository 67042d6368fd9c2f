/*
 * Holds one second-level category as a leanback Row parsed by Gson; numeric-looking values such as
 * cate_id are kept as text.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TabCate2Bean : Row(), Serializable {
    /**
     * cate_id : 3
     * cate2_id : 0
     * cate2_name : 英雄联盟
     * cate2_short_name : lol
     * push_nearby : 0
     * is_vertical : 0
     */

    @SerializedName("cate_id")
    var cateId: String? = null
    /**
     * The only non-null mapped property: it starts as an empty string, so it needs no null check
     * when the key is absent.
     */
    @SerializedName("cate2_id")
    var cate2Id: String = ""
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null
    @SerializedName("square_icon_url")
    var squareIconUrl: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    /**
     * Has no JSON annotation and starts at 0.
     */
    var board: Int = 0
}
