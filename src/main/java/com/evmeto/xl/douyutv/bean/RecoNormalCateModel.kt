/*
 * Wraps the Gson-read cate2_list array of recommended categories; isNull() is true when that list
 * is absent or empty.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

/**
 * 常规推荐分类
 *
 */
class RecoNormalCateModel {
    @SerializedName("cate2_list")
    var cate2List: List<RecoNormalCateBean>? = null


    fun isNull(): Boolean {
        return cate2List.isNullOrEmpty()
    }
}
