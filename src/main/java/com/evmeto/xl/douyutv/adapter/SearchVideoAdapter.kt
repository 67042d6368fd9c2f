/*
 * Shows video search results as cards in a RecyclerView, followed by an extra "more videos" tile
 * when totalCount is larger than the number of loaded videos. Setting videos redraws the whole
 * list, and getItemCount adds one slot for the tile. onBindViewHolder fills either the tile or a
 * normal card, then adds a focus listener that scrolls the outer scrollView and changes the
 * highlight style. scrollView must be set before any item can take focus, and the tile's click
 * assumes context is a SearchResultActivity.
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
import com.evmeto.xl.douyutv.bean.SearchVideoDataModel
import com.evmeto.xl.douyutv.componet.search.SearchResultActivity
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView

/**
 * 视频搜索适配器
 */
class SearchVideoAdapter(val context: Context) : RecyclerView.Adapter<SearchVideoAdapter.VideoViewHolder>() {

    /**
     * 视频数据
     */
    var videos: List<SearchVideoDataModel>? = null
        set(value) {
            // A new list replaces the old one and every row is bound again; null gives zero items.
            field = value
            notifyDataSetChanged()
        }

    /**
     * 总的视频个数
     */
    var totalCount = 0
    /**
     * scrollview
     */
    var scrollView: ScrollView? = null

