/*
 * Shows hot search keywords as focusable cells in a RecyclerView, using the item_hot_search layout
 * also used for search history. The first four entries are marked with a fire icon, long keywords
 * are shortened, and the focused cell is enlarged. A click adds the full keyword to SearchHistory
 * and then passes it to onKeywordClick2 of the listener, if one is set. setKeywords replaces the
 * list and redraws it.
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

class SearchHotAdapter(private val context: Context): RecyclerView.Adapter<SearchHotAdapter.HotSearchViewHolder>() {
    private var keywords: List<String>? = null
    private var listener: OnHotKeywordClickListener? =null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotSearchViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false)
        return HotSearchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return keywords?.size ?: 0
    }

    /**
     * The !! on length requires every keyword in the list to be non-null.
     */
    override fun onBindViewHolder(holder: HotSearchViewHolder, position: Int) {
        var keyword = keywords?.get(position)
        // 若热门搜索关键词的长度大于12，则去掉尾部字符，并显示“...”
        if (keyword?.length!! > 12) {
            // Example: "abcdefghijklmnop" (16 characters) is shown as "abcdefghijkl...", while a
            // keyword of 12 characters or fewer is shown whole.
            keyword = keyword!!.substring(0, 12) + "..."
        }
        holder.getNameView().text = keyword
        // Positions 0 through 3 get hot_fire and position 4 onward gets search_icon_focused; the
        // icon is set on every bind so recycled cells pick up the right one.
        if (position < 4) {
            holder.getIconView().setImageResource(R.drawable.hot_fire)
        } else {
            holder.getIconView().setImageResource(R.drawable.search_icon_focused)
        }
        // 焦点聚焦监听，被聚焦的控件会放大
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                //  被聚焦的控件横向放大到1.1倍、纵向放大到1.2倍，动画持续时间为0.3秒
                v.animate().scaleX(1.1f).scaleY(1.2f).setDuration(300)
                // Focus changes only scale, text color and text size, so the rank icon chosen at
                // bind stays in place.
                holder.getNameView().setTextColor(Color.parseColor("#ec692f"))
                holder.getNameView().textSize = 16f
            }else{
                //  离开焦点控件回到原来大小
                v.animate().scaleX(1f).scaleY(1f).setDuration(300)
                holder.getNameView().setTextColor(Color.parseColor("#e2e1f0"))
                holder.getNameView().textSize = 18F
            }
        }
        // 加入关键词到已搜索列表，并监听点击事件
        holder.itemView.setOnClickListener {
            // The keyword is read from the current list at click time, using the position captured
            // at bind, and is recorded before the listener runs.
            SearchHistory.addSearchHistory(keywords?.get(position))
            if(listener!=null){
                listener?.onKeywordClick2(keywords?.get(position)!!)
            }
        }
    }

    fun setKeywords(keywords: List<String>?){
        this.keywords = keywords
        notifyDataSetChanged()
    }

    fun setListener(listener: OnHotKeywordClickListener?){
        this.listener = listener
    }

    fun getKeywords(): List<String>? {
        return this.keywords
    }

    fun getListener(): OnHotKeywordClickListener? {
        return this.listener
    }

    /**
     * Finds its name and icon views once at creation, so binding never searches the layout again.
     */
    inner class HotSearchViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val nameView: TextView = itemView.findViewById(R.id.tv_hot_name)!!
        private val iconView: ImageView = itemView.findViewById(R.id.iv_search_icon)!!

        fun getIconView(): ImageView{
            return iconView
        }

        fun getNameView(): TextView{
            return nameView
        }
    }

    /**
     * Receives the full keyword of a clicked hot-search cell, after it has been added to
     * SearchHistory.
     */
    interface OnHotKeywordClickListener{
        fun onKeywordClick2(keyword: String)
    }
}
