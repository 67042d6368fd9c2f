/*
 * A horizontal row built in code: a square avatar on the left and, to its right, a vertical column
 * with the nickname above the follower count, all centred vertically. The three setters fill those
 * child views and can be called in any order after construction. The avatar comes from a URL
 * through ImageLoader2. The background switches between the selected and unselected setting
 * drawables as focus arrives and leaves.
 */
package com.evmeto.xl.douyutv.widget.videosetting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R

/**
 * The anchor tile of the settings view: avatar, nickname and follower count. Focusable, so it
 * can be chosen to open the anchor's page.
 */
class AnchorSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val avatar = ImageView(context)
    private val nickName = TextView(context)
    private val followNum = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isFocusable = true
        isClickable = true
        // This is set here as well as in onFocusChanged so the tile looks unselected before it is
        // ever focused.
        setBackgroundResource(R.drawable.custom_setting_unselected_bg)
        // The avatar is square, with each side taken in pixels from the dp_80 dimension.
        val size = resources.getDimensionPixelSize(R.dimen.dp_80)
        addView(avatar, LayoutParams(size, size))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        nickName.setTextColor(Color.WHITE)
        // A partly transparent white (alpha cc out of ff) makes the count read dimmer than the
        // fully white nickname.
        followNum.setTextColor(Color.parseColor("#ccffffff"))
        texts.addView(nickName)
        texts.addView(followNum)
        addView(texts)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // super runs first so the platform's own focus handling is kept, and only the background
        // changes here.
        setBackgroundResource(if (gainFocus) R.drawable.custom_setting_selected_bg else R.drawable.custom_setting_unselected_bg)
    }

    fun setAvatar(url: String) {
        // The URL is passed on as given; how the image is fetched and fitted is up to
        // ImageLoader2.
        ImageLoader2.instance.loadUrl(context, avatar, url)
    }

    fun setNickName(name: String) {
        nickName.text = name
    }

    fun setFollowNum(num: String) {
        // The text is shown as given, so any formatting of the count is the caller's job.
        followNum.text = num
    }
}
