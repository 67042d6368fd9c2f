/*
 * Leanback presenter that renders category items as CateItemView tiles with an icon and a name.
 * Binding picks the icon field by bean type: mobileIcon for RecomCateBean and squareIconUrl for
 * the other two types. An item of any other type leaves the tile's earlier content unchanged but
 * still gets a click listener. Clicks go to onItemClick with the bound item.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import com.evmeto.xl.douyutv.bean.HomeCustomCateBean
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.TabCate2Bean
import com.evmeto.xl.douyutv.widget.BoardView
import com.evmeto.xl.douyutv.widget.CateItemView

class CatePrimaryCardContract {
    /**
     * Same as CateCardContract.Presenter, but it builds CateItemView views and sets icon URLs
     * instead of loading the board.
     */
    internal open class Presenter : androidx.leanback.widget.Presenter() {

        open fun onItemClick(view: View, item: Any) {
            // click handling is left to subclasses
        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            (viewHolder as? ViewHolder)?.let {
                val view = (it.view as? BoardView)
                view?.setBoard(-1)
            }
        }

        internal class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)

        /**
         * Every holder wraps a CateItemView, which the bind casts below rely on; a view of another
         * type would be skipped silently.
         */
        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val imageCardView = CateItemView(parent.context)
            return ViewHolder(imageCardView)
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            when (item) {
                is RecomCateBean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? CateItemView)?.apply {
                            // RecomCateBean supplies its icon from mobileIcon, while the other two
                            // bean types use squareIconUrl.
                            setImage(item.mobileIcon)
                            setName(item.cate2Name)
                        }
                    }
                }
                is HomeCustomCateBean.Cate2ListDBean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? CateItemView)?.apply {
                            setImage(item.squareIconUrl)
                            setName(item.cate2Name)
                        }
                    }
                }
                is TabCate2Bean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? CateItemView)?.apply {
                            setImage(item.squareIconUrl)
                            setName(item.cate2Name)
                        }
                    }
                }
            }

            // The listener is reassigned on each bind, so after recycling the click reports the
            // current item rather than a previous one.
            viewHolder.view.setOnClickListener {
                onItemClick(it, item)
            }
        }

    }
}
