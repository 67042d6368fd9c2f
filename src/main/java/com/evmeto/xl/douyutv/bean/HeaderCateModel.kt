package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * A category tab of the home header; level is the category level (1 or 2).
 */
class HeaderCateModel : Serializable {
    var cate_id: Int = 0
    var cate_name: String? = null
    var tab_id: Int = 0
    var level: Int = 0
    var icon: String? = null
    var hover_icon: String? = null
}
