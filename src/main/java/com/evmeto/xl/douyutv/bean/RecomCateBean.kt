/*
 * Gson-mapped second-level category entry that also extends Leanback's Row, so the same object can
 * be handed straight to Leanback row adapters, and is Serializable for passing between components.
 */
package com.evmeto.xl.douyutv.bean

import androidx.leanback.widget.Row

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecomCateBean : Row(), Serializable {
    @SerializedName("cate2_id")
    var cate2Id: String = ""

    @SerializedName("cate2_name")
    var cate2Name: String? = null

    @SerializedName("web_icon")
    var webIcon: String? = null

    @SerializedName("mobile_icon")
    var mobileIcon: String? = null

    @SerializedName("cate1_id")
    var cate1Id: String? = null

    @SerializedName("cate1_name")
    var cate1Name: String? = null

    var board: Int = 0
}
