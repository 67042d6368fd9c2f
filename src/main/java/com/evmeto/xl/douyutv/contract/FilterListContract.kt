/*
 * Binds filter-list entries onto Leanback cards: LivePresenter puts LiveBean data on live-room
 * cards, and VideoPresenter puts VideoModel.DataBean data on video cards. Each presenter wraps a
 * new card in its own ViewHolder type and loads images through ImageLoader2. It then fills the
 * card's text fields and sends card clicks to its itemClickListener. Binding ignores any other
 * item or holder type, and unbinding clears the card's cover.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.UserCardView as FilterLiveCard
import com.evmeto.xl.douyutv.widget.VideoCardView as FilterVideoCard

interface FilterListContract {

    class LivePresenter : Presenter() {

        /**
         * Read when a card is clicked, not when it is bound, so it can be set later; while null,
         * clicks do nothing.
         */
        var itemClickListener: LiveItemClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            return LiveRoomViewHolder(FilterLiveCard(parent.context))
        }

        /**
         * Clears the cover so a recycled card does not keep the previous item's image.
         */
        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
            if (viewHolder is LiveRoomViewHolder) {
                val view = viewHolder.view
                if (view is FilterLiveCard) {
                    view.setCover(null)
                }
            }
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
            if (viewHolder is LiveRoomViewHolder && item is LiveBean) {
                viewHolder.view.setOnClickListener { v ->
                    if (null != itemClickListener) {
                        itemClickListener!!.onLiveSelected(item)
                    }
                }
                val cardView = viewHolder.view as FilterLiveCard
                // room_src is preferred; when it is null or empty, vertical_src is used and the
                // cover scale is reset, e.g. room_src "" shows vertical_src.
                val coverOpen = item.room_src

                var coverUrl: String? = null
                if (TextUtils.isEmpty(coverOpen)){
                    coverUrl = item.vertical_src
                    cardView.resetCoverScale()
                }else{
                    coverUrl = item.room_src
                }
                // Cover and avatar URLs both go through UrlUtils.toHttp and use live_cover_default
                // as both placeholder and error image.
                ImageLoader2.instance.loadSized(cardView.context, cardView.cover,
                     UrlUtils.toHttp(coverUrl),
                    R.drawable.live_cover_default, R.drawable.live_cover_default)
                ImageLoader2.instance.loadSized(cardView.context, cardView.ivUp,
                     UrlUtils.toHttp(item.avatar),
                    R.drawable.live_cover_default, R.drawable.live_cover_default)
                // Each empty or null text field shows the text_no string instead.
                cardView.setUp(if (TextUtils.isEmpty(item.nickname)) cardView.context.getString(R.string.text_no) else item.nickname)
                cardView.setCate(if (TextUtils.isEmpty(item.cate2_name)) cardView.context.getString(R.string.text_no) else item.cate2_name)
                cardView.setTitle(if (TextUtils.isEmpty(item.room_name)) cardView.context.getString(R.string.text_no) else item.room_name)
                // A numeric hn is shown formatted; a non-numeric hn or a failed format shows "0".
                if (NumberUtils.isNumeric(item.hn)) {
                    try {
                        cardView.setHot(NumberUtils.formatCountFromString(item.hn))
                    } catch (e: Exception) {
                        cardView.setHot("0")
                    }

                } else {
                    cardView.setHot("0")
                }
            }
        }
    }

    /**
     * Marker type that onBindViewHolder and onUnbindViewHolder check to recognise holders made by
     * LivePresenter.
     */
    class LiveRoomViewHolder : Presenter.ViewHolder {
        constructor(rootView: View) : super(rootView)
    }

    class VideoPresenter : Presenter() {

        var itemClickListener: VideoItemClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            return VideoRoomViewHolder(FilterVideoCard(parent.context))
        }

        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
            if (viewHolder is VideoRoomViewHolder) {
                val view = viewHolder.view
                if (view is FilterVideoCard) {
                    view.setCover(null)
                }
            }
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
            // item.video must be non-null, or the first !! throws; nothing is bound unless the
            // holder's view is a video card.
            if (item is VideoModel.DataBean && viewHolder is VideoRoomViewHolder) {
                val view = viewHolder.view
                if (view is FilterVideoCard) {
                    ImageLoader2.instance.loadSized(view.context, view.cover,
                             UrlUtils.toHttp(item.video!!.videoCover),
                            R.drawable.live_cover_default, R.drawable.live_cover_default)
                    view.setUp(item.video!!.nickname)
                    view.setCate(item.video!!.cate2Name)
                    view.setTitle(item.video!!.videoTitle)
                    // A numeric viewNum is shown formatted; anything else shows "0".
                    if (NumberUtils.isNumeric(item.video!!.viewNum)) {
                        view.setCount(NumberUtils.formatCountFromString(item.video!!.viewNum))
                    } else {
                        view.setCount("0")
                    }
                    // The click listener is set only on cards that passed the binding checks
                    // above.
                    viewHolder.view.setOnClickListener { v ->
                        if (null != itemClickListener) {
                            itemClickListener!!.onVideoSelected(item)
                        }
                    }
                }
            }
        }
    }

    class VideoRoomViewHolder : Presenter.ViewHolder {
        constructor(view: View) : super(view)
    }
}
