/*
 * Binds VodDetailBean items into VideoCardView cards with cover, uploader, category, title and
 * view count, and clears the cover on unbind so reused cards do not flash the old image. No click
 * handling is set here.
 */
package com.evmeto.xl.douyutv.presenter

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VodDetailBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.VideoCardView

class UpOwnerVideoListPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        // The nested ViewHolder below hides Presenter.ViewHolder by name, so signatures spell the
        // parent type in full.
        return ViewHolder(VideoCardView(parent.context))
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items or holders of other types leave the card unchanged.
        if (item is VodDetailBean && viewHolder is ViewHolder) {
            val imageUrl: String

            val view = viewHolder.view
            if (view is VideoCardView) {
                // A null cover becomes an empty string before UrlUtils.toHttp, so ic_cover_default
                // is given as the placeholder and error image.
                imageUrl = item.videoCover ?: ""

                ImageLoader2.instance.loadSized(view.context, view.cover, UrlUtils.toHttp(imageUrl), R.drawable.ic_cover_default, R.drawable.ic_cover_default)
                view.setUp(item.getNickName())
                view.setCate(item.cate2Name)
                view.setTitle(item.getVideoTitle())
                // Non-numeric view counts show "0" rather than reaching the formatter.
                if (NumberUtils.isNumeric(item.viewNum)) {
                    view.setCount(NumberUtils.formatCountFromString(item.viewNum))
                } else {
                    view.setCount("0")
                }

            }
        }

    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        if (viewHolder is ViewHolder) {
            val view = viewHolder.view
            if (view is VideoCardView) {
                // Dropping the cover frees the image while the card waits to be reused.
                view.setCover(null)
            }
        }
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view)
}
