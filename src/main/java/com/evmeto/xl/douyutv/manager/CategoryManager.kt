/*
 * A process-wide singleton that holds a shared, mutable list of top-level categories, which stays
 * null until a caller assigns it.
 */
package com.evmeto.xl.douyutv.manager

import com.evmeto.xl.douyutv.bean.LiveCate1Bean

class CategoryManager private constructor() {

    var categories: ArrayList<LiveCate1Bean>? = null

    companion object {
        val instance: CategoryManager by lazy { CategoryManager.InstanceHolder.instance }
    }

    private object InstanceHolder {
        val instance = CategoryManager()
    }

}
