/*
 * Shows LiveBean items in a MoreCardLayout. A bean flagged isMore gets showMore, and any other
 * bean gets its vertical_src cover loaded and its nickname set as the title. Unbinding clears the
 * cover so a recycled card does not keep the old image.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.MoreCardLayout

interface RecommendFaceContract {

    class Presenter : androidx.leanback.widget.Presenter() {

        override fun onCreateViewHolder(viewGroup: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val moreCardLayout = MoreCardLayout(viewGroup.context)
            return ViewHolder(moreCardLayout)
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any?) {
            // Null or non-LiveBean items leave the view untouched, so it keeps whatever it showed
            // before.
            if (item != null) {
                if (item is LiveBean) {
                    val liveBean = item
                    if (viewHolder is ViewHolder) {
                        if (viewHolder.view is MoreCardLayout) {
                            val v = viewHolder.view as MoreCardLayout
                            if (liveBean.isMore) {
                                v.showMore()
                            } else {
                                // The URL goes through UrlUtils.toHttp first, and
                                // bg_default_horizontal_card is passed for both drawable
                                // arguments.
                                ImageLoader2.instance.loadSized(v.context, v.cover, UrlUtils.toHttp(liveBean.vertical_src), R.drawable.bg_default_horizontal_card, R.drawable.bg_default_horizontal_card)
                                v.setTitle(liveBean.nickname)
                            }
                        }
                    }
                }
            }
        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            if (viewHolder is ViewHolder) {
                val view = viewHolder.view
                if (view is MoreCardLayout) {
                    view.setCover(null)
                }
            }
        }

        class ViewHolder(v: View) : androidx.leanback.widget.Presenter.ViewHolder(v)
    }
}
