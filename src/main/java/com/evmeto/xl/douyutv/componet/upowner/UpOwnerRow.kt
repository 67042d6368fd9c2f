/*
 * Leanback row that carries a display title, the up id its content is loaded for, and a type
 * string.
 */
package com.evmeto.xl.douyutv.componet.upowner

import androidx.leanback.widget.Row

class UpOwnerRow(index: Int, val title: String?, val up_id: String?, val type: String?) : Row()
