package com.evmeto.xl.douyutv.bean

import java.io.Serializable

/**
 * The hot categories on the recommend page.
 */
class HotCateModel : Serializable {
    var list: List<ListEntity>? = null

    class ListEntity : Serializable {
        var cate1_id: Int = 0
        var cate2_id: Int = 0
        var cate2_name: String? = null
        var icon_url: String? = null
    }
}
