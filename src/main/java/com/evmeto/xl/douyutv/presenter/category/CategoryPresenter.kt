/*
 * A Leanback presenter that renders each catalog bean as a focusable TextView and forwards its
 * focus, click and back-key events to one CategoryClickListener. The focus listener is set once
 * per view and reads the listener field when it fires. Click and key listeners are set at bind
 * with the item's level, name and id, and cleared at unbind, so a recycled view never reports the
 * previous item.
 */
package com.evmeto.xl.douyutv.presenter.category

import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.LiveCate2Bean
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoCate2Bean

/**
 * One focusable name per category: a VideoCate1Bean or LiveCate1Bean is level 1, a VideoCate2Bean
 * or LiveCate2Bean level 2. Back on a second-level entry is reported and consumed; back on the
 * first level goes on.
 */
class CategoryPresenter : Presenter() {

    private var listener: CategoryClickListener? = null

    fun setOnCategoryListener(listener: CategoryClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = TextView(parent.context)
        view.isFocusable = true
        view.gravity = Gravity.CENTER
        view.textSize = 20f
        view.setPadding(24, 8, 24, 8)
        view.setTextColor(Color.LTGRAY)
        view.setOnFocusChangeListener { v, hasFocus ->
            view.setTextColor(if (hasFocus) Color.WHITE else Color.LTGRAY)
            view.setBackgroundColor(if (hasFocus) Color.rgb(255, 120, 0) else Color.TRANSPARENT)
            if (hasFocus) listener?.onFocus(v)
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val view = viewHolder.view as TextView
        // Any item that is not a first-level bean counts as level 2, and the else branches below
        // cast it to VideoCate2Bean.
        val level = if (item is VideoCate1Bean || item is LiveCate1Bean) 1 else 2
        val name = when (item) {
            is VideoCate1Bean -> item.cateName
            is LiveCate1Bean -> item.cateName
            is LiveCate2Bean -> item.cate2Name
            else -> (item as VideoCate2Bean).getCate2Name()
        }
        // A VideoCate1Bean without an id reports an empty string.
        val id = when (item) {
            is VideoCate1Bean -> item.cateId ?: ""
            is LiveCate1Bean -> item.cate1Id
            is LiveCate2Bean -> item.cate2Id
            else -> (item as VideoCate2Bean).cate2Id
        }
        view.text = name
        view.setOnClickListener { v -> listener?.onCategoryClick(v, level, name, id) }
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                listener?.onLevelBack(v, level)
                // Returning true consumes back only on the second level, so the key stops there,
                // while on a first-level entry it goes on to other handlers. Only the key-down
                // event is reported.
                level == 2
            } else false
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        viewHolder.view.setOnClickListener(null)
        viewHolder.view.setOnKeyListener(null)
    }
}
