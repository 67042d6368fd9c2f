/*
 * Binds LiveBean items into RoomCardView cards for a leanback row. onCreateViewHolder wraps a new
 * card in RecyViewHolder, which looks up each child view once. onBindViewHolder fills those views
 * from the bean and loads the avatar and cover through ImageLoader2. A click goes to
 * openRoomOrOwner, which needs the Activity given to the constructor; with a null Activity the
 * cards still show, but clicks do nothing. Items that are not LiveBean are left unbound.
 */
package com.evmeto.xl.douyutv.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerActivity
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.RoomCardView
import com.makeramen.roundedimageview.RoundedImageView

/**
 * mContext is used only for the cover load; the avatar load takes its context from the avatar view
 * itself.
 */
class LiveAdapter(private val mContext: Context, private val mActivity: Activity?) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return RecyViewHolder(RoomCardView(parent.context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item is LiveBean) {
            val holder = viewHolder as RecyViewHolder
            holder.upHeadIcon.visibility = View.VISIBLE
            ImageLoader2.instance.loadSized(
                holder.upHeadIcon.context,
                holder.upHeadIcon,
                UrlUtils.toHttp(item.avatar),
                R.drawable.placeholder_avatar_round,
                R.drawable.placeholder_avatar_round
            )
            // The category label is hidden for every item, and this adapter never shows it.
            holder.cateLabel.visibility = View.GONE
            if (item.show_status.equals("2")) {
                holder.reWatchLayout.visibility = View.VISIBLE
            } else {
                holder.reWatchLayout.visibility = View.GONE
            }

            holder.upLabel.text = item.nickname
            holder.titleLabel.setText(item.room_name)
            // An hn of "0" hides both the room type icon and the heat count. A numeric hn shows
            // both, with text from NumberUtils.formatCountFromString. Any other value leaves both
            // views as the previous binding left them.
            if ("0" == item.hn) {
                holder.roomTypeIcon.visibility = View.GONE
                holder.hotLabel.visibility = View.GONE
            } else if (NumberUtils.isNumeric(item.hn)) {
                holder.roomTypeIcon.visibility = View.VISIBLE
                holder.hotLabel.visibility = View.VISIBLE
                holder.hotLabel.text = NumberUtils.formatCountFromString(item.hn)
            }

            ImageLoader2.instance.loadSized(
                mContext,
                holder.cover,
                UrlUtils.toHttp(item.room_src),
                R.drawable.placeholder_video,
                R.drawable.placeholder_video
            )
            // The listener is replaced on each bind, so a reused card opens the item it currently
            // shows.
            holder.view.setOnClickListener {
                openRoomOrOwner(item, this, it)
            }

            // Both branches set the visibility, so a reused card never keeps the loop icon from
            // its previous item.
            if ("3" == item.rst1 && "3005" == item.rst2) {
                holder.playLoopIcon.visibility = View.VISIBLE
            } else {
                holder.playLoopIcon.visibility = View.GONE
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    inner class RecyViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * Cards must be focusable to take D-pad focus in leanback rows.
         */
        init {
            view.isFocusable = true
        }

        /**
         * Each lookup uses !!, so a card layout missing any of these ids fails with a
         * NullPointerException when the holder is created.
         */
        val upLabel: TextView = view.findViewById(R.id.up)!!
        val hotLabel: TextView = view.findViewById(R.id.hot)!!
        val cover: RoundedImageView = view.findViewById(R.id.cover)!!
        val cateLabel: TextView = view.findViewById(R.id.cate)!!
        val titleLabel: TextView = view.findViewById(com.evmeto.xl.douyutv.R.id.title)!!
        val roomTypeIcon: ImageView = view.findViewById(R.id.iv_room_type)!!
        val upHeadIcon: CircleImageView = view.findViewById(R.id.iv_up_head)!!
        val reWatchLayout: LinearLayout = view.findViewById(R.id.ll_re_watch)!!
        val playLoopIcon : ImageView = view.findViewById(R.id.iv_play_loop)!!

    }

    // show_status "1" opens the room's player, anything else the up owner's page
    private fun openRoomOrOwner(item: Any, adapter: LiveAdapter, view: View) {
        // room_id and up_id are asserted non-null, so a bean missing the one its branch needs
        // throws on click.
        if (adapter.mActivity != null) {
            val bean = item as LiveBean
            if(TextUtils.equals("1",bean.show_status)) {
                RtmpPlayerActivity.launcher.start2(adapter.mActivity, bean.room_id!!)
            } else {
                UpOwnerActivity.start(adapter.mActivity, bean.up_id!!)
            }
        }
    }
}
