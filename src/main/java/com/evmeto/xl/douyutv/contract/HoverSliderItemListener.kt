/*
 * Forwards AdBannerView hover-slider clicks to the row view holder's item-clicked listener,
 * passing the clicked item together with the stored row.
 */
package com.evmeto.xl.douyutv.contract

import android.view.View
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.evmeto.xl.douyutv.widget.AdBannerView
import java.lang.ref.WeakReference

class HoverSliderItemListener constructor(holder: RowPresenter.ViewHolder, private val item: Any) : AdBannerView.OnHoverSliderClickListener {

    /**
     * Held weakly so this listener does not keep the row's view holder alive.
     */
    private val holder = WeakReference(holder)


    override fun onHoverSliderClick(view: View, item: Any) {
        if (holder.get() != null && holder.get()?.onItemViewClickedListener != null) {
            holder.get()!!.onItemViewClickedListener.onItemClicked(null, item, holder.get(), this.item as Row)
        }
    }

}
