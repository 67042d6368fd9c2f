/*
 * A Leanback row that carries a category's name, type and id.
 */
package com.evmeto.xl.douyutv.componet.main.row

import androidx.leanback.widget.Row

class LvTwoPageRow(val cateName: String,
                   val cateType: String,
                   val cateId: String) : Row()
