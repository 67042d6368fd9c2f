/*
 * Draws UpOwnerRow headers as TabTitleLayout tabs. onCreateViewHolder builds a focusable tab, and
 * onBindViewHolder copies the row's title into it.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import android.view.ViewGroup
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerRow
import com.evmeto.xl.douyutv.widget.TabTitleLayout

class UpOwnerHeaderContract {
    class Presenter : androidx.leanback.widget.Presenter() {
        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            // Any other view or item type leaves the view untouched.
            when (val view = viewHolder.view) {
                is TabTitleLayout -> {
                    when (item) {
                        is UpOwnerRow -> {
                            view.setTitle(item.title)
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val view = TabTitleLayout(parent.context)
            view.isFocusable = true
            // The tab can take focus even while the device is in touch mode.
            view.isFocusableInTouchMode = true
            return OwnerViewHolder(view)
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        }

        private class OwnerViewHolder(view: View) : ViewHolder(view)
    }
}
