/*
 * Gson-mapped category hit from a search: tag id, tag name, picture name and noRed text.
 */
package com.evmeto.xl.douyutv.bean

class SearchCateDataModel {
    var tag_id: Int = 0
    var tag_name: String? = null
    var pic_name: String? = null
    var noRed: String? = null
}
