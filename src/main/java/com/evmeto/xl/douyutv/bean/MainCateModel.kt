/*
 * Holds one category entry from a category list response.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 分类model
 */
class MainCateModel : Serializable {

    @SerializedName("cid2")
    var cid2: String? = null
    @SerializedName("cate2_name")
    var cate2Name: String? = null
    @SerializedName("mobile_icon")
    var mobileIcon: String? = null
    @SerializedName("recommend")
    var recommend: String? = null
    @SerializedName("cid1")
    var cid1: String? = null
    /**
     * Carries no JSON key, so it stays 0 unless code assigns it after parsing.
     */
    var board: Int = 0
}
