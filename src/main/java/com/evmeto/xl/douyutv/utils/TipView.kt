/*
 * Shows a tip text and icon inside root by making it visible, and hides it again. With a null root
 * every call does nothing and isShowing stays false.
 */
package com.evmeto.xl.douyutv.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.evmeto.xl.douyutv.R

class TipView(private val root: ViewGroup?) {
    private val titleView: TextView? = root?.findViewById(R.id.title)
    private val iconView: ImageView? = root?.findViewById(R.id.icon)
    fun hide() {
        if (root != null) root.visibility = View.GONE
    }

    val isShowing: Boolean
        get() = root != null && root.visibility == View.VISIBLE

    fun show(text: String, @DrawableRes drawable: Int) {
        root?.visibility = View.VISIBLE
        iconView?.setImageResource(drawable)
        titleView?.text = text
    }

}
