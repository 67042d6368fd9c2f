/*
 * Binds LiveBean rooms into PosterItemView cards for a leanback list, filling cover, city,
 * nickname and a formatted hot count. A tap on a card passes the room id to the ItemClickListener
 * that setOnItemClickListener installed.
 */
package com.evmeto.xl.douyutv.presenter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.image.ImageLoader2
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.PosterItemView

class BeautyPresenter : Presenter() {
    //通过一个接口开放了ItemClickListener 以便对item的点击事件进行回调
    var itemClickListener: ItemClickListener? = null
        /**
         * Only setOnItemClickListener can assign the listener; while it is null, taps do nothing.
         */
        private set

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return BeautyViewHolder(PosterItemView(parent.context))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val imageUrl: String?
        if (viewHolder is BeautyViewHolder) {
            val view = viewHolder.view
            if (view is PosterItemView) {
                // The cast throws if the adapter supplies anything other than a LiveBean.
                val bean = item as LiveBean
                imageUrl = bean.vertical_src

                ImageLoader2.instance.loadSized(view.context, view.cover, UrlUtils.toHttp(imageUrl), R.drawable.placeholder_beauty, R.drawable.placeholder_beauty)
                view.setLocation(bean.author_city)
                view.setContent(bean.nickname)
                // hn is turned into a string first, so a null or non-numeric value falls to the
                // else branch and shows "0".
                val hn = bean.hn.toString()
                if (NumberUtils.isNumeric(hn)) {
                    // formatCountFromString can still fail on a string that passed isNumeric; the
                    // catch shows "0" instead of crashing the bind.
                    try {
                        view.setHotNum(NumberUtils.formatCountFromString(hn))
                    } catch (e: Exception) {
                        view.setHotNum("0")
                    }
                } else {
                    view.setHotNum("0")
                }
                // Each bind replaces the click listener, so a recycled card always reports the
                // room it currently shows.
                view.setOnClickListener { v->
                    dispatchClick(bean, v)
                }
            }
        }

    }
    private fun dispatchClick(bean: LiveBean, v: View?) {
        // room_id is converted with toString before it reaches the listener, which takes a String.
        itemClickListener?.onRoomClick(bean.room_id.toString())
    }


    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }

    inner class BeautyViewHolder(view: View) : Presenter.ViewHolder(view)
    interface ItemClickListener {
        fun onRoomClick(roomId: String)
    }
}
