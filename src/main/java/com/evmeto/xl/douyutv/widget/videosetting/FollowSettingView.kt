/*
 * A centred, focusable text button whose label is one of two string resources, chosen by
 * setFollow. Its background switches between the selected and unselected setting drawables as
 * focus arrives and leaves. It starts unselected and shows the not-followed label.
 */
package com.evmeto.xl.douyutv.widget.videosetting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.evmeto.xl.douyutv.R

/**
 * The follow button of the settings view: it names the action it offers, following or no longer
 * following the anchor.
 */
class FollowSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        isFocusable = true
        isClickable = true
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.custom_setting_unselected_bg)
        // It starts with the not-followed label so the button never shows up empty before the
        // follow state is known.
        setFollow(false)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        setBackgroundResource(if (gainFocus) R.drawable.custom_setting_selected_bg else R.drawable.custom_setting_unselected_bg)
    }

    fun setFollow(followed: Boolean) {
        // true shows anchor_followed and false shows anchor_follow; each call replaces the text.
        setText(if (followed) R.string.anchor_followed else R.string.anchor_follow)
    }
}
