/*
 * Shows one TitleCoverItem per tab entry. onCreateViewHolder builds the view, and onBindViewHolder
 * copies cateName into its title when the item is an LvOnePageRow or LvTwoPageRow.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.componet.main.row.LvTwoPageRow
import com.evmeto.xl.douyutv.widget.TitleCoverItem

class TabCardContract {
    class Presenter : androidx.leanback.widget.Presenter() {
        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            val cardView = viewHolder.view
            if (cardView is TitleCoverItem) {
                // Any other item type, or a view that is not a TitleCoverItem, leaves the title
                // unchanged.
                when (item) {
                    is LvOnePageRow -> {
                        cardView.setTitle(item.cateName)
                    }
                    is LvTwoPageRow -> {
                        cardView.setTitle(item.cateName)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val titleCoverItem = TitleCoverItem(parent.context)
            return ViewHolder(titleCoverItem)
        }

        /**
         * Unbinding does nothing, so the view keeps its last title until a bind replaces it.
         */
        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {

        }

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)
    }
}
