/*
 * Maps one top-level category record; every value, including numeric ones like level and tab_id,
 * is a nullable String, so callers compare them as text.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

class TabCateModel {

    /**
     * cate_id : 3
     * cate_name : 游戏
     * level : 0
     * push_ios : 0
     * push_nearby : 0
     * push_vertical_screen : 0
     * short_name : game
     * tab_id : 0
     */

    @SerializedName("cate_id")
    var cateId: String? = null
    @SerializedName("cate_name")
    var cateName: String? = null
    @SerializedName("level")
    var level: String? = null
    @SerializedName("push_ios")
    var pushIos: String? = null
    @SerializedName("push_nearby")
    var pushNearby: String? = null
    @SerializedName("push_vertical_screen")
    var pushVerticalScreen: String? = null
    @SerializedName("short_name")
    var shortName: String? = null
    @SerializedName("tab_id")
    var tabId: String? = null

    /**
     * Labels the output DataBean rather than the class name and quotes each value. For example,
     * cate_id 3 gives DataBean{cateId='3', and an absent level prints level='null'.
     */
    override fun toString(): String {
        return "DataBean{" +
                "cateId='" + cateId + '\''.toString() +
                ", cateName='" + cateName + '\''.toString() +
                ", level='" + level + '\''.toString() +
                ", pushIos='" + pushIos + '\''.toString() +
                ", pushNearby='" + pushNearby + '\''.toString() +
                ", pushVerticalScreen='" + pushVerticalScreen + '\''.toString() +
                ", shortName='" + shortName + '\''.toString() +
                ", tabId='" + tabId + '\''.toString() +
                '}'.toString()
    }
}
