/*
 * Renders a selectable, focusable setting item whose layout size and label come from XML
 * attributes, and restyles it when its selection or focus changes. The constructors read the size
 * (default normal) and label before calling initView. initView then inflates one of four layouts
 * and looks up the icon and label views. setSelected and onFocusChanged both change the
 * background, icon and text color and share selectedState. The result: unselected items look
 * normal, focused items take the focus look and grow to 1.05x, and selected but unfocused items
 * show the select background with orange text.
 */
package com.evmeto.xl.douyutv.view.videosetting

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
    companion object {
        /**
         * Each value picks its own layout in initView and is read from attribute index 0.
         */
        val SIZE_SMALL = 1
        val SIZE_MIDDLE = 2
        val SIZE_NORMAL = 3
        val SIZE_LARGE = 4
    }

    private var chooseIcon: ImageView? = null
    private var nameView: TextView? = null
    private var selectedState = false
    private var size = SIZE_NORMAL
    private var funName: String = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Index 0 of the styleable is read as the size and index 1 as the label, and a missing
        // label becomes an empty string. The context-only constructor skips this, so it always
        // gets the normal layout and an empty label.
        val ta: TypedArray? = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSettingView)
        ta?.apply {
            size = getInteger(0, SIZE_NORMAL)
            funName = getString(1) ?: ""
            recycle()
        }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta: TypedArray? = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSettingView)
        ta?.apply {
            size = getInteger(0, SIZE_NORMAL)
            funName = getString(1) ?: ""
            recycle()
        }
        initView()
    }

    private fun initView() {

        // A size outside 1 to 4 inflates nothing. The lookups below then find no views, and
        // nameView!! throws.
        when (size) {
            SIZE_SMALL -> LayoutInflater.from(context).inflate(R.layout.view_setting_view_custom_small, this, true)
            SIZE_MIDDLE -> LayoutInflater.from(context).inflate(R.layout.view_setting_view_custom_middle, this, true)
            SIZE_NORMAL -> LayoutInflater.from(context).inflate(R.layout.view_setting_view_custom_normal, this, true)
            SIZE_LARGE -> LayoutInflater.from(context).inflate(R.layout.view_setting_view_custom_large, this, true)
        }
        setBackgroundResource(R.drawable.shape_setting_view_bg_normal)
        chooseIcon = findViewById(R.id.iv_custom_choose)
        nameView = findViewById(R.id.tv_custom_name)
        nameView!!.text = funName

        isClickable = true
        isFocusable = true
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        selectedState = selected
        if (selectedState) {
            chooseIcon!!.visibility = View.VISIBLE
            // A selected item that has focus shows the focus look. Without focus it shows the
            // select background, an orange label and the other icon image.
            if (hasFocus()) {
                nameView!!.setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.shape_setting_view_bg_focus)
                chooseIcon!!.setImageResource(R.drawable.icon_choose_normal)
            } else {
                nameView!!.setTextColor(Color.parseColor("#EA9438"))
                setBackgroundResource(R.drawable.shape_setting_view_bg_select)
                chooseIcon!!.setImageResource(R.drawable.icon_choose_focus)
            }

        } else {
            chooseIcon!!.visibility = View.GONE
            nameView!!.setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.shape_setting_view_bg_normal)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        // Gaining focus applies the focus look whatever the selection state, along with a 200 ms
        // grow to 1.05x.
        if (gainFocus) {
            setBackgroundResource(R.drawable.shape_setting_view_bg_focus)
            chooseIcon!!.setImageResource(R.drawable.icon_choose_normal)
            nameView!!.setTextColor(Color.WHITE)

            animate().run {
                scaleX(1.05f)
                scaleY(1.05f)
                duration = 200
            }
        } else {
            chooseIcon!!.setImageResource(R.drawable.icon_choose_focus)
            // Losing focus falls back to the selection state saved by setSelected: the select look
            // if selected, otherwise the normal background.
            if (selectedState) {
                nameView!!.setTextColor(Color.parseColor("#EA9438"))
                setBackgroundResource(R.drawable.shape_setting_view_bg_select)
            } else {
                setBackgroundResource(R.drawable.shape_setting_view_bg_normal)
            }

            animate().run {
                scaleX(1.0f)
                scaleY(1.0f)
                duration = 200
            }
        }

    }

    /**
     * Changes only the shown text; funName keeps the value read from the attributes.
     */
    fun setFunName(name: String) {
        nameView!!.text = name
    }

}
