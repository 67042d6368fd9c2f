/*
 * Pairs a leanback row presenter with a Row model for a header row of banners and an ad. The
 * presenter builds an AdBannerView for each row holder. On bind it copies the Row's ad and banner
 * list into that view and sends both of the view's click paths to the holder's item-clicked
 * listener with the bound Row. A Row is filled through chained setters before it is bound.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.bean.AdBean
import com.evmeto.xl.douyutv.bean.BannerBean
import com.evmeto.xl.douyutv.widget.AdBannerView

class VideoApicalRowContract {
    class Presenter : RowPresenter() {
        /**
         * Points to the view made by the most recent createRowViewHolder call, so release acts on
         * that view alone.
         */
        private var rowView: AdBannerView? = null

        fun release() {
            rowView?.release()
        }

        override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
            val context = parent.context
            rowView = AdBannerView(context)
            return ViewHolder(rowView!!)
        }

        override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
            super.onBindRowViewHolder(vh, item)
            if (vh is ViewHolder && item is Row) {
                val view = vh.view
                if (view is AdBannerView) {
                    // Board-view clicks and hover-slider clicks both end in onItemClicked with a
                    // null item view holder and this Row.
                    view.setOnBoardViewClickListener { clickedView, clickedItem -> dispatchItemClick(vh, item, clickedView, clickedItem) }
                    view.onHoverSliderClickListener = HoverSliderItemListener(vh, item)
                    view.setAd(item.ad)
                    view.setBanners(item.banners)
                }
            }
        }

        override fun onRowViewAttachedToWindow(vh: RowPresenter.ViewHolder) {
            super.onRowViewAttachedToWindow(vh)
        }

        override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
            super.onUnbindRowViewHolder(vh)
        }

        override fun onRowViewDetachedFromWindow(vh: RowPresenter.ViewHolder) {
            super.onRowViewDetachedFromWindow(vh)
        }

        class ViewHolder(view: View) : RowPresenter.ViewHolder(view)

        companion object {

            private fun dispatchItemClick(vh: RowPresenter.ViewHolder, item: Any, view: View, o: Any) {
                if (vh.onItemViewClickedListener != null) {
                    // The clicked object becomes the reported item and the bound Row becomes the
                    // row; the cast throws if item is not this Row type.
                    vh.onItemViewClickedListener.onItemClicked(null, o, vh, item as Row)
                }
            }
        }
    }

    class Row : androidx.leanback.widget.Row() {
        var banners: List<BannerBean>? = null
            private set
        var ad: AdBean? = null
            private set

        /**
         * Returns this so that setBanners and setAd can be chained.
         */
        fun setBanners(bannerList: List<BannerBean>): Row {
            this.banners = bannerList
            return this
        }

        fun setAd(ad: AdBean?): Row {
            this.ad = ad
            return this
        }
    }
}
