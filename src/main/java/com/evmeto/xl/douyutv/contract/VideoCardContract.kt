/*
 * A leanback card presenter that shows a VideoBean in a VideoCardView. On bind it picks a cover
 * URL, loads it through ImageLoader2, and fills the nickname, category, title and view count,
 * using fallbacks for empty or bad data. On unbind it clears the cover. Items that are not
 * VideoBean, and holders that are not the nested ViewHolder type, are left untouched.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.VideoCardView
import app.image.ImageLoader2

class VideoCardContract {
    class Presenter : androidx.leanback.widget.Presenter() {
        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {
            if (viewHolder is ViewHolder) {
                val view = viewHolder.view
                if (view is VideoCardView) {
                    // Drops the cover image when the card is unbound, before the view is reused.
                    view.setCover(null)
                }
            }
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any?) {
            if (item != null && item is VideoBean) {
                if (viewHolder is ViewHolder) {
                    val view = viewHolder.view
                    if (view is VideoCardView) {
                        var url: String?
                        if (TextUtils.isEmpty(item.videoCover)) {
                            url = item.videoVerticalCover
                            view.resetCoverScale()
                        } else {
                            url = item.videoCover
                        }
                        ImageLoader2.instance.loadSized(view.context, view.cover, UrlUtils.toHttp(url), R.drawable.default_video_hor, R.drawable.default_video_hor)
                        // Null or empty nickname, category and title each show R.string.empty_text
                        // instead.
                        view.setUp(if (!TextUtils.isEmpty(item.nickname)) item.nickname else view.context.getString(R.string.empty_text))
                        view.setCate(if (!TextUtils.isEmpty(item.cate2Name)) item.cate2Name else view.context.getString(R.string.empty_text))
                        view.setTitle(if (!TextUtils.isEmpty(item.videoTitle)) item.videoTitle else view.context.getString(R.string.empty_text))
                        // The count shows "0" when viewNum fails NumberUtils.isNumeric, and also
                        // when formatting it throws.
                        if (NumberUtils.isNumeric(item.viewNum)) {
                            try {
                                view.setCount(NumberUtils.formatCountFromString(item.viewNum))
                            } catch (e: Exception) {
                                view.setCount("0")
                            }

                        } else {
                            view.setCount("0")
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val cardView = VideoCardView(parent.context)
            return ViewHolder(cardView)
        }

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)
    }
}
