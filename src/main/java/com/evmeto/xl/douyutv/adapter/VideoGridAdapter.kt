/*
 * Shows video items as focusable cards in a RecyclerView, filling in the cover, uploader,
 * category, title and view count. Clicks, focus gains and key presses are passed to listeners that
 * the screen sets; setData replaces the whole list and addData inserts a page.
 */
package com.evmeto.xl.douyutv.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VideoModel.DataBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.VideoCardView

/**
 * Video cards of a grid; reports clicks, focus and keys of its items.
 */
class VideoGridAdapter(private val list: MutableList<DataBean>, private val context: Context) :
    RecyclerView.Adapter<VideoGridAdapter.CardHolder>() {

    interface OnItemClickListener {
        fun onItemClick(bean: DataBean)
        fun onItemFocus(view: View, position: Int)
    }

    interface OnItemKeyListener {
        fun onItemKey(v: View, keyCode: Int, event: KeyEvent)
    }

    class CardHolder(val card: VideoCardView) : RecyclerView.ViewHolder(card)

    private var itemClickListener: OnItemClickListener? = null
    private var itemKeyListener: OnItemKeyListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setOnItemKeyListener(listener: OnItemKeyListener) {
        itemKeyListener = listener
    }

    fun getDataCount(): Int = list.size

    fun setData(data: List<DataBean>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Notifying only the inserted range keeps the existing cards bound; for example, 20 items plus
     * a page of 10 at position 20 announces items 20 to 29.
     */
    fun addData(position: Int, data: List<DataBean>) {
        list.addAll(position, data)
        notifyItemRangeInserted(position, data.size)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val card = VideoCardView(context)
        // Needed so the card can take focus and so the focus listener below can fire.
        card.isFocusable = true
        return CardHolder(card)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val bean = list[position]
        val video = bean.video
        val card = holder.card
        ImageLoader2.instance.loadSized(context, card.cover, UrlUtils.toHttp(video?.videoCover),
            R.drawable.live_cover_default, R.drawable.live_cover_default)
        card.setUp(video?.nickname)
        card.setCate(video?.cate2Name)
        card.setTitle(video?.videoTitle)
        // A missing or non-numeric view count shows as "0" instead of being formatted.
        card.setCount(if (NumberUtils.isNumeric(video?.viewNum)) NumberUtils.formatCountFromString(video?.viewNum) else "0")
        card.setOnClickListener { itemClickListener?.onItemClick(bean) }
        card.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) itemClickListener?.onItemFocus(v, holder.adapterPosition)
        }
        card.setOnKeyListener { v, keyCode, event ->
            itemKeyListener?.onItemKey(v, keyCode, event)
            // Returning false leaves the key unconsumed, so default handling such as focus
            // movement still runs after the listener.
            false
        }
    }
}
