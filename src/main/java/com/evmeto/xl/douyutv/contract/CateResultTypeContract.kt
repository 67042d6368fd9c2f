/*
 * Holds two Leanback presenters for a category result screen: CateTypeAdapter draws string tab
 * labels in a dialog title layout, and CateLiveAdapter draws LiveBean or VideoModel.DataBean items
 * as RoomCardView cards. The type adapter's tabIndex, live and video fields are set from outside
 * and only read inside its focus and key listeners, so a change shows up at the next focus loss or
 * right-key press, not at bind time. Cards load a cover, use the app name when a name or title is
 * empty, format a hot count, and on click open the RTMP player by room id or the VOD player by
 * hash id. Focus enlarges a card and swaps its background.
 */
package com.evmeto.xl.douyutv.contract

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.RoomCardView
import com.evmeto.xl.douyutv.widget.leanback_extends.EffectVerticalGridView

/**
 * Has no state of its own and only groups the two presenters.
 */
class CateResultTypeContract {

    class CateTypeAdapter : Presenter() {
        /**
         * Selected tab: 0 matches the first label and 1 the second when a label loses focus.
         */
        var tabIndex = 0
        /**
         * Read by TypeKeyListener on a right-key press to decide whether the second label gets
         * marked.
         */
        var video = false
        var live = false


        fun attachGrid(mItemBridgeAdapter: EffectVerticalGridView) {
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            val title = viewHolder?.view?.findViewById<TextView>(R.id.cate_dialog_title_tv)
            val isChecked = viewHolder?.view?.findViewById<View>(R.id.cate_dialog_line)
            if (item is String) title?.text = item
            // The listener keeps item and this adapter, so tabIndex is read when focus changes,
            // not when the view is bound.
            viewHolder?.view?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                viewHolder?.view?.setBackgroundColor(if (hasFocus) Color.parseColor("#ea9438") else Color.parseColor("#00000000"))

                if (hasFocus) {
                    // A focused label hides its underline view and uses light text over the accent
                    // background.
                    isChecked?.visibility = View.GONE
                    title?.setTextColor(Color.parseColor("#f6f6f6"))
                } else {
                    // On focus loss a label is marked again only if it matches the current
                    // tabIndex; with tabIndex 1 only the second label is marked. Items must be
                    // Strings, since any other type throws ClassCastException here.
                    if ((item as String).equals("直播") && tabIndex == 0) {
                        isChecked?.visibility = View.VISIBLE
                        title?.setTextColor(Color.parseColor("#ea9438"))
                    }
                    if ((item as String).equals("视频") && tabIndex == 1) {
                        isChecked?.visibility = View.VISIBLE
                        title?.setTextColor(Color.parseColor("#ea9438"))
                    }
                }
            }

            // Each bind sets a new key listener, which replaces the one from any earlier bind of
            // this view.
            viewHolder?.view?.setOnKeyListener(TypeKeyListener(item, this,
                    isChecked, title))
        }

