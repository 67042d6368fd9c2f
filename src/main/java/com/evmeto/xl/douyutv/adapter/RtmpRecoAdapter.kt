/*
 * Presents RtmpReco rooms as recommendation cards in a leanback row. Each bind looks up the card's
 * views, loads the room cover and the avatar, writes the room name, nickname and heat count, and
 * installs focus and click listeners. The room marked by isCurrentItem gets a different name
 * colour. A click passes the room id as a string to RecoClickListener.
 */
package com.evmeto.xl.douyutv.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.bean.player.RtmpReco
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView

/**
 * 主播推荐列表的Adapter
 */
class RtmpRecoAdapter : Presenter() {
    /**
     * Read when a card is clicked, so it can be set after cards are bound; while it is null,
     * clicks do nothing.
     */
    var listener: RecoClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_rtmp_reco_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Views are found again on every bind, because the plain Presenter.ViewHolder keeps no
        // references to them.
        val roomImage: ImageView? = viewHolder?.view?.findViewById<ImageView?>(R.id.room_image)
        val roomNameView: TextView? = viewHolder?.view?.findViewById<TextView?>(R.id.room_name)
        val avatarView: CircleImageView? = viewHolder?.view?.findViewById<CircleImageView?>(R.id.room_avatar)
        val nicknameView: TextView? = viewHolder?.view?.findViewById<TextView?>(R.id.room_nickname)
        val hnView: TextView? = viewHolder?.view?.findViewById<TextView?>(R.id.room_hn)
        val border: View? = viewHolder?.view?.findViewById<View?>(R.id.room_border)

        with (item as RtmpReco) {
            // Set on every bind, so a reused card drops the highlight once its item is no longer
            // the current one.
            roomNameView?.setTextColor(Color.parseColor(if (this.isCurrentItem) "#ea9438" else "#f6f6f6"))

            ImageLoader2.instance.loadSized(viewHolder!!.view.context,
                    roomImage,
                    UrlUtils.toHttp(this.roomSrc),
                    R.drawable.ic_cover_default,
                    R.drawable.ic_cover_default)

            ImageLoader2.instance.loadUrl(viewHolder.view.context,
                    avatarView,
                    UrlUtils.toHttp(this.avatar))

            roomNameView?.text = "${this.roomName}"
            nicknameView?.text = "${this.nickname}"

            // The heat count falls back to "0" both when hn is not numeric and when formatting a
            // numeric hn throws.
            if (NumberUtils.isNumeric(this.hn)) {
                try {
                    hnView?.text = NumberUtils.formatCountFromString((item as RtmpReco).hn)
                }
                catch (e: Exception) {
                    hnView?.text = "0"
                }
            }
            else {
                hnView?.text = "0"
            }

            // Focus scales the card to 1.05 over 300 ms and shows the border, and blur reverses
            // both. border is asserted non-null, so a layout without room_border fails on the
            // first focus change.
            viewHolder.view?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300)
                    border!!.alpha = 1f
                }
                else {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                    border!!.alpha = 0f
                }
            }

            viewHolder.view?.setOnClickListener { v ->
                listener?.onRoomClick("${this.roomId}")
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    interface RecoClickListener {
        fun onRoomClick(roomId: String)
    }
}
