/*
 * Binds VideoBean items into VideoCardView cards, filling uploader, view count, category, title
 * and cover. A tap passes the video's hashId to the ItemClickListener that setOnItemClickListener
 * installed.
 */
package com.evmeto.xl.douyutv.presenter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.VideoCardView

class BeautyVideoPresenter : Presenter() {
    //通过一个接口开放了ItemClickListener 以便对item的点击事件进行回调
    var itemClickListener: ItemClickListener? = null
        /**
         * Only setOnItemClickListener can assign the listener; taps are ignored until it is set.
         */
        private set

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return BeautyVideoViewHolder(VideoCardView(parent.context))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        // Items that are not VideoBean leave the card as it was bound before.
        if (item is VideoBean) {
            // Both casts assume the view holder came from onCreateViewHolder below.
            val view = (viewHolder as BeautyVideoViewHolder).view as VideoCardView

            view.setUp(item.nickname)
            // viewNum goes to the formatter with no isNumeric check and no try, unlike the other
            // card presenters.
            view.setCount(NumberUtils.formatCountFromString(item.viewNum))
            view.setCate(item.cate2Name)
            view.setTitle(item.videoTitle)
            ImageLoader2.instance.loadSized(view.context, view.cover, UrlUtils.toHttp(item.videoCover), R.drawable.placeholder_video, R.drawable.placeholder_video)

            // Rebinding replaces the listener, so a reused card reports its current video.
            view.setOnClickListener { v->
                dispatchClick(item, v)
            }
        }

    }
    private fun dispatchClick(item: Any, v: View?) {
        // hashId may be null; the listener's parameter is nullable to accept it.
        itemClickListener?.onVideoClick((item as VideoBean).hashId)

    }


    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }

    inner class BeautyVideoViewHolder(view: View) : Presenter.ViewHolder(view)
    interface ItemClickListener {
        fun onVideoClick(hashId: String?)
    }
}
