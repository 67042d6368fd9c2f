/*
 * Gson-mapped anchor search page: a size value and the ArrayList of anchor hits.
 */
package com.evmeto.xl.douyutv.bean

import java.util.ArrayList

class SearchAnchorModel {
    var size: Int = 0
    var anchor: ArrayList<SearchAnchorDataModel>? = null

    override fun toString(): String {
        return "DataEntity(size=$size, anchor=$anchor)"
    }
}
