/*
 * Builds the leanback row that holds a LiveHistoryRowView with watch history and a slide list,
 * together with the Row item that carries that data. On bind, the presenter wires the view's
 * listeners, fills the history and slides, and calls bindEvents; on unbind it calls unbindEvents.
 * Clicks inside the view are passed to the row holder's own onItemViewClickedListener.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.bean.MainHistoryModel
import com.evmeto.xl.douyutv.bean.SlideBean
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView
import com.evmeto.xl.douyutv.widget.LiveHistoryRowView.OnHoverSliderClickListener

interface LiveApicalRowContract {
    class Presenter : RowPresenter() {
        /**
         * Holds only the view from the latest createRowViewHolder call, so with several holders it
         * points at the last one; onUnbindRowViewHolder does not clear it.
         */
        var rowView: LiveHistoryRowView? = null
            private set

        override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
            super.onUnbindRowViewHolder(vh)
            if (vh is ViewHolder) {
                val view = vh.view
                if (view is LiveHistoryRowView) {
                    val rowView = view
                    // Counterpart of the bindEvents call made at the end of each bind.
                    rowView.unbindEvents()
                }
            }
        }

        override fun createRowViewHolder(viewGroup: ViewGroup): RowPresenter.ViewHolder {
            val rowView = LiveHistoryRowView(viewGroup.context)
            this.rowView = rowView
            return ViewHolder(rowView)
        }

        override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(vh, item)
            // Any other holder or item type is ignored, and the view is left untouched.
            if (vh is ViewHolder && item is Row) {
                val view = vh.view
                if (view is LiveHistoryRowView) {
                    val rowView = view
                    // Both listeners are replaced on every bind, so after recycling they capture
                    // the current holder and Row, not earlier ones.
                    rowView.setOnHoverSliderClickListener(HoverSliderListener(vh, item))
                    rowView.setHistoryItemViewClickedListener(object : BaseOnItemViewClickedListener<Any> {
                        override fun onItemClicked(itemViewHolder: androidx.leanback.widget.Presenter.ViewHolder?, item: Any?,
                                rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
                            dispatchItemClick(vh, itemViewHolder, item, rowViewHolder, row)
                        }
                    })
                    // The else branch runs only when a model exists and its isNull flag is false.
                    if (item.historyModel == null || item.historyModel?.isNull!!) {
                        // No usable history yet: show the empty state and load it
                        rowView.bindHistoryData(null)
                        rowView.getHistoryData()
                    } else {
                        rowView.bindHistoryData(item.historyModel)
                    }
                    rowView.bindEvents()
                    rowView.setSlideList(item.slides)
                }
            }
        }

        class HoverSliderListener internal constructor(holder: RowPresenter.ViewHolder, private val item: Any) : OnHoverSliderClickListener

        class ViewHolder(view: View) : RowPresenter.ViewHolder(view)

        companion object {
            // Forwards a click inside the history row to the row holder's own click listener
            private fun dispatchItemClick(vh: RowPresenter.ViewHolder,
                    itemViewHolder: androidx.leanback.widget.Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Any?) {
                val listener = vh.onItemViewClickedListener
                // The rowViewHolder reported by the inner view is dropped and vh is passed
                // instead, so the listener sees this row as the source; with no listener set, the
                // click does nothing.
                listener?.onItemClicked(itemViewHolder, item, vh, row)
            }
        }
    }

    class Row : androidx.leanback.widget.Row() {
        var historyModel: MainHistoryModel? = null
            private set

        var slides: List<SlideBean>? = null
            private set

         /**
          * The setters return this so a Row can be built in one chain, e.g.
          * Row().setHistoryModel(m).setSlides(list).
          */
         fun setHistoryModel(historyModel: MainHistoryModel?): Row {
             this.historyModel = historyModel
             return this
         }

         fun setSlides(slideBeans: List<SlideBean>): Row {
             slides = slideBeans
             return this
         }
    }
}
