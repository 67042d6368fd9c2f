/*
 * Renders each LvOnePageRow as a TitleCoverItem tab card. When both icon URLs are present the card
 * gets the icon pair plus the name, otherwise just the title, and the item's isSelected flag is
 * copied onto the card. The card whose category name is 精选推荐 reports a D-pad-down press through
 * the presenter's listener. That listener is read when the key arrives, not at bind time.
 */
package com.evmeto.xl.douyutv.contract

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.evmeto.xl.douyutv.componet.main.row.LvOnePageRow
import com.evmeto.xl.douyutv.widget.TitleCoverItem

interface MainTabCardContract {

    class Presenter : androidx.leanback.widget.Presenter() {
        /**
         * May be assigned or replaced after cards are bound, since the key handler reads it on
         * each press; while it is null the press is ignored.
         */
        var listener: CompletionCallback? = null

        override fun onCreateViewHolder(parent: ViewGroup): androidx.leanback.widget.Presenter.ViewHolder {
            val cardView = TitleCoverItem(parent.context)
            return ViewHolder(cardView)
        }

        override fun onBindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder, item: Any) {
            val cardView = viewHolder.view

            // Any other view or item type leaves the recycled card exactly as its last bind left
            // it.
            if (cardView is TitleCoverItem && item is LvOnePageRow) {
                // A recycled card drops the previous item's key listener first: setItem and
                // setTitle below add the 视频 card's own, and the 精选推荐 card gets its own further down.
                cardView.setOnKeyListener(null)
                // Both URLs must be non-empty for the image form; for example, an icon with an
                // empty hover_icon falls back to the title-only form.
                if (!TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.hover_icon)) {
                    cardView.setHoverUrl(item.hover_icon)
                    cardView.setUrl(item.icon)
                    cardView.setItem(item.cateName, item.icon)
                } else {
                    cardView.setTitle(item.cateName)
                }

                if (item.isSelected) {
                    cardView.isSelected = true
                } else {
                    cardView.isSelected = false
                }
                if ("精选推荐" == item.cateName) {
                    cardView.setOnKeyListener { view, i, keyEvent ->
                        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                            listener?.onComplete()
                        // Returning false leaves the key unconsumed, so normal focus movement
                        // still follows the callback.
                        false
                    }
                }
            }
        }

        override fun onUnbindViewHolder(viewHolder: androidx.leanback.widget.Presenter.ViewHolder) {

        }

        class ViewHolder(view: View) : androidx.leanback.widget.Presenter.ViewHolder(view)

    }
}
