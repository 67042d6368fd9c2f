package com.evmeto.xl.douyutv.presenter.category

import android.view.View

/**
 * Events of a category entry; level is 1 for a first-level and 2 for a second-level category.
 */
interface CategoryClickListener {
    fun onFocus(v: View)
    fun onCategoryClick(v: View, level: Int, cateName: String, cateId: String)
    fun onLevelBack(v: View, level: Int)
}
