/*
 * A focusable settings tile. Its layout is chosen from the funType attribute, and its label comes
 * from funName. Its look depends on two separate states: focus, handled in onFocusChanged, and
 * selection, handled by the setSelected override. The override records a flag that onFocusChanged
 * reads when focus leaves. A focused tile shows selected_bg, white text, the focused arrow and a
 * 1.05 scale. An unfocused selected tile uses #EA9438 text and selected_focus_bg; an unselected
 * tile hides the arrow and uses unselected_bg.
 */
package com.evmeto.xl.douyutv.widget.videosetting

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evmeto.xl.douyutv.R

class CustomSettingView : LinearLayout {

    private lateinit var icon: ImageView

    private lateinit var titleView: TextView

    private var type = TYPE_THIRD

    private var funName: String = ""

    /**
     * Holds the last value passed to setSelected, so that losing focus can restore either the
     * selected or the unselected look.
     */
    private var selected: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Attributes are read before initView because the layout to inflate depends on type. A
        // missing funType falls back to TYPE_THIRD, and a missing funName falls back to an empty
        // label.
        val array: TypedArray? = context.obtainStyledAttributes(attributeSet, R.styleable.CustomSettingView)
        array?.also {
            type = it.getInteger(R.styleable.CustomSettingView_funType, TYPE_THIRD)
            funName = it.getString(R.styleable.CustomSettingView_funName) ?: ""
            it.recycle()
        }
        initView()
    }

    private fun initView() {
        // A type outside 1–4 inflates nothing, and the requireViewById calls below then throw.
        when (type) {
            TYPE_FIRST -> LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_small, this, true)
            TYPE_SECOND -> LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_small_type2, this, true)
            TYPE_THIRD -> LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_big, this, true)
            TYPE_FOURTH -> LayoutInflater.from(context).inflate(R.layout.layout_custom_setting_big_type2, this, true)
        }
        setBackgroundResource(R.drawable.custom_setting_unselected_bg)
        // requireViewById throws at construction if the inflated layout lacks the selected or
        // fun_name id.
        icon = requireViewById(R.id.selected)
        titleView = requireViewById(R.id.fun_name)
        titleView.text = funName
        setClickable(true)
        setFocusable(true)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if(gainFocus) {
            setBackgroundResource(R.drawable.custom_setting_selected_bg)
            icon.setImageResource(R.drawable.arrow_top_focus)
            titleView.setTextColor(Color.WHITE)
            animate().scaleX(1.05f).scaleY(1.05f).setDuration(200)
        } else {
            icon.setImageResource(R.drawable.arrow_top)
            if(selected) {
                titleView.setTextColor(Color.parseColor("#EA9438"))
                setBackgroundResource(R.drawable.custom_setting_selected_focus_bg)
            }
            else
                setBackgroundResource(R.drawable.custom_setting_unselected_bg)
            // The scale returns to 1 over 200 ms; arrow visibility is left entirely to
            // setSelected.
            animate().scaleX(1f).scaleY(1f).setDuration(200)
        }
    }

    /**
     * This only changes the displayed text; funName keeps its attribute value.
     */
    fun setFunName(name: String) {
        titleView.text = name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        this.selected = selected
        if(selected) {
            icon.visibility = View.VISIBLE
            // hasFocus chooses the focused look when selection changes while the tile has focus,
            // matching what onFocusChanged shows.
            if(hasFocus()) {
                titleView.setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.custom_setting_selected_bg)
                icon.setImageResource(R.drawable.arrow_top_focus)
            } else {
                titleView.setTextColor(Color.parseColor("#EA9438"))
                setBackgroundResource(R.drawable.custom_setting_selected_focus_bg)
                icon.setImageResource(R.drawable.arrow_top)
            }
        } else {
            icon.visibility = View.GONE
            titleView.setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.custom_setting_unselected_bg)
        }
    }

    companion object {
        /**
         * These match the funType integers; 3 is also the default for the one-argument
         * constructor, which reads no attributes.
         */
        private val TYPE_FIRST = 1
        private val TYPE_SECOND = 2
        private val TYPE_THIRD = 3
        private val TYPE_FOURTH = 4
    }

}