    /**
     * Example: totalCount 20 with 8 loaded videos gives 9 items, the last one being the tile;
     * totalCount 8 with 8 videos gives just 8.
     */
    override fun getItemCount(): Int = if (videos == null) {
        0
    } else {
        if (totalCount > videos!!.size) {
            videos!!.size + 1
        } else {
            videos!!.size
        }
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Position videos.size only exists when getItemCount added the extra slot, so this check
        // matches that count.
        if (totalCount > videos!!.size) {
            // 显示更多
            if (position == videos!!.size) {
                // Both layouts are set on every bind because a recycled holder may have shown the
                // other kind of item before.
                holder.moreLayout.visibility = View.VISIBLE
                holder.normalLayout.visibility = View.GONE
                holder.moreIcon.setImageResource(R.drawable.search_more_video_normal)
                holder.moreInfo.text = "更多视频"
                holder.itemView.setOnClickListener {
                    (this@SearchVideoAdapter.context as SearchResultActivity).focusVideoTab()
                }
            } else {
                showVideoItem(holder, position)
            }
        } else {
            showVideoItem(holder, position)
        }
        // The listener is set again on every bind, so it uses the position and video of the
        // current binding.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                run {
                    // 将获取子ItemView在屏幕的位置
                    val location = IntArray(2)
                    holder.itemView.getLocationOnScreen(location)
                    // Despite its name, x is the vertical centre of the item on screen. For
                    // example, top 900 and height 200 give 1000; with a scroll view 1080 tall, y
                    // is 540 and the view scrolls down 460 pixels, moving the item's centre toward
                    // the middle.
                    val x = location[1] + holder.itemView.height.toDouble() / 2
                    val y = scrollView!!.measuredHeight / 2
                    val distance = x - y
                    scrollView?.smoothScrollBy(0, distance.toInt())
                    // The focus frame drawable needs the 5-pixel padding to show around the card;
                    // losing focus resets both.
                    holder.background.setBackgroundResource(R.drawable.video_focus)
                    holder.background.setPadding(5, 5, 5, 5)
                    // The focused card grows to 116% over 300 ms, and the else branch shrinks it
                    // back to full size.
                    v.animate().scaleX(1.16f).scaleY(1.16f).duration = 300
                    holder.videoType.setTextColor(Color.parseColor("#ffffff"))
                    holder.hotIcon.setImageResource(R.drawable.search_hot_focus)
                    if (totalCount > videos!!.size) {
                        // 显示更多
                        if (position == videos!!.size) {
                            // Only the tile switches its icon to the focused variant; normal cards
                            // keep their tile icon hidden.
                            holder.moreIcon.setImageResource(R.drawable.search_more_video_focus)
                        }
                    }
                }
            } else {
                holder.background.setBackgroundResource(R.drawable.video_normal)
                holder.background.setPadding(0, 0, 0, 0)
                v.animate().scaleX(1f).scaleY(1f).duration = 300
                // When focus leaves, the category text goes back to orange and the hot icon to its
                // normal image.
                holder.videoType.setTextColor(Color.parseColor("#eb6838"))
                holder.hotIcon.setImageResource(R.drawable.search_hot_normal)
                if (totalCount > videos!!.size) {
                    // 显示更多
                    if (position == videos!!.size) {
                        holder.moreIcon.setImageResource(R.drawable.search_more_video_normal)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_video, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * Fills a normal card for videos[position]. The caller has already made sure that position is
     * inside the list.
     */
    private fun showVideoItem(holder: VideoViewHolder, position: Int) {
        val v = videos!![position]
        holder.moreLayout.visibility = View.GONE
        holder.normalLayout.visibility = View.VISIBLE
        val imageLoader = ImageLoader2.instance
        imageLoader.loadSized(
                context,
                holder.videoPic,
                UrlUtils.toHttp(v.video_pic), R.drawable.bg_default, R.drawable.bg_default)
        // Video results hide the avatar and always use the "视频" tag with the video background.
        holder.anchorPic.visibility = View.GONE
        holder.liveTag.text = "视频"
        holder.liveTag.setBackgroundResource(R.drawable.shape_video)
        var nickname = v.nickname.toString()
        // Names longer than 7 characters are cut: a 10-character name shows its first 7 characters
        // plus "..."; 7 or fewer are shown whole. The category below follows the same rule.
        if (nickname.length > 7) {
            nickname = nickname.substring(0, 7)
            holder.anchorName.text = "$nickname..."
        } else {
            holder.anchorName.text = nickname
        }
        var cate = v.cate.toString()
        if (cate.length > 7) {
            cate = cate.substring(0, 7)
            holder.videoType.text = "$cate..."
        } else {
            holder.videoType.text = cate
        }
        holder.videoNum.text = NumberUtils.formatCountInt(v.view_num)
        holder.videoTitle.text = "" + v.title
        // The video id is the text after the last "/", e.g. ".../show/abc123" gives "abc123". An
        // empty URL, a URL with no slash, or one ending in a slash falls through to the toast.
        holder.itemView?.setOnClickListener {
            val url = v.video_url
            if (!TextUtils.isEmpty(url)) {
                if (url!!.contains("/")) {
                    val tempId = url.substring(url.lastIndexOf("/") + 1, url.length)
                    if (!TextUtils.isEmpty(tempId)) {
                        VodPlayerActivity.launch(context, tempId)
                        return@setOnClickListener
                    }
                }
            }
            showToast("网络异常")
        }
    }

    /**
     * Views are looked up once when the holder is created, and the !! means the layout must
     * contain every id listed.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 卡片图片
        val videoPic: ImageView = itemView.findViewById(R.id.iv_video_pic)!!
        // 直播/视频标签
        val liveTag: TextView = itemView.findViewById(R.id.tv_is_live)!!
        // 用户头像
        val anchorPic: CircleImageView = itemView.findViewById(R.id.iv_anchor_pic)!!
        // 名称
        val anchorName: TextView = itemView.findViewById(R.id.tv_anchor_name)!!
        // 视频类型
        val videoType: TextView = itemView.findViewById(R.id.tv_video_type)!!
        // 视频热度
        val videoNum: TextView = itemView.findViewById(R.id.tv_video_num)!!
        // 热度图标
        val hotIcon: ImageView = itemView.findViewById(R.id.iv_num_hot)!!
        // 视频描述
        val videoTitle: TextView = itemView.findViewById(R.id.tv_video_title)!!
        // focus统一背景框
        val background: RelativeLayout = itemView.findViewById(R.id.rl_bg)!!
        // 更多视频布局
        val moreLayout: LinearLayout = itemView.findViewById(R.id.ll_video_more)!!
        // 普通直播视频样式布局
        val normalLayout: RelativeLayout = itemView.findViewById(R.id.rl_video_normal)!!
        // 更多视频图标
        val moreIcon: ImageView = itemView.findViewById(R.id.iv_video_more)!!
        // 更多视频描述
        val moreInfo: TextView = itemView.findViewById(R.id.tv_more_info)!!
    }
}
