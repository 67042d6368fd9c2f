/*
 * Turns a LiveBean into a RoomCardView in a leanback row. onCreateViewHolder builds one card per
 * holder, and onBindViewHolder fills that card from the bean each time the item is shown. Binding
 * picks the cover image and how it is scaled, uses a placeholder string for blank text, formats
 * the hot count and shows or hides the loop icon. A bean with isMore set only switches the card to
 * its live-state look and skips all other fields.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.extension.logWarning
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.RoomCardView
import app.image.ImageLoader2

class RecommendLiveContract {
    class Presenter : androidx.leanback.widget.Presenter() {

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any?) {
            // Items that are not LiveBean, holders of another type and views that are not
            // RoomCardView are ignored, and the view keeps whatever it showed before.
            if (item !is LiveBean) return

            if (viewHolder !is ViewHolder) return
            val cardView = viewHolder.view as? RoomCardView ?: return

            if (item.isMore){
                cardView.showLiveState()
                return
            }

            val url: String?
            if (TextUtils.isEmpty(item.room_src)) {
                url = item.vertical_src
                cardView.setCoverCenterInside()
            } else {
                url = item.room_src
                cardView.cover?.scaleType = ImageView.ScaleType.FIT_XY
            }

            ImageLoader2.instance
                .loadSized(cardView.context, cardView.cover, UrlUtils.toHttp(url), R.drawable.placehold, R.drawable.placehold)

            cardView.setUp(item.nickname.orEmpty().ifEmpty {
                cardView.context.getString(R.string.str_none)
            })

            if (item.isShowCate) {
                cardView.setCate(item.cate2_name.orEmpty().ifEmpty {
                    cardView.context.getString(R.string.str_none)
                })
            } else {
                cardView.getCate().visibility = View.GONE
            }

            cardView.setTitle(item.room_name.orEmpty().ifEmpty {
                cardView.context.getString(R.string.str_none)
            })

            // hn goes through formatCountFromString only when isNumeric accepts it; a non-numeric
            // value, or one whose formatting throws, shows "0".
            cardView.setHot(if (NumberUtils.isNumeric(item.hn)) {
                try {
                    NumberUtils.formatCountFromString(item.hn)
                } catch (e: Exception) {
                    "0"
                }
            } else {
                "0"
            })

            // rst1 "3" together with rst2 "3005" shows the loop icon
            if ("3" == item.rst1 && "3005" == item.rst2) {
                cardView.getIvLoop().visibility = View.VISIBLE
            } else {
                cardView.getIvLoop().visibility = View.GONE
            }

        }

        override fun onCreateViewHolder(viewGroup: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val cardView = RoomCardView(viewGroup.context)
            return ViewHolder(cardView)
        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder?) {
            logWarning("", "")
        }

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)

    }
}
