/*
 * Gson-mapped category list where each ListEntity groups one category's id, name, show_more flag
 * and its LiveBean rooms; field names match the JSON keys directly.
 */
package com.evmeto.xl.douyutv.bean

class RecommendCateDataModel {
    var list: List<ListEntity>? = null

    override fun toString(): String {
        return "DataEntity(list=$list)"
    }

    class ListEntity {
        var cate2_id: Int = 0
        var cate2_name: String? = null
        var show_more: Int = 0
        var rooms: List<LiveBean>? = null

        override fun toString(): String {
            return "ListEntity(cate2_id=$cate2_id, cate2_name=$cate2_name, show_more=$show_more, rooms=$rooms)"
        }
    }
}
