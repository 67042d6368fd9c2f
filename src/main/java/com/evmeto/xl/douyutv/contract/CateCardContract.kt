/*
 * Leanback presenter that renders category items as BoardView cards. onCreateViewHolder builds a
 * bare BoardView. onBindViewHolder fills in the board image and name for three bean types and
 * attaches a click listener that forwards to the overridable onItemClick. onUnbindViewHolder
 * passes -1 to setBoard when the holder is released for reuse.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.bean.HomeCustomCateBean
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.TabCate2Bean
import com.evmeto.xl.douyutv.widget.BoardView

class CateCardContract {
    internal open class Presenter : androidx.leanback.widget.Presenter() {

        open fun onItemClick(view: View, item: Any) {
            // click handling is left to subclasses
        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            (viewHolder as? ViewHolder)?.let {
                // The safe casts make unbind do nothing for holders or views that this presenter
                // did not create.
                val view = (it.view as? BoardView)
                view?.setBoard(-1)
            }
        }

        internal class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val imageCardView = BoardView(parent.context)
            return ViewHolder(imageCardView)
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            // The three bean types are bound the same way, from their board and cate2Name fields.
            // An item of any other type leaves the recycled view's old content in place, but it
            // still gets the click listener below.
            when (item) {
                is RecomCateBean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? BoardView)?.apply {
                            ImageLoader2.instance.loadResource(context, getBoard(), item.board)
                            setName(item.cate2Name)
                        }
                    }
                }
                is HomeCustomCateBean.Cate2ListDBean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? BoardView)?.apply {
                            ImageLoader2.instance.loadResource(context, getBoard(), item.board)
                            setName(item.cate2Name)
                        }
                    }
                }
                is TabCate2Bean -> {
                    (viewHolder as? ViewHolder)?.let {
                        (it.view as? BoardView)?.apply {
                            ImageLoader2.instance.loadResource(context, getBoard(), item.board)
                            setName(item.cate2Name)
                        }
                    }
                }
            }
            // The listener is replaced on every bind, so a recycled view always reports the item
            // from its latest bind.
            viewHolder.view.setOnClickListener {
                onItemClick(it, item)
            }
        }

    }
}
