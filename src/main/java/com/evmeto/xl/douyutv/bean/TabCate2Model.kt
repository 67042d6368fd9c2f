/*
 * Holds a category count, kept as text, and the TabCate2Bean entries under cate2_list; both are
 * null when absent.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

class TabCate2Model {
    /**
     * total : 130
     * cate2_list : [{"cate_id":"3","cate2_id":"0","cate2_name":"英雄联盟","cate2_short_name":"lol","push_nearby":"0","is_vertical":"0"}]
     */

    @SerializedName("total")
    var total: String? = null
    @SerializedName("cate2_list")
    var cate2Beans: List<TabCate2Bean>? = null
}
