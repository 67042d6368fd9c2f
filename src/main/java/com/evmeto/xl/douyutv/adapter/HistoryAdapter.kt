/*
 * Shows watch history as RoomCardView cards, where each entry is either a live-room record or a
 * video record and is bound with its own fields, cover and relative save time. In normal mode a
 * click is passed to ItemClickListener with hasRemove false; in select mode cards show delete and
 * shadow overlays and a click opens a confirm dialog whose confirmation deletes the record from
 * its history store and then calls the same listener with hasRemove true. Focus changes scale the
 * card to 1.1 over 300 ms and report the entry to ItemSelectedListener.
 */
package com.evmeto.xl.douyutv.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.AbsHistoryBean
import com.evmeto.xl.douyutv.bean.LiveHistoryBean
import com.evmeto.xl.douyutv.bean.VideoHistoryBean
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager
import com.evmeto.xl.douyutv.manager.VideoHistoryManager
import com.evmeto.xl.douyutv.utils.TimeFormatter2
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.ConfirmDialog2
import com.evmeto.xl.douyutv.widget.RoomCardView
import app.image.ImageLoader2

/**
 * The list is held as given and never modified here, so dropping a deleted entry and refreshing
 * the adapter is left to the click listener.
 */
class HistoryAdapter(mContext: Context, mDatas: List<AbsHistoryBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(bean: AbsHistoryBean, hasRemove: Boolean, position: Int)
    }

    interface ItemSelectedListener {
        fun onItemSelected(view: View, position: Int, bean: AbsHistoryBean)
    }

    private val context: Context = mContext
    private val datas: List<AbsHistoryBean>? = mDatas

    private var itemClickListener: ItemClickListener? = null
    private var itemSelectedListener: ItemSelectedListener? = null

    private var selectMode = false

    val isSelectMode: Boolean
        get() = selectMode

    override fun getItemCount(): Int {
        // A null list counts as empty, so no row is ever bound from it.
        return datas?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same default view type.
        return super.getItemViewType(position)
    }

    /**
     * Only stores the flag; overlays on visible cards change only after they are rebound, though
     * click handling reads the flag at click time.
     */
    fun setSelectMode(selected: Boolean) {
        selectMode = selected
    }

    /** 单击点击监听  */
    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /** 获取焦点事件监听  */
    fun setItemSelectedListener(itemSelectedListener: ItemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener
    }

    /** 删除确认弹框  */
    fun showRemoveDialog(absBean: AbsHistoryBean, position: Int) {
        // The sure listener is set after show() and is the only path here from the dialog to
        // deletion.
        val dialog = ConfirmDialog2(context, true, context.getString(R.string.delete_history))
        dialog.show()
        dialog.setOnSureListener(object : ConfirmDialog2.OnSureListener {
            override fun onSure() {
                dispatchItemClick(absBean, position)
            }
        })
    }

    private fun dispatchItemClick(bean: AbsHistoryBean, position: Int) {
        // Video records are deleted by vid and live records by room_id as a string; any other
        // subtype is not deleted, yet the listener is still told hasRemove true.
        if (bean is VideoHistoryBean) {
            VideoHistoryManager().deleteByVid(bean.vid)
        } else if (bean is LiveHistoryBean) {
            UserLiveHistoryManager().deleteById(bean.room_id.toString() + "")
        }
        if (itemClickListener != null) {
            itemClickListener!!.onItemClick(bean, true, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = RoomCardView(context)
        return HistoryViewHolder(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val roomCardView = holder.itemView as? RoomCardView ?: return
        // The position stored in the tag is read back by the focus listener.
        roomCardView.tag = position
        // datas is non-null whenever this runs, because getItemCount returns 0 for a null list.
        val bean: AbsHistoryBean = datas!![position]
        if (bean is LiveHistoryBean) {
            val saveTime = UserLiveHistoryManager().getSaveTime(bean.room_id.toString())
            // The saved time is parsed as milliseconds and divided down to seconds before
            // formatting, e.g. "5000" becomes "5".
            val time = NumberUtils.parseLong(saveTime) / 1000
            roomCardView.setHistoryUpdateTime(TimeFormatter2.formatRelativeTime(time.toString()))
            roomCardView.setUp(bean.nickname)
            if (!TextUtils.isEmpty(bean.cate2_name)) {
                roomCardView.cate.visibility = View.VISIBLE
                roomCardView.cate.text = bean.cate2_name
            } else {
                roomCardView.cate.visibility = View.GONE
            }
            roomCardView.setTitle(bean.room_name)

            ImageLoader2.instance.loadSized(roomCardView.context,
                    roomCardView.cover, UrlUtils.toHttp(bean.vertical_src), R.drawable.place_vertical, R.drawable.place_vertical
            )
            val tag: View = roomCardView.findViewById(R.id.rl_live_ing)!!
            // rst1 "3" with rst2 "3005" shows the loop icon and hides the live tag; otherwise the
            // live tag appears only when show_status is 1.
            if ("3" == bean.rst1 && "3005" == bean.rst2) {
                roomCardView.ivLoop.visibility = (View.VISIBLE)
                tag.visibility = View.GONE
            } else {
                roomCardView.ivLoop.visibility = (View.GONE)
                if (bean.show_status == 1) {
                    tag.visibility = View.VISIBLE
                    val icon: ImageView = roomCardView.findViewById(R.id.iv_living_item_gif)!!
                    ImageLoader2.instance.loadResource(roomCardView.context, icon, R.drawable.icon_history_live)
                } else {
                    tag.visibility = View.GONE
                }
            }
        } else {
            // Any bean that is not a LiveHistoryBean must be a VideoHistoryBean, or this cast
            // throws.
            val user = bean as VideoHistoryBean
            roomCardView.setUp("" + user.author)
            val saveTime = NumberUtils.parseLong(user.time) / 1000
            roomCardView.setHistoryUpdateTime(TimeFormatter2.formatRelativeTime(saveTime.toString()))
            if (!TextUtils.isEmpty(user.cateName)) {
                roomCardView.cate.visibility = View.VISIBLE
                roomCardView.cate.text = user.cateName
            } else {
                roomCardView.cate.visibility = View.GONE
            }
            roomCardView.setTitle(user.title)
            ImageLoader2.instance.loadSized(roomCardView.context, roomCardView.cover, UrlUtils.toHttp(user.picUrl), R.drawable.place_vertical, R.drawable.place_vertical)
            val tag: View = roomCardView.findViewById(R.id.rl_live_ing)!!
            // Video cards never show the live tag or loop icon; both are reset because cards are
            // recycled between both kinds.
            tag.visibility = View.GONE
            roomCardView.ivLoop.visibility = (View.GONE)
        }

        // In select mode a click asks to delete the entry instead of opening it.
        roomCardView.setOnClickListener {
            if (selectMode) {
                showRemoveDialog(bean, position)
            } else {
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(bean, false, position)
                }
            }
        }
        // The background switches to a highlight drawable on focus and to fully transparent on
        // loss.
        roomCardView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val pos = roomCardView.tag as Int
                if (itemSelectedListener != null) {
                    itemSelectedListener!!.onItemSelected(v, pos, bean)
                }
                roomCardView.animate().scaleX(focusedScale).scaleY(focusedScaleY).setDuration(animDuration)
                roomCardView.liveRoomBbg.setBackgroundResource(R.drawable.recyclerview_itembackground_follow_live)
            } else {
                roomCardView.animate().scaleX(normalScale).scaleY(normalScale).setDuration(animDuration)
                roomCardView.liveRoomBbg.setBackgroundColor(Color.parseColor("#00000000"))
            }
        }
        // Overlays are looked up by id on each bind and skipped when the layout lacks them.
        if (selectMode) {
            val deleteImage = roomCardView.findViewById<View>(R.id.iv_delete)
            deleteImage?.visibility = View.VISIBLE
            val shodowImage = roomCardView.findViewById<View>(R.id.iv_cover_shodow)
            shodowImage?.visibility = View.VISIBLE
        } else {
            val deleteImage = roomCardView.findViewById<View>(R.id.iv_delete)
            deleteImage?.visibility = View.GONE
            val shodowImage = roomCardView.findViewById<View>(R.id.iv_cover_shodow)
            shodowImage?.visibility = View.GONE
        }
    }

    /**
     * Inflates the cover layout into the card's fl_content_cover once at creation, so later binds
     * reuse it.
     */
    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val contentLayout: FrameLayout

        init {
            contentLayout = itemView.findViewById<FrameLayout>(R.id.fl_content_cover)!!
            val inflater = LayoutInflater.from(contentLayout.context)
            inflater.inflate(R.layout.item_vertical_leanback, contentLayout, true)
        }
    }

    /**
     * Scale and duration for the focus animation; X and Y use the same factor.
     */
    companion object {
        private const val focusedScale = 1.1f
        private const val focusedScaleY = 1.1f
        private const val normalScale = 1.0f

        private const val animDuration: Long = 300
    }
}
