/*
 * Holds a top-level live category with its list of subcategories, parsed by Gson and Serializable
 * so it can be passed between screens.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播分类1 model
 */
class LiveCate1Bean : Serializable {

    @SerializedName("cate1_id")
    var cate1Id: String = ""
    @SerializedName("cate_name")
    var cateName: String = ""
    /**
     * Private, so no outside code can read it; its value shows up only in the toString output.
     */
    @SerializedName("short_name")
    private var short_name: String? = null
    @SerializedName("cate2_list")
    var cate2List: ArrayList<LiveCate2Bean>? = null

    override fun toString(): String {
        return ("LiveCate1Bean{" +
                "cate1Id='" + cate1Id + '\''.toString() +
                ", cateName='" + cateName + '\''.toString() +
                ", short_name='" + short_name + '\''.toString() +
                ", cate2List=" + cate2List +
                '}'.toString())
    }
}
