package com.evmeto.xl.douyutv.fragment

import com.evmeto.xl.leanback.widget.OnItemViewSelectedListener
import com.evmeto.xl.leanback.widget.Presenter
import com.evmeto.xl.leanback.widget.Row
import com.evmeto.xl.leanback.widget.RowPresenter

/**
 * Selection listener that ignores every selection.
 */
internal object EmptyItemSelectedListener : OnItemViewSelectedListener {
    /**
     * Intentionally empty, so selecting an item has no effect.
     */
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

    }
}
