/*
 * Leanback presenter that shows each RegularCateListModel as a CateItemView with a name and icon,
 * and reports clicks to an optional CateClickListener. On focus it shows the item's border and
 * scales the item to 1.05 over 300 ms; blur reverses both.
 */
package com.evmeto.xl.douyutv.adapter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.evmeto.xl.douyutv.bean.RegularCateListModel
import com.evmeto.xl.douyutv.widget.CateItemView

class RefularCateAdapter :Presenter(){

    var listener: CateClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(CateItemView(parent!!.context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // A null holder, or an item that is not a RegularCateListModel, throws here, so this
        // presenter must only be given category models.
        var data = item as RegularCateListModel
        var catetItem = viewHolder!!.view as CateItemView
        catetItem.setName("" + data.cate2_name)
        catetItem.setImage("" + data.icon_url)
        catetItem.setOnClickListener {
            listener?.onCateClick(item)
        }
        catetItem.setOnFocusChangeListener { view, hasFocus ->
            catetItem.border.alpha = if (hasFocus) 1f else 0f
            if(hasFocus){
                view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(300)
            }else{
                view.animate().scaleX(1f).scaleY(1f).setDuration(300)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    interface CateClickListener {
        fun onCateClick(cate: RegularCateListModel)
    }
}
