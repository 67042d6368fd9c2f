/*
 * Shows past search keywords as focusable cells in a RecyclerView, shortening long ones and
 * enlarging the focused cell while swapping its text style and icon. A click records the keyword
 * again through SearchHistory.addSearchHistory and then passes the full, untruncated keyword to
 * the listener set with setListener, if there is one. setKeywords replaces the list and redraws
 * it; a null list shows nothing.
 */
package com.evmeto.xl.douyutv.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.utils.SearchHistory

class SearchHistoryAdapter(private val context: Context): RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>() {
    private var keywords: List<String>? = null
    private var listener: OnHistoryKeywordClickListener? =null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false)
        return SearchHistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return keywords?.size ?: 0
    }

    /**
     * The !! on length requires every keyword in the list to be non-null.
     */
    override fun onBindViewHolder(holder: SearchHistoryViewHolder, position: Int) {
        var keyword = keywords?.get(position)
        // 若搜索关键词的长度大于12，则去掉尾部字符，并显示“...”
        if(keyword?.length!! > 12){
            // Example: "abcdefghijklmnop" (16 characters) is shown as "abcdefghijkl...", while a
            // keyword of 12 characters or fewer is shown whole.
            keyword = keyword!!.substring(0, 12) + "..."
        }
        holder.getNameView().text = keyword
        // Resetting the icon on every bind keeps a recycled cell from showing the focused icon.
        holder.getIconView().setImageResource(R.drawable.search_icon_normal)
        // 焦点变化时缩放控件，并切换文字样式和图标
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                //  被聚焦的控件横向放大到1.1倍、纵向放大到1.2倍，动画持续时间为0.3秒
                v.animate().scaleX(1.1f).scaleY(1.2f).setDuration(300)
                // Focus gives orange 16sp text and the focused icon; losing focus returns to 18sp
                // light text and the normal icon.
                holder.getNameView().setTextColor(Color.parseColor("#ec692f"))
                holder.getNameView().textSize = 16f
                holder.getIconView().setImageResource(R.drawable.search_icon_focused)
            }else{
                //  离开焦点控件回到原来大小
                v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                holder.getNameView().setTextColor(Color.parseColor("#e2e1f0"))
                holder.getNameView().textSize = 18F
                holder.getIconView().setImageResource(R.drawable.search_icon_normal)
            }
        }

        holder.itemView.setOnClickListener {
            // The keyword is read from the current list at click time, using the position captured
            // when the cell was bound.
            SearchHistory.addSearchHistory(keywords?.get(position))
            // 关键字点击事件监听
            if(listener !=null){
                listener!!.onKeywordClick(keywords?.get(position)!!)
            }
        }
    }

    fun setKeywords(keywords: List<String>?){
        this.keywords = keywords
        notifyDataSetChanged()
    }

    fun setListener(listener: OnHistoryKeywordClickListener?){
        this.listener = listener
    }

    fun getKeywords(): List<String>? {
        return this.keywords
    }

    fun getListener(): OnHistoryKeywordClickListener? {
        return this.listener
    }

    /**
     * Finds its name and icon views once at creation, so binding never searches the layout again.
     */
    inner class SearchHistoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val nameView: TextView = itemView.findViewById(R.id.tv_hot_name)!!
        private val iconView: ImageView = itemView.findViewById(R.id.iv_search_icon)!!

        fun getIconView(): ImageView {
            return iconView
        }
        fun getNameView(): TextView {
            return nameView
        }
    }

    /**
     * Receives the full stored keyword of a clicked history cell, after it has been written back
     * to SearchHistory.
     */
    interface OnHistoryKeywordClickListener{
        fun onKeywordClick(keyword: String)
    }
}
