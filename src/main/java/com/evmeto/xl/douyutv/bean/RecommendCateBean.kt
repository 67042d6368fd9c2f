/*
 * Gson-mapped reply listing second-level categories as LiveCate2Bean entries alongside the overall
 * category total, which arrives as text rather than a number.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class RecommendCateBean : Serializable {
    /**
     * 所有分类总数
     */
    @SerializedName("total")
    var total: String? = null

    /**
     * 二级分类列表
     */
    @SerializedName("cate2_list")
    var cate2List: ArrayList<LiveCate2Bean>? = null

}
