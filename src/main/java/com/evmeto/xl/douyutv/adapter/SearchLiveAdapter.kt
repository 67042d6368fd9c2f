/*
 * Shows live-room search results in a RecyclerView built for focus navigation, with an optional
 * trailing "more" cell when totalCount is larger than the loaded list. Every row inflates the same
 * layout and toggles between a room card and the "more" cell. Only the dataList setter triggers a
 * rebind, so totalCount should be set before dataList. scrollView must be set before any row can
 * take focus. On focus, a row is scrolled to the ScrollView's vertical center and restyled. A
 * click opens the player for that room, or tells the hosting SearchResultActivity to switch to its
 * live tab.
 */
package com.evmeto.xl.douyutv.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.SearchLiveDataModel
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView

class SearchLiveAdapter(val context: Context):RecyclerView.Adapter<SearchLiveAdapter.VideoViewHolder>() {
    var scrollView: ScrollView? = null
    /**
     * Total number of matches. When it exceeds dataList's size, one extra position is appended for
     * the "more" cell.
     */
    var totalCount = 0
    /**
     * Replacing the list rebinds every row. Null yields zero items.
     */
    var dataList: List<SearchLiveDataModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // Example: totalCount 20 and 6 loaded items give 7 positions, and position 6 is the "more"
        // cell. With totalCount 6 or less, only the 6 items show.
        return if (dataList == null) 0 else if (totalCount > dataList!!.size) dataList!!.size + 1 else dataList!!.size
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Uses the same test as getItemCount: the "more" cell is exactly at index dataList.size.
        if (totalCount > dataList!!.size && position == dataList!!.size) {
            holder.moreLayout.visibility = View.VISIBLE
            holder.normalLayout.visibility = View.GONE
            holder.moreIcon.setImageResource(R.drawable.p_more_1)
            holder.moreInfo.text = "更多直播"
            // Casts the adapter's context, so it throws ClassCastException unless the adapter was
            // created with a SearchResultActivity.
            holder.itemView.setOnClickListener {
                (context as SearchResultActivity).focusLiveTab() }
        }else {
            val item = dataList!![position]
            holder.moreLayout.visibility = View.GONE
            holder.normalLayout.visibility = View.VISIBLE
            // The same drawable serves as both placeholder and error image. Room art and anchor
            // avatar load independently.
            ImageLoader2.instance.loadSized(context,holder.videoPic, UrlUtils.toHttp(item?.roomSrc), R.drawable.p_list_default, R.drawable.p_list_default)
            ImageLoader2.instance.loadSized(context,holder.anchorPic, UrlUtils.toHttp(item?.icon), R.drawable.anchor_default, R.drawable.anchor_default)
            if (item?.isLive == 1) {
                holder.liveStatus.text = "正在直播"
                holder.liveStatus.setBackgroundResource(R.drawable.live_status_bg)
            } else {
                holder.liveStatus.text = "休息中"
                holder.liveStatus.setBackgroundResource(R.drawable.xiuxi_status_bg)
            }
            // Names longer than 7 characters are cut to the first 7 plus "...". A null nickname
            // renders as the text "null", because toString is called on the nullable value.
            holder.anchorName.text = if (item?.nickname.toString().length > 7) item?.nickname.toString().substring(
                0,
                7
            ) + "..." else item?.nickname.toString()
            holder.videoType.text = if (item?.cateName.toString().length > 7) item?.cateName.toString().substring(
                0,
                7
            ) + "..." else item?.cateName.toString()
            holder.videoNum.text = NumberUtils.formatCountInt(item.hn)
            // noRed is preferred, and room_name is shown only when noRed is null.
            holder.videoTitle.text = item?.noRed ?: item?.room_name
            // The click passes the room id as a string to the player launcher.
            holder.itemView.setOnClickListener {
                val typeId: String = item?.room_id.toString() + ""
                if (!TextUtils.isEmpty(typeId)) {
                    RtmpPlayerActivity.launcher.start(context, typeId)
                } else {
                    showToast("网络异常")
                }
            }
        }
        // Set on every bind, so a recycled holder always captures the current position and item
        // type.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                //获取控件相对于屏幕的Y坐标
                val locations = IntArray(2)
                holder.itemView.getLocationOnScreen(locations)
                // Example: a row at screen y 800 with height 200 has its center at 900. With a
                // ScrollView 1000 high (half is 500), the view scrolls down by 400. A row already
                // centered scrolls by 0.
                val dyCount = locations[1] + holder.itemView.height / 2.toDouble()
                // Throws if scrollView was never assigned.
                val scrollNum = scrollView!!.measuredHeight / 2
                scrollView!!.smoothScrollBy(0, (dyCount - scrollNum).toInt())
                holder.background.setBackgroundResource(R.drawable.shape_red_trans)
                holder.background.setPadding(5, 5, 5, 5)
                // Grows the row by 16% over 300 ms. The unfocused branch animates it back to 1.0.
                view.animate().scaleX(1.16f).scaleY(1.16f).setDuration(300)
                holder.videoType.setTextColor(Color.parseColor("#ffffff"))
                holder.hotIcon.setImageResource(R.drawable.r_rmicon3)
                // Only the "more" cell swaps its arrow icon. Normal rows keep their own icon.
                if (totalCount > dataList!!.size && position == dataList!!.size) {
                    holder.moreIcon.setImageResource(R.drawable.p_more)
                }
            }else{
                holder.background.setBackgroundResource(R.drawable.bg_search_result)
                holder.background.setPadding(0, 0, 0, 0)
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                holder.videoType.setTextColor(Color.parseColor("#eb6838"))
                holder.hotIcon.setImageResource(R.drawable.r_rmicon1)
                if (totalCount > dataList!!.size && position == dataList!!.size) {
                    holder.moreIcon.setImageResource(R.drawable.p_more_1)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_live_item, parent, false)
        val viewHolder = VideoViewHolder(inflate)
        return viewHolder
    }

    /**
     * Looks up the views of both the room card and the "more" cell once per inflated row, so binds
     * only toggle visibility.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoPic: ImageView=itemView.findViewById(R.id.iv_video_pic)!!
        val liveStatus: TextView=itemView.findViewById(R.id.tv_is_live)!!
        val anchorPic: CircleImageView=itemView.findViewById(R.id.iv_anchor_pic)!!
        val anchorName: TextView=itemView.findViewById(R.id.tv_anchor_name)!!
        val videoType: TextView=itemView.findViewById(R.id.tv_video_type)!!
        val videoNum: TextView=itemView.findViewById(R.id.tv_video_num)!!
        val hotIcon: ImageView=itemView.findViewById(R.id.iv_num_hot)!!
        val videoTitle: TextView=itemView.findViewById(R.id.tv_video_title)!!
        val background: RelativeLayout=itemView.findViewById(R.id.rl_bg)!!
        val moreLayout: LinearLayout=itemView.findViewById(R.id.ll_video_more)!!
        val normalLayout: RelativeLayout=itemView.findViewById(R.id.rl_video_normal)!!
        val moreIcon: ImageView=itemView.findViewById(R.id.iv_video_more)!!
        val moreInfo: TextView=itemView.findViewById(R.id.tv_more_info)!!
    }
}
