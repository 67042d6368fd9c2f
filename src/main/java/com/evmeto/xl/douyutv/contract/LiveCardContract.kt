/*
 * Binds a LiveBean room entry to a RoomCardView card for leanback lists. onCreateViewHolder makes
 * the card, and onBindViewHolder fills in the cover, name, category, title, hot count and loop
 * icon from the bean. onUnbindViewHolder clears the cover when the card is unbound. Items that are
 * not LiveBean, and holders whose view is not a RoomCardView, are left unchanged.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.RoomCardView
import app.image.ImageLoader2

interface LiveCardContract {

    class Presenter : androidx.leanback.widget.Presenter() {

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            return ViewHolder(RoomCardView(parent.context))
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            if (item is LiveBean) {
                if (viewHolder is ViewHolder) {
                    val view = viewHolder.view
                    if (view is RoomCardView) {
                        val rcv = view
                        val coverUrl: String?
                        if (TextUtils.isEmpty(item.room_src)) {
                            coverUrl = item.vertical_src
                            rcv.setCoverCenterInside()
                        } else {
                            coverUrl = item.room_src
                            rcv.cover?.scaleType = ImageView.ScaleType.FIT_XY
                        }
                        // When ImageLoader2.instance is null, no cover is loaded.
                        ImageLoader2.instance?.loadUrl(rcv.context, rcv.cover, UrlUtils.toHttp(coverUrl))
                        // The name, category and title fall back to the default_string resource
                        // when the bean's text is null or empty.
                        rcv.setUp(if (!TextUtils.isEmpty(item.nickname)) item.nickname else rcv.context.getString(R.string.default_string))
                        if (item.isShowCate) {
                            rcv.setCate(if (!TextUtils.isEmpty(item.cate2_name)) item.cate2_name else rcv.context.getString(R.string.default_string))
                        } else {
                            rcv.cate.visibility = View.GONE
                        }
                        rcv.setTitle(if (!TextUtils.isEmpty(item.room_name)) item.room_name else rcv.context.getString(R.string.default_string))
                        // A non-numeric hn and a failure while formatting both show "0", so the
                        // hot label is set on every bind.
                        if (NumberUtils.isNumeric(item.hn)) {
                            try {
                                rcv.setHot(NumberUtils.formatCountFromString(item.hn))
                            } catch (e: Exception) {
                                rcv.setHot("0")
                            }

                        } else {
                            rcv.setHot("0")
                        }
                        // Both fields must match these exact strings for the icon to show; both
                        // branches set visibility so a recycled card does not keep the previous
                        // bean's state.
                        if ("3" == item.rst1 && "3005" == item.rst2) {
                            rcv.ivLoop.visibility = View.VISIBLE
                        } else {
                            rcv.ivLoop.visibility = View.GONE
                        }
                    }
                }
            }

        }


        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            if (viewHolder is ViewHolder) {
                val view = viewHolder.view
                if (view is RoomCardView) {
                    val rcv = view
                    // Drops the image so a recycled card does not show the previous room's cover
                    // before its new one is loaded.
                    rcv.setCover(null)
                }
            }
        }
    }


}
