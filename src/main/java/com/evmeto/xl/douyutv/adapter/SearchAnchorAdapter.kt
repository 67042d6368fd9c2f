/*
 * Binds anchor search results into a RecyclerView of item_hot_anchor cells for a focus-driven
 * screen, showing each anchor's name, avatar and live badge, and opening the player for that
 * anchor's room on click. When the known total of matching anchors exceeds the loaded list, one
 * extra trailing cell leads to the anchor tab of SearchResultActivity. The host calls
 * setTotalCount before setAnchors, because only setAnchors triggers a refresh. It also calls
 * setScrollView before any cell can take focus, because focus handling scrolls that view to keep
 * the focused cell centred.
 */
package com.evmeto.xl.douyutv.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.SearchAnchorDataModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.utils.UrlUtils
import app.image.ImageLoader2

/**
 * The context must be a SearchResultActivity whenever the trailing "more" cell can be clicked,
 * since its click handler casts to that type.
 */
class SearchAnchorAdapter(private val context: Context): RecyclerView.Adapter<SearchAnchorAdapter.AnchorViewHolder>() {
    /**
     * A null list shows no cells at all, whatever totalCount holds.
     */
    private var anchors: List<SearchAnchorDataModel>? = null
    private var scrollView: ScrollView?=null
    /**
     * Stays 0 until set, so no "more" cell appears before the host supplies a total.
     */
    private var totalCount: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_anchor, parent, false)
        return AnchorViewHolder(view)
    }

    /**
     * Example: totalCount 20 with 8 loaded anchors gives 9 cells, and position 8 becomes the
     * "more" cell bound in onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return if(anchors == null){
            0
        }else{
            // 判断主播总数是否大于列表中的主播数，若大于，多显示一个“更多主播”的item
            if(totalCount > anchors!!.size){
                anchors!!.size + 1
            }else{
                anchors!!.size
            }
        }
    }

    /**
     * Replaces the whole list and redraws every cell; the current totalCount is read during that
     * redraw.
     */
    fun setAnchors(anchors: List<SearchAnchorDataModel>?){
        this.anchors = anchors
        notifyDataSetChanged()
    }

    fun getScrollView(): ScrollView?{
        return this.scrollView
    }
    fun getContext(): Context?{
        return this.context
    }

    /**
     * The focus listeners dereference this view with !!, so it has to be set before any cell gains
     * focus.
     */
    fun setScrollView(scrollView: ScrollView?){
        this.scrollView = scrollView
    }

    fun setTotalCount(count: Int){
        this.totalCount = count
    }

    /**
     * Runs only when getItemCount is above zero, which needs a non-null list, so the !! on anchors
     * holds here. Both branches set liveImage visibility, so a recycled cell never keeps a stale
     * live badge.
     */
    override fun onBindViewHolder(holder: AnchorViewHolder, position: Int) {

        // 如果anchor的总数大于列表中的主播数,并且当前是最后一项，则显示“更多主播”
        if(totalCount > anchors!!.size && position == anchors!!.size){
            holder.liveImage.visibility = View.GONE
            holder.nameText.text = "更多主播"
            holder.headImage.setBackgroundResource(R.drawable.anchor_bg_normal)
            holder.headImage.setImageResource(R.drawable.more_anchor)
            holder.itemView.setOnClickListener {
                (context as SearchResultActivity).focusAnchorTab()
            }
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus){
                    val viewLocationArray = IntArray(2)
                    holder.itemView.getLocationOnScreen(viewLocationArray)
                    // 使焦点item始终保持在中心视图中
                    val scrollHeight = viewLocationArray[1] + holder.itemView.height / 2.0 - scrollView!!.measuredHeight / 2
                    // Example: cell top at y=900, height 200, scroll view measured at 1000 gives
                    // 900 + 100.0 - 500 = 500.0, so the view scrolls 500 px down; a negative
                    // result scrolls up.
                    scrollView?.smoothScrollBy(0, scrollHeight.toInt())
                    holder.headImage.setImageResource(R.drawable.more_anchor2)
                    holder.nameText.setTextColor(Color.parseColor("#ec692f"))
                }else{
                    holder.headImage.setImageResource(R.drawable.more_anchor)
                    holder.nameText.setTextColor(Color.parseColor("#f6f6f6"))
                }
            }
        }else{
            // 主播item
            val anchorModel = anchors!![position]
            var anchorName = anchorModel!!.noRed
            // noRed为空时显示昵称
            anchorName = if(anchorName == null){
                anchorModel.nickname.toString()
            }else{
                anchorName
            }
            // Example: a 10-character name keeps its first 7 characters followed by "...", while
            // names of 7 characters or fewer pass unchanged.
            if(anchorName!!.length > 7){
                anchorName = anchorName.substring(0, 7) + "..."
            }

            holder.nameText.text = anchorName
            // The icon URL is passed through UrlUtils.toHttp before loading, with anchor_default
            // given as the fallback drawables.
            ImageLoader2.instance
                    .loadSized(context, holder.headImage, UrlUtils.toHttp(anchorModel.icon), R.drawable.anchor_default, R.drawable.anchor_default)

            // An isLive value of exactly 1 shows the badge; starting it relies on the badge's
            // drawable being an AnimationDrawable.
            if(anchorModel.isLive == 1){
                holder.liveImage.visibility = View.VISIBLE
                (holder.liveImage.drawable as AnimationDrawable).start()
            }else {
                holder.liveImage.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                // The room id is turned into a string and handed to RtmpPlayerActivity.start2 with
                // this adapter's context.
                val roomId = "" + anchorModel.room_id
                if(!TextUtils.isEmpty(roomId)){
                    RtmpPlayerActivity.start2(context, roomId)
                }else{
                    showToast("网络异常")
                }
            }
        }
        // When focused, the cell scales to 1.2x over 300 ms, the name turns orange and the head
        // gets the focused background; losing focus restores scale 1, the light text and the
        // normal background.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                val viewLocationArray = IntArray(2)
                holder.itemView.getLocationOnScreen(viewLocationArray)
                // 使焦点item始终保持在中心视图中
                val scrollHeight = viewLocationArray[1] + holder.itemView.height / 2.0 - scrollView!!.measuredHeight / 2
                // The offset centres the cell using the same arithmetic as the "more" cell, with
                // measuredHeight / 2 done in integer division before the double sum is truncated
                // by toInt.
                scrollView?.smoothScrollBy(0, scrollHeight.toInt())
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300)
                holder.nameText.setTextColor(Color.parseColor("#ec692f"))
                holder.headImage.setBackgroundResource(R.drawable.anchor_bg_focused)
            }else{
                v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                holder.nameText.setTextColor(Color.parseColor("#f6f6f6"))
                holder.headImage.setBackgroundResource(R.drawable.anchor_bg_normal)
            }
        }
    }

    /**
     * Looks up its three views once when created, so binding never searches the layout again.
     */
    inner class AnchorViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val nameView: TextView = itemView.findViewById(R.id.tv_anchor_name)!!
        private val headView: ImageView = itemView.findViewById(R.id.iv_anchor_head)!!
        private val liveIcon: ImageView = itemView.findViewById(R.id.iv_live)!!

        val headImage: ImageView
            get() = headView

         val nameText: TextView
            get() = nameView

        val liveImage: ImageView
            get() = liveIcon

    }
}
