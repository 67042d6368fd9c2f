/*
 * Gson-mapped live-room search page: a size value and the ArrayList of live hits.
 */
package com.evmeto.xl.douyutv.bean

import java.util.ArrayList

class SearchLiveModel {
    var size: Int = 0
    var live: ArrayList<SearchLiveDataModel>? = null

    override fun toString(): String {
        return "DataEntity(size=$size, live=$live)"
    }
}
