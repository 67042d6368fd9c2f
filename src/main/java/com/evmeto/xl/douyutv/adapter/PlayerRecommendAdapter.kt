/*
 * Lists VodRecomBean recommendations in a RecyclerView with a cover image, title, uploader name
 * and view count, and passes clicks to a RecommendItemListener. setRecommendations replaces the
 * data and redraws all rows. onBindViewHolder cleans the text fields and hands each value to a
 * holder setter, which hides the matching views when the value is empty. Focus on a row scales it
 * up through a FocusScaleAnimator kept on the view's tag and switches the title colour.
 */
package com.evmeto.xl.douyutv.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.VodRecomBean
import com.evmeto.xl.douyutv.extension.cleanText
import com.evmeto.xl.douyutv.extension.formatOnlineNum
import com.evmeto.xl.douyutv.extension.toIntValue
import com.evmeto.xl.douyutv.utils.FocusScaleAnimator
import com.evmeto.xl.douyutv.utils.UrlUtils

class PlayerRecommendAdapter : RecyclerView.Adapter<PlayerRecommendAdapter.PlayerRecommendViewHolder>() {

    /**
     * The adapter's own copy of the data; only setRecommendations changes it.
     */
    private val recommendList = mutableListOf<VodRecomBean>()
    private var itemListener: RecommendItemListener? = null

    fun setRecommendations(recommends: MutableList<VodRecomBean>) {
        recommendList.clear()
        recommendList.addAll(recommends)
        notifyDataSetChanged()
    }

    fun setItemListener(itemListener: RecommendItemListener) {
        this.itemListener = itemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerRecommendViewHolder {
        return PlayerRecommendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_player_recommend, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return recommendList.size
    }

    override fun onBindViewHolder(holder: PlayerRecommendViewHolder, position: Int) {
        val bean = recommendList[position]
        // The click handler captures this bind's position and bean, while the listener itself is
        // read only when the click happens.
        holder.itemView.setOnClickListener { itemClick(position, bean, it) }
        holder.setTitle(bean.videoTitle?.cleanText())
        holder.setCover(bean.videoCover)
        holder.setSubtitle(bean.nickName?.cleanText())
        // A null viewNum, or a null from toIntValue, makes the whole chain null, so setViewCount
        // hides the count.
        holder.setViewCount(bean.viewNum?.toIntValue()?.formatOnlineNum())
    }

    private fun itemClick(position: Int, videoBean: VodRecomBean, view: View) {
        itemListener?.onItemClick(position, videoBean)
    }

    interface RecommendItemListener {
        fun onItemClick(position: Int, bean: VodRecomBean)
    }

    class PlayerRecommendViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val titleView: TextView? = v.findViewById(R.id.title)
        private val coverView: ImageView? = v.findViewById(R.id.image)
        private val subtitleContainer: View? = v.findViewById(R.id.layout)
        private val subtitleView: TextView? = v.findViewById(R.id.text)
        private val viewCountContainer: View? = v.findViewById(R.id.view_num_layout)
        private val viewCountView: TextView? = v.findViewById(R.id.view_num_text)
        /**
         * The corner radius handed to FocusScaleAnimator when it is first created for this item
         * view.
         */
        private val cornerRadius = 150

        init {
            // The animator is created on the first focus change and stored under
            // R.id.lb_focus_animator. Later focus changes reuse the same instance instead of
            // building a new one per event.
            v.setOnFocusChangeListener { view, hasFocus ->
                var animator =
                    view.getTag(R.id.lb_focus_animator) as? FocusScaleAnimator
                if (animator == null) {
                    animator = FocusScaleAnimator(
                        view,
                        1.1f,
                        false,
                        cornerRadius
                    )
                    view.setTag(R.id.lb_focus_animator, animator)
                }
                // Scales the row to 1.1 on focus and back on blur. The second argument is passed
                // as false on every change.
                animator.animateTo(hasFocus, false)
                titleView?.isSelected = hasFocus
                titleView?.setTextColor(if (hasFocus) 0xFF282C33.toInt() else Color.WHITE)
            }
        }

        /**
         * The subtitle text and its container are shown or hidden together, so an empty or null
         * subtitle takes up no space in the row.
         */
        fun setSubtitle(subtitle: String?) {
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView?.visibility = View.VISIBLE
                subtitleContainer?.visibility = View.VISIBLE
                subtitleView?.text = subtitle
            } else {
                subtitleView?.visibility = View.GONE
                subtitleContainer?.visibility = View.GONE
            }
        }

        /**
         * Follows the same show-or-hide rule as setSubtitle, applied to the view count and its
         * container.
         */
        fun setViewCount(count: String?) {
            if (!TextUtils.isEmpty(count)) {
                viewCountView?.visibility = View.VISIBLE
                viewCountContainer?.visibility = View.VISIBLE
                viewCountView?.text = count
            } else {
                viewCountView?.visibility = View.GONE
                viewCountContainer?.visibility = View.GONE
            }
        }

        fun setTitle(title: String?) {
            titleView?.text = title
        }

        /**
         * An empty or null cover starts no image load. Otherwise coverView is asserted non-null,
         * and the URL goes through UrlUtils.toHttp before loading, with ic_cover_default for both
         * drawable arguments.
         */
        fun setCover(cover: String?) {
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader2.instance.loadSized(
                    coverView!!.context,
                    coverView,
                    UrlUtils.toHttp(cover),
                    R.drawable.ic_cover_default,
                    R.drawable.ic_cover_default
                )
            }
        }
    }
}
