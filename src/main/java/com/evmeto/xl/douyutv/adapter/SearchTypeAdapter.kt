/*
 * Shows category search results in a RecyclerView as image tiles with titles cut to 7 characters.
 * Assigning dataList rebinds every row. scrollView must be set before a row takes focus. On focus,
 * a tile is scrolled to the ScrollView's vertical center and highlighted. Clicking a tile builds a
 * LiveCate2Bean from its tag and opens CateResultActivity, which requires the constructor context
 * to be an Activity.
 */
package com.evmeto.xl.douyutv.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.SearchCateDataModel
import com.evmeto.xl.douyutv.componet.cate.CateResultActivity
import com.evmeto.xl.douyutv.utils.UrlUtils

class SearchTypeAdapter(private val context: Context) :
    RecyclerView.Adapter<SearchTypeAdapter.TypeViewHolder>() {
    var scrollView: ScrollView? = null
    /**
     * Returns the constructor context unchanged. It is never null despite the nullable type.
     */
    val activityContext: Context?
        get() = context
    var dataList: List<SearchCateDataModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        val item = dataList!![position]
        ImageLoader2.instance.loadSized(holder.typePic.context, holder.typePic, UrlUtils.toHttp(item?.pic_name), R.drawable.type_default, R.drawable.type_default)
        // noRed is preferred over tag_name. A null tag_name becomes the text "null". The same
        // value is later passed on as the category name.
        val tagName = if (item?.noRed == null) item?.tag_name.toString() else item?.noRed.toString()
        holder.typeTitle.text = if (tagName.length > 7) tagName.substring(0, 7) + "..." else tagName
        // Reassigned on each bind, so recycled holders do not keep the focus behaviour of a
        // previous item.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                //获取控件相对于屏幕的Y坐标
                val locations = IntArray(2)
                holder.itemView.getLocationOnScreen(locations)
                // Same centering as the live list. A tile at y 600 with height 100 has its center
                // at 650. In an 800-high ScrollView (half is 400), that scrolls down by 250.
                val dyCount = locations[1] + holder.itemView.height / 2.toDouble()
                // Throws if scrollView is still null.
                val scrollNum = scrollView!!.measuredHeight / 2
                scrollView!!.smoothScrollBy(0, (dyCount - scrollNum).toInt())
                holder.background.setBackgroundResource(R.drawable.bg_red_search)
                holder.background.setPadding(4, 4, 4, 4)
                holder.typeTitle.setBackgroundResource(R.drawable.bg_red_half)
                // The scale is deliberately non-uniform, 14% wider and 18% taller. Unfocus resets
                // both to 1.0.
                view.animate().scaleX(1.14f).scaleY(1.18f).setDuration(300)
            }else{
                holder.background.setBackgroundResource(R.drawable.bg_search_result)
                holder.background.setPadding(0, 0, 0, 0)
                holder.typeTitle.setBackgroundColor(Color.TRANSPARENT)
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
            }
        }
        holder.itemView.setOnClickListener {
            val liveCate = LiveCate2Bean()
            // The tag id fills both category levels, so the result screen receives identical
            // cate1Id and cate2Id.
            liveCate.cate1Id = item?.tag_id.toString() + ""
            liveCate.cate2Id = item?.tag_id.toString() + ""
            liveCate.cate2Name = tagName + ""
            // Fails with ClassCastException if the adapter was built with a non-Activity context.
            CateResultActivity.startLive(activityContext as Activity, liveCate)
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero items. There is no extra "more" cell here.
        return if (dataList == null) 0 else dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_type_item, parent, false)
        val viewHolder = TypeViewHolder(inflate)
        return viewHolder
    }

    inner class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typePic: ImageView = itemView.findViewById(R.id.iv_type_pic)!!
        val typeTitle: TextView = itemView.findViewById(R.id.tv_type_title)!!
        val background: RelativeLayout = itemView.findViewById(R.id.rl_type_bg)!!
    }

}
