/*
 * Presents category cards in a BoardLayout and sends clicks to an overridable hook. Only
 * HotCateModel.ListEntity items get an image, loaded from icon_url after UrlUtils.toHttp, with
 * bg_default_cate_card passed for both drawable arguments. Every bound item, whatever its type,
 * gets a click listener that passes the view and the item to onCardClick. Subclasses act on clicks
 * by overriding that hook, because the base version does nothing.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.HomeCustomCateBean
import com.evmeto.xl.douyutv.bean.HotCateModel
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.TabCate2Bean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.BoardLayout
import com.evmeto.xl.douyutv.widget.BoardView

interface RecommendCateCardContract {

    open class Presenter : androidx.leanback.widget.Presenter() {

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val boardLayout = BoardLayout(parent.context)

            return ViewHolder(boardLayout)
        }

        /**
         * Calling through the presenter instance means a subclass override of onCardClick is the
         * one that runs.
         */
        private fun dispatchCardClick(presenter: Presenter, item: Any, v: View) {
            presenter.onCardClick(v, item)
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            if (viewHolder is ViewHolder) {
                if (viewHolder.view is BoardLayout) {
                    val view = viewHolder.view as BoardLayout
                    if (item is HotCateModel.ListEntity) {
                        val recomCateBean = item
                        ImageLoader2.instance.loadSized(view.context, view.board, UrlUtils.toHttp(recomCateBean.icon_url), R.drawable.bg_default_cate_card, R.drawable.bg_default_cate_card)
                    }
                }
            }

            if (item is RecomCateBean) {
                if (viewHolder is ViewHolder) {
                    if (viewHolder.view is BoardLayout) {
                        val view = viewHolder.view as BoardLayout
                    }
                }
            } else if (item is HomeCustomCateBean.Cate2ListDBean) {
                if (viewHolder is ViewHolder) {
                    if (viewHolder.view is BoardLayout) {
                        val view = viewHolder.view as BoardLayout

                    }
                }
            } else if (item is TabCate2Bean) {
                if (viewHolder is ViewHolder) {
                    if (viewHolder.view is BoardLayout) {
                        val view = viewHolder.view as BoardLayout
                    }
                }
            }

            // The listener is replaced on every bind and captures the item itself, so a recycled
            // view always reports the item it currently shows.
            viewHolder.view.setOnClickListener { v -> dispatchCardClick(this@Presenter, item, v) }

        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            if (viewHolder is ViewHolder) {
                val view = viewHolder.view
                // The reset applies only to BoardView instances; the click listener from
                // onBindViewHolder stays until the next bind replaces it.
                if (view is BoardView) {
                    view.setBoard(-1)
                }
            }

        }

        /**
         * Does nothing by default; subclasses of this open presenter override it to handle card
         * clicks.
         */
        open fun onCardClick(v: View, item: Any) {

        }

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)
    }
}
