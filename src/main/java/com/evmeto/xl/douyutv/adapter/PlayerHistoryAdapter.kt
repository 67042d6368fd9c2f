/*
 * Shows a RecyclerView list of VideoLookbackBean titles and reports clicks to one
 * PlayerHistoryItemListener. setVideos replaces the whole list and refreshes every row. Each bind
 * cleans and normalizes the title and attaches a click handler that forwards the position and
 * bean. The listener is read at click time, so it may be set before or after binding.
 */
package com.evmeto.xl.douyutv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VideoLookbackBean
import com.evmeto.xl.douyutv.extension.cleanText
import com.evmeto.xl.douyutv.extension.normalizeText

class PlayerHistoryAdapter: RecyclerView.Adapter<PlayerHistoryAdapter.PlayerHistoryViewHolder>() {

    /**
     * The adapter's own copy of the caller's list; later changes to the list passed in do not
     * reach the adapter until setVideos is called again.
     */
    private val videoList = mutableListOf<VideoLookbackBean>()
    private var itemListener: PlayerHistoryItemListener? = null

    fun setVideos(videos: MutableList<VideoLookbackBean>) {
        videoList.clear()
        videoList.addAll(videos)
        notifyDataSetChanged()
    }

    fun setItemListener(itemListener: PlayerHistoryItemListener) {
        this.itemListener = itemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerHistoryViewHolder {
        return PlayerHistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_player_history, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onBindViewHolder(holder: PlayerHistoryViewHolder, position: Int) {
        val videoBean = videoList[position]
        // The position is captured at bind time. This holds because the list only changes through
        // setVideos and its full refresh.
        holder.itemView.setOnClickListener { itemClick(position, videoBean, it) }
        holder.setTitle(videoBean.videoTitle.cleanText().normalizeText())
    }

    private fun itemClick(position: Int, videoBean: VideoLookbackBean, view: View) {
        itemListener?.onItemClick(position, videoBean)
    }

    class PlayerHistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val titleView: TextView? = v.findViewById(R.id.text)

        init {
            // Marks the title selected while the row has focus, so its selected-state styling
            // follows D-pad focus.
            v.onFocusChangeListener =
                View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                    titleView?.isSelected = hasFocus
                }
        }

        /**
         * A null title, or a missing text view, leaves the row's current text unchanged.
         */
        fun setTitle(title: String?) {
            if (title != null && titleView != null) {
                titleView.text = title
            }
        }
    }

    interface PlayerHistoryItemListener {
        fun onItemClick(position: Int, videoBean: VideoLookbackBean)
    }
}
