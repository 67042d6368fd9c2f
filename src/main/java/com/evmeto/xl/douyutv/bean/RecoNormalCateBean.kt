/*
 * Describes a recommended category at both levels, first and second, with its icons and flags. It
 * extends the Leanback Row so it can be placed directly in a Leanback row adapter, and it is
 * Serializable for passing between screens. Every JSON-backed field is nullable.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 推荐分类model
 */
class RecoNormalCateBean : Row(), Serializable {

    @SerializedName("cate1_id")
    var cate1Id: String? = null
    @SerializedName("cate1_name")
    var cate1Name: String? = null
    @SerializedName("cate2_id")
    var cate2Id: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("push_ios")
    var pushIos: String? = null
    @SerializedName("is_vertical")
    var isVertical: String? = null
    @SerializedName("cate1_short_name")
    var cate1ShortName: String? = null
    @SerializedName("cate2_short_name")
    var cate2ShortName: String? = null
    @SerializedName("icon_url")
    var iconUrl: String? = null
    @SerializedName("small_icon_url")
    var smallIconUrl: String? = null
    /**
     * Carries no JSON key, so Gson leaves it at 0 and only code sets it after parsing.
     */
    var board: Int = 0
}
