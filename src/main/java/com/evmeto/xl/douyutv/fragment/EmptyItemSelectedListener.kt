/*
 * Provides one shared item-selection listener whose callback ignores its arguments and does
 * nothing, for grids that need a listener without any selection work.
 */
package com.evmeto.xl.douyutv.fragment

import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

/**
 * Selection listener that ignores every selection.
 */
internal object EmptyItemSelectedListener : OnItemViewSelectedListener {
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

    }
}
