/*
 * Provides a plain row type and a presenter that draws it with a new InflatedFrameLayout for each
 * holder, binding no data to it.
 */
package com.evmeto.xl.douyutv.contract

import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.widget.InflatedFrameLayout

object LoadedAllRowContract {

    class Row : androidx.leanback.widget.Row()
    class Presenter : RowPresenter() {
        override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
            val view = InflatedFrameLayout(parent.context)
            return ViewHolder(view)
        }
    }
}
