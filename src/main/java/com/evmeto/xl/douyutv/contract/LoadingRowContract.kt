/*
 * Pairs a placeholder leanback Row type with a presenter that draws it as an empty
 * FocusRelativeLayout2. Every lifecycle override only defers to RowPresenter, so nothing from the
 * row item is ever bound into the view.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.widget.FocusRelativeLayout2

interface LoadingRowContract {

    class Presenter : RowPresenter() {

        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val rootView = FocusRelativeLayout2(parent.context)
            // Focus is turned off on the root so D-pad navigation does not stop on this empty row.
            rootView.setFocusable(false)
            return ViewHolder(rootView)
        }

        override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(vh, item)
        }

        override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder?) {
            super.onRowViewAttachedToWindow(vh)
        }

        override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder) {
            super.onRowViewDetachedFromWindow(vh)
        }

        override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
            super.onUnbindRowViewHolder(vh)
        }

        class ViewHolder(view: View) : RowPresenter.ViewHolder(view)
    }

    class Row : androidx.leanback.widget.Row()
}