        class TypeKeyListener(private val item: Any?, private val adapter: CateTypeAdapter, private val isChecked: View?,
                              private val title: TextView?) : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the right D-pad key changes styling; it marks the label whose live or video
                // flag is set.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if ((item as String).equals("直播") && adapter.live) {
                        isChecked?.visibility = View.VISIBLE
                        title?.setTextColor(Color.parseColor("#ea9438"))
                    }
                    if ((item as String).equals("视频") && adapter.video) {
                        isChecked?.visibility = View.VISIBLE
                        title?.setTextColor(Color.parseColor("#ea9438"))
                    }

                }
                // Returning false leaves the event unconsumed, so focus still moves right.
                return false
            }

        }


        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        }

        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder? {

            // attachToRoot is false because Leanback adds the view to the parent itself.
            return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_cate_dialog_title, parent, false))
        }
    }

    class CateLiveAdapter : Presenter() {

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {

            // Assumes the view is the RoomCardView made in onCreateViewHolder; a null holder
            // throws.
            val cardView = viewHolder!!.view as RoomCardView
            if (item is LiveBean) {
                val room_src: String?
                if (TextUtils.isEmpty(item.room_src)) {
                    room_src = item.vertical_src
                    cardView.setCoverCenterInside()
                } else {
                    room_src = item.room_src
                    cardView.cover?.scaleType = ImageView.ScaleType.FIT_XY
                }
                // The URL goes through UrlUtils.toHttp, and the same placeholder drawable is
                // passed for both image slots.
                ImageLoader2.instance.loadSized(cardView.context, cardView.cover, UrlUtils.toHttp(room_src),
                        R.drawable.default_placeholder, R.drawable.default_placeholder)
                cardView.setUp(if (!TextUtils.isEmpty(item.nickname))
                    (item).nickname else cardView.context.getString(R.string.app_name))

                cardView.cate.visibility = View.GONE
                cardView.setTitle(if (!TextUtils.isEmpty(item.room_name))
                    (item).room_name else cardView.context.getString(R.string.app_name))
                // A non-numeric hn, or one that makes formatting throw, shows "0" as the hot
                // count.
                if (NumberUtils.isNumeric(item.hn))
                    try {
                        cardView.setHot(NumberUtils.formatCountFromString(item.hn))
                    } catch (ex: Exception) {
                        cardView.setHot("0")
                    }
                else
                    cardView.setHot("0")

                // room_id is checked when the card is clicked; if it is empty, a toast is shown
                // and no player opens.
                cardView.setOnClickListener { view ->
                    if (item != null && !TextUtils.isEmpty(item.room_id))
                        RtmpPlayerActivity.launcher.start2(cardView.context, item.room_id!!)
                    else
                        showToast("网络错误")
                }

                // The loop icon is shown only for the exact pair rst1 "3" and rst2 "3005"; every
                // other pair hides it.
                if ("3".equals(item.rst1) && "3005".equals(item.rst2)) {
                    cardView.ivLoop.visibility = View.VISIBLE
                } else {
                    cardView.ivLoop.visibility = View.GONE
                }
            } else if (item is VideoModel.DataBean) {
                val cover: String?
                if (TextUtils.isEmpty(item.video?.videoCover)) {
                    cover = item.video?.videoVerticalCover
                    cardView.setCoverCenterInside()
                } else {
                    cover = item.video?.videoCover
                    cardView.cover?.scaleType = ImageView.ScaleType.FIT_XY
                }
                ImageLoader2.instance.loadSized(cardView.context, cardView.cover, UrlUtils.toHttp(cover),
                        R.drawable.default_placeholder, R.drawable.default_placeholder)
                cardView.setUp(if (!TextUtils.isEmpty(item.video?.nickname))
                    item.video?.nickname else cardView.context.getString(R.string.app_name))

                cardView.cate.visibility = View.GONE
                cardView.setTitle(if (!TextUtils.isEmpty(item.video?.videoTitle))
                    item.video?.videoTitle else cardView.context.getString(R.string.app_name))
                if (NumberUtils.isNumeric(item.video?.viewNum))
                    try {
                        cardView.setHot(NumberUtils.formatCountFromString(item.video?.viewNum))
                    } catch (ex: Exception) {
                        cardView.setHot("0")
                    }
                else
                    cardView.setHot("0")

                cardView.setOnClickListener { view ->
                    if (item != null && item.video != null && !TextUtils.isEmpty(item.video!!.hashId))
                        // The empty string prefix passes hashId to the launcher as a String.
                        VodPlayerActivity.launcher.start(cardView.context, "" + item.video!!.hashId)
                    else
                        showToast("网络错误")
                }
                // Video cards never show the loop icon.
                cardView.ivLoop.visibility = View.GONE
            }

            // This listener is set for every item type, including items that match neither branch
            // above.
            cardView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Focus scales the card by 10 percent over 300 ms and marks it selected.
                    view.animate()
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .setDuration(300)
                    cardView.isSelected = true
                    cardView.liveRoomBbg?.setBackgroundResource(R.drawable.liveroom_bg_focus)
                } else {
                    // Focus loss scales the card back to its normal size and makes the background
                    // transparent.
                    view.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(300)
                    cardView.liveRoomBbg?.setBackgroundColor(Color.parseColor("#00000000"))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder? {
            // The parent's context is required; a null parent throws NullPointerException through
            // the !! operator.
            return ViewHolder(RoomCardView(parent?.context!!))
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        }

    }
}
