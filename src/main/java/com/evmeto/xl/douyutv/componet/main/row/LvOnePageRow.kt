/*
 * A Leanback Row that holds one top-level category entry: its position, display name, id, tab id,
 * level, two icon strings and a selection flag. Each constructor fills a longer prefix of those
 * fields, and anything not passed stays an empty string or zero. Serializable lets the row go
 * wherever a Serializable is required.
 */
package com.evmeto.xl.douyutv.componet.main.row

import androidx.leanback.widget.Row
import java.io.Serializable

class LvOnePageRow : Row, Serializable {

    var index = 0
    var cateName = ""
    var cateId = ""
    var tabId = ""
    var cateLevel = ""
    var icon = ""
    var hover_icon = ""
    /**
     * No constructor sets this, so it always starts false.
     */
    var isSelected = false
    override fun toString(): String {
        // Leaves out both icons and isSelected, so two rows that differ only in those print the
        // same.
        return "LvOnePageRow{" + "mIndex=" + index + ", mCateName='" + cateName + '\''.toString() + ", mCateId='" + cateId + '\''.toString() + ", mTabId='" + tabId + '\''.toString() + ", mCateLevel='" + cateLevel + '\''.toString() + '}'.toString()
    }

    constructor() {}

    constructor(index: Int, cateName: String, cateId: String) {
        this.index = index
        this.cateName = cateName
        this.cateId = cateId
    }

    constructor(index: Int, cateName: String, cateId: String, tabId: String, cateLevel: String) {
        this.index = index
        this.cateName = cateName
        this.cateId = cateId
        this.tabId = tabId
        this.cateLevel = cateLevel
    }

    constructor(index: Int, cateName: String, cateId: String, tabId: String, cateLevel: String, icon: String, hover_icon: String) {
        this.index = index
        this.cateName = cateName
        this.cateId = cateId
        this.tabId = tabId
        this.cateLevel = cateLevel
        this.icon = icon
        this.hover_icon = hover_icon
    }
}
