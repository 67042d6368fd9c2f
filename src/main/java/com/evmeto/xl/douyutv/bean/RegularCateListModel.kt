/*
 * Gson-mapped entry for one regular second-level category: ids, names, several icon URLs and
 * integer flags, with field names matching the JSON keys.
 */
package com.evmeto.xl.douyutv.bean

class RegularCateListModel {
        var push_nearby: Int = 0
        var cate2_name: String? = null
        var icon_url: String? = null
        var is_vertical: Int = 0
        var square_icon_url: String? = null
        var small_icon_url: String? = null
        var cate2_short_name: String? = null
        var cate2_id: Int = 0
}
