/*
 * Binds LiveBean items to RoundedCardLayout cards, and clicking a card opens its room in
 * RtmpPlayerActivity. bindCard fills the cover, names, hot count and category, with a placeholder
 * for blank values. It then attaches click and focus listeners on every bind, and the focus
 * listener scales the card. A CancelCallback registered through setClickListener is notified after
 * each launch.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.RoundedCardLayout
import app.image.ImageLoader2

class UnLivingContract {

    class UnLivingAdapter : androidx.leanback.widget.Presenter() {

        private var clickListener: CancelCallback? = null

        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
            // A null parent throws here, because its context is needed to build the card.
            val cardView = RoundedCardLayout(parent?.context!!)
            return ViewHolder(cardView)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            // The cast happens before the item check, so a view that is not a RoundedCardLayout
            // throws even for items that would be skipped.
            val cardView = viewHolder!!.view as RoundedCardLayout
            if (item !is LiveBean) return

            bindCard(item, cardView)
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

        }

        private fun bindCard(item: LiveBean?, cardView: RoundedCardLayout) {
            item ?: return
            val url: String?
            if (TextUtils.isEmpty(item.room_src)) {
                url = item.vertical_src
                cardView.centerCover()
            } else {
                url = item.room_src
            }

            ImageLoader2.instance.loadSized(
                cardView.context,
                cardView.getCover(),
                UrlUtils.toHttp(url),
                R.drawable.placehold,
                R.drawable.placehold
            )

            if (!TextUtils.isEmpty(item.nickname)) {
                cardView.setUp(item.nickname)
            } else {
                cardView.setUp(cardView.context.getString(R.string.str_none))
            }

            if (!TextUtils.isEmpty(item.room_name)) {
                cardView.setTitle(item.room_name)
            } else {
                cardView.setTitle(cardView.context.getString(R.string.str_none))
            }

            // A non-numeric hn, or one whose formatting throws, shows "0".
            if (NumberUtils.isNumeric(item.hn)) {
                try {
                    cardView.setHot(NumberUtils.formatCountFromString(item.hn))
                } catch (e: Exception) {
                    cardView.setHot("0")
                }
            } else {
                cardView.setHot("0")
            }

            if (!TextUtils.isEmpty(item.cate2_name)) {
                cardView.setCate(item.cate2_name)
            } else {
                cardView.setCate(cardView.context.getString(R.string.str_none))
            }
            cardView.showLiveIcon()
            // Listeners are replaced on each bind and capture the current item, so a recycled card
            // opens the room it now shows.
            cardView.setOnClickListener {
                onCardClick(item, cardView, this, it)
            }

            cardView.setOnFocusChangeListener { v, hasFocus ->
                onCardFocusChange(this, cardView, v, hasFocus)
            }
        }

        private fun onCardFocusChange(
            unLivingAdapter: UnLivingAdapter,
            cardView: RoundedCardLayout,
            v: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                // Gaining focus animates the card to 1.1 times its size over 300 ms and marks it
                // selected; losing focus animates it back to full size.
                v.animate().scaleX(1.1f).scaleY(1.1f).duration = 300
                cardView.isSelected = true
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).duration = 300
            }
        }

        private fun onCardClick(
            item: LiveBean,
            cardView: RoundedCardLayout,
            unLivingAdapter: UnLivingAdapter,
            v: View
        ) {
            // Without a room_id nothing starts and a toast is shown instead; the callback fires
            // only after start2 has been called.
            if (!TextUtils.isEmpty(item.room_id)) {
                RtmpPlayerActivity.start2(cardView.context, item.room_id!!)
                clickListener?.onCancel()
            } else
                showToast("网络错误")
        }

        fun setClickListener(clickListener: CancelCallback) {
            this.clickListener = clickListener
        }

    }
}
