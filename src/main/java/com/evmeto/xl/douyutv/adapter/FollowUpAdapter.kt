/*
 * Binds LiveBean entries into followed-channel cards for a Leanback row; each card shows an
 * avatar, a nickname and an animated live icon that is visible only while show_status is "1".
 * Focus drives the card's look: gaining it starts the icon animation, scales the card to 1.2 over
 * 200 ms, swaps in the selected background and reports true to the SelectionCallback, and losing
 * it reverses each step. A click opens the live player for a live room or the owner page
 * otherwise, and needs the Activity passed to the constructor.
 */
package com.evmeto.xl.douyutv.adapter

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.componet.rtmp.RtmpPlayerActivity
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerActivity
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.CircleImageView
import app.image.ImageLoader2

class FollowUpAdapter(mContext: Context, mActivity: Activity?) : Presenter() {

    /**
     * Told true when a card gains focus and false when it loses it; only one handler is held, and
     * a later set replaces it.
     */
    interface SelectionCallback {
        fun onSelectionChanged(selected: Boolean)
    }

    private val context: Context = mContext

    private val activity: Activity? = mActivity

    private var selectionHandler: SelectionCallback? = null

    fun setSelectionHandler(handler: SelectionCallback) {
        this.selectionHandler = handler
    }

    /**
     * Items that are not LiveBean are ignored; the icon animation is stopped first so a recycled
     * card never keeps playing from its previous item.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        if (item !is LiveBean) return
        // The holder must come from onCreateViewHolder, and the live icon's drawable must be an
        // AnimationDrawable, or these casts throw.
        val holder = viewHolder as RecyViewHolder
        ImageLoader2.instance.loadSized(context, holder.avatar, UrlUtils.toHttp(item.avatar), R.drawable.placehold_avatar, R.drawable.placehold_avatar)
        holder.nickname.text = item.nickname
        (holder.liveIcon.drawable as AnimationDrawable).stop()
        if ("1" == item.show_status)
            holder.liveIcon.visibility = View.VISIBLE
        else
            holder.liveIcon.visibility = View.GONE
        // Listeners are reinstalled on every bind so they capture the current item and holder.
        holder.view.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (holder.liveIcon.drawable as AnimationDrawable).start()
                selectionHandler?.onSelectionChanged(true)
                holder.nickname.isSelected = true
                holder.view.apply {
                    // The selected background is applied when the grow animation starts, not when
                    // it ends.
                    animate().scaleX(focusedScale).scaleY(focusedScaleY).setDuration(animDuration).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                            holder.itemBackground!!.background = context.resources.getDrawable(R.drawable.drawable_follow_selected)
                        }
                    })
                }
            } else {
                (holder.liveIcon.drawable as AnimationDrawable).stop()
                selectionHandler?.onSelectionChanged(false)
                holder.nickname.isSelected = false
                holder.view.apply {
                    animate().scaleX(normalScale).scaleY(normalScale).setDuration(animDuration).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // On focus loss the typeface is reset to default only when the
                            // background view exists.
                            if (holder.itemBackground != null) {
                                holder.itemBackground!!.background = context.resources.getDrawable(R.drawable.drawable_follow_unselect)
                                holder.nickname.typeface = Typeface.DEFAULT
                            }
                        }
                    })
                }
            }

        }
        holder.view.setOnClickListener {
            // Without an Activity the click does nothing; the live case requires room_id and the
            // other case up_id to be non-null.
            activity?.let {
                if ("1" == item.show_status) {
                    RtmpPlayerActivity.launcher.start2(it, item.room_id!!)
                } else {
                    UpOwnerActivity.start(it, item.up_id!!)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return RecyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_follow_list, parent, false))
    }

    /**
     * Nothing is released on unbind; image loads and listeners stay on the view until the next
     * bind replaces them.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }

    /**
     * Looks up the card's views once; avatar, nickname and live icon must exist in the layout,
     * while item_bg may be absent.
     */
    inner class RecyViewHolder(view: View) : Presenter.ViewHolder(view) {
        val avatar = view.findViewById<CircleImageView>(R.id.follow_auth_icon)!!
        val nickname = view.findViewById<TextView>(R.id.tv_follow_auth_nickname)!!
        val itemBackground: View? = view.findViewById(R.id.item_bg)
        val liveIcon = view.findViewById<ImageView>(R.id.live_icon)!!

        init {
            // Cards must be focusable for the focus listener, and so the scaling and callbacks, to
            // fire.
            view.isFocusable = true
            val content: RelativeLayout = view.findViewById(R.id.user_follow_item_rl)!!
        }
    }

    /**
     * focusedScaleY matches focusedScale so cards grow evenly; normalScale restores the original
     * size.
     */
    companion object {
        private const val focusedScale = 1.2f
        private const val focusedScaleY = 1.2f
        private const val normalScale = 1.0f

        private const val animDuration: Long = 200
    }
}
