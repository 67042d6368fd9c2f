/*
 * Gson-mapped combined search result: per-kind lists of live rooms, anchors, videos and
 * categories, each paired with its own count field, plus id matches and a correction value and
 * type.
 */
package com.evmeto.xl.douyutv.bean

import java.util.ArrayList

class SearchAllModel {
    var size: Int = 0
    var live: ArrayList<SearchLiveDataModel>? = null
    var livecnt: Int = 0
    var anchor: ArrayList<SearchAnchorDataModel>? = null
    var anchorcnt: Int = 0
    var video: ArrayList<SearchVideoDataModel>? = null
    var videocnt: Int = 0
    var cate: ArrayList<SearchCateDataModel>? = null
    var catecnt: Int = 0
    var idmatch: ArrayList<SearchRoomDataModel>? = null
    var correct_value: String? = null
    var correct_type: Int = 0
}
