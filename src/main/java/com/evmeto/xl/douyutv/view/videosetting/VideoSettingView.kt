/*
 * Builds a TV player's settings panel with five stacked sections: anchor, rate, danmu, line and
 * more. Only the section at currentPosition is shown, and D-pad up and down move between sections.
 * Rate and line lists arrive through setRatesData and setLinesData and appear in grids via
 * ArrayObjectAdapter, ItemBridgeAdapter and the inner presenter. A choice there is the single item
 * whose isSelect flag is set. Danmu, player and decoder toggles keep their state as View selection
 * and report changes to optional listeners, which are skipped while null. Danmu options and the
 * line index are read through preference delegates, and the line index is also written back as
 * lines change.
 */
package com.evmeto.xl.douyutv.view.videosetting

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.VideoActivity
import com.evmeto.xl.douyutv.data.RtmpLine
import com.evmeto.xl.douyutv.data.RtmpLiveRate
import com.evmeto.xl.douyutv.tools.DanmuSettingsPreference
import com.evmeto.xl.douyutv.tools.RtmpPlayerSettingsPreference
import com.evmeto.xl.douyutv.utils.FormatUtils
import com.evmeto.xl.douyutv.utils.PrefsManager
import com.evmeto.xl.douyutv.view.videosetting.listener.OnAnchorSettingListener
import com.evmeto.xl.douyutv.view.videosetting.listener.OnDanmuSettingListener
import com.evmeto.xl.douyutv.view.videosetting.listener.OnLineSettingListener
import com.evmeto.xl.douyutv.view.videosetting.listener.OnRateSettingListener
import com.evmeto.xl.douyutv.view.videosetting.listener.OnVideoSettingListener
import kotlinx.android.synthetic.main.view_player_setting.view.*

class VideoSettingView : FrameLayout, View.OnClickListener {
    companion object {
        private const val TAG = "VideoSettingView"
    }

    // Index of the visible section: 0 anchor, 1 rate, 2 danmu, 3 line, 4 more. dispatchKeyEvent
    // keeps it in 0..4, and chooseAnchorView maps it to views and focus.
    private var currentPosition = 0
    // Last follow state given to setFollowedState. A follow click reports its inverse but does not
    // change this field.
    private var hasFollowed: Boolean = false
    private var anchorListener: OnAnchorSettingListener? = null
    private var lineListener: OnLineSettingListener? = null
    private var danmuListener: OnDanmuSettingListener? = null
    private var rateListener: OnRateSettingListener? = null
    private var videoListener: OnVideoSettingListener? = null

    // Index of the selected rate in rates. It is set by setRatesData and by rate clicks, and
    // chooseAnchorView uses it to pick which rate grid child gets focus.
    private var ratePosition: Int = 0
    // Selected line index, read and written through the RtmpPlayerSettingsPreference delegate
    // under "lineIndex" with default 0. Every assignment here goes through that delegate, and
    // setLinesData resets it to 0 when it falls outside the new list.
    private var linePosition: Int by RtmpPlayerSettingsPreference("lineIndex", 0)

    // Player choice: 0 main, 1 standby1, 2 standby2. choosePlayer, the player clicks and
    // autoChangePlayer set it, and autoChangePlayer also steps from it.
    var videoType: Int = 0
    var decodeType: Int = 0

    // Lists handed in by setRatesData and setLinesData. Their items' isSelect flags are the
    // selection state the grid presenter draws.
    var rates: List<RtmpLiveRate>? = null
    var lines: List<RtmpLine>? = null

    // Danmu settings come through the DanmuSettingsPreference delegate under the given keys and
    // defaults. init uses them to restore the toggle rows, and initStates uses decode_type to pick
    // the starting decoder button.
    private var isDanmuOpen: Boolean by DanmuSettingsPreference("isOpenDanmu", true)
    private var danmuPosition: Int by DanmuSettingsPreference("danmuPosition", 0)
    private var danmuSize: Int by DanmuSettingsPreference("danmuSize", 40)
    private var danmuAlpha: Int by DanmuSettingsPreference("danmuAlpha", 0)
    private var decode_type: Int by DanmuSettingsPreference("decodeType", 0)

    // Rate items live in this ArrayObjectAdapter and are drawn by the inner presenter. The bridge
    // adapter wraps it for the grid, and notifyDataSetChanged on the bridge redraws selection
    // after isSelect flags change.
    var mRateAdapter: ArrayObjectAdapter = ArrayObjectAdapter(VideoSettingAdapter())
    var mRateBridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter()

    // Same pairing for the line grid.
    var mlineAdapter: ArrayObjectAdapter = ArrayObjectAdapter(VideoSettingAdapter())
    var mLineBridgeAdapter: ItemBridgeAdapter = ItemBridgeAdapter()

    // Passed to the anchor listener when the anchor info block is clicked; it stays empty until
    // the owner sets it.
    var upId: String = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    // Inflates the layout into this frame before anything else, since every later step reaches the
    // inflated child views.
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_player_setting, this, true)
        initAnchor()
        initDanmu()
        initMore()
        // initStates writes fixed defaults, and the calls below then overwrite them from stored
        // values, so this order lets stored values win.
        initStates()

        setDanmuSettingVisible(isDanmuOpen)
        setDanmuSettingPosition(danmuPosition)
        // If the stored size equals none of the SIZE_ constants, no branch matches and the
        // normal-size default from initStates stays. Alpha behaves the same way.
        setDanmuSettingSize(danmuSize)
        setDanmuSettingAlpha(danmuAlpha)

        // When the VIDEO_VISIBILITY_KEY pref is false the main player button is hidden, and
        // choosePlayer then skips focusing it.
        if (!PrefsManager.getInstance().getBoolean(VideoActivity.VIDEO_VISIBILITY_KEY, true)) {
            view_video_main.visibility = View.GONE
        }

        // Restores the player choice from prefs, then shows section 0 so the panel opens on the
        // anchor block.
        choosePlayer(PrefsManager.getInstance().getInt(VideoActivity.VIDEO_PLAYER_KEY))
        chooseAnchorView(currentPosition)
    }

    // Sets a fixed starting selection: main player, danmu on, full position, normal alpha and
    // normal size. A decode_type of 0 selects the hard decoder button; any other value selects the
    // soft one.
    private fun initStates() {
        view_video_main.isSelected = true
        view_video_standby1.isSelected = false
        view_video_standby2.isSelected = false

        if (decode_type == 0) {
            view_decode_soft.isSelected = false
            view_decode_hard.isSelected = true
        } else {
            view_decode_soft.isSelected = true
            view_decode_hard.isSelected = false
        }

        view_danmu_open.isSelected = true
        view_danmu_close.isSelected = false

        view_danmu_full.isSelected = true
        view_danmu_top.isSelected = false
        view_danmu_bottom.isSelected = false

        view_danmu_alpha_helf.isSelected = false
        view_danmu_alpha_normal.isSelected = true

        view_danmu_small.isSelected = false
        view_danmu_size_normal.isSelected = true
        view_danmu_big.isSelected = false
    }

    // Only key-down events move between sections. At the ends (down at 4, up at 0) the index stays
    // and the event passes straight on. After a move the event still goes to super. Example: at 2,
    // down gives 3 and shows the line grid.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // up down
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (currentPosition == 4) {
                    return super.dispatchKeyEvent(event)
                }

                currentPosition++

                chooseAnchorView(currentPosition)
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (currentPosition == 0) {
                    return super.dispatchKeyEvent(event)
                }

                currentPosition--

                chooseAnchorView(currentPosition)
            }
        }

        return super.dispatchKeyEvent(event)
    }

    // Player and decoder buttons of the more section; all their clicks go to onClick.
    private fun initMore() {
        view_video_main.setOnClickListener(this)
        view_video_standby1.setOnClickListener(this)
        view_video_standby2.setOnClickListener(this)

        view_decode_hard.setOnClickListener(this)
        view_decode_soft.setOnClickListener(this)
    }

    // A null or empty list is ignored and keeps the old data. A stored index outside the list
    // falls back to 0; for example, stored 4 with three lines gives 0. That entry is marked
    // selected, the adapter is refilled, and the grid gets its bridge adapter, focus and selected
    // position before the bridge is pointed at the item adapter.
    fun setLinesData(lines: List<RtmpLine>?) {
        if (lines != null) {
            if (lines.isEmpty()) {
                return
            }

            this@VideoSettingView.lines = lines

            if (linePosition < 0 || linePosition >= lines.size) {
                linePosition = 0
            }
            // Only this entry is set here; the other entries keep the isSelect they arrived with.
            lines[linePosition].isSelect = true

            mlineAdapter.clear()
            mlineAdapter.addAll(0, lines)

            gv_line.adapter = mLineBridgeAdapter
            gv_line.requestFocus(linePosition)
            gv_line.setSelectedPosition(linePosition)
            mLineBridgeAdapter.setAdapter(mlineAdapter)
        }
    }

    // Every danmu option button routes to onClick, which updates its whole group on each change.
    private fun initDanmu() {
        view_danmu_open.setOnClickListener(this)
        view_danmu_close.setOnClickListener(this)

        view_danmu_full.setOnClickListener(this)
        view_danmu_top.setOnClickListener(this)
        view_danmu_bottom.setOnClickListener(this)

        view_danmu_small.setOnClickListener(this)
        view_danmu_size_normal.setOnClickListener(this)
        view_danmu_big.setOnClickListener(this)

        view_danmu_alpha_normal.setOnClickListener(this)
        view_danmu_alpha_helf.setOnClickListener(this)
    }

    // A null or empty list is ignored. ratePosition ends at the last entry whose name contains the
    // fixed text, and each matching entry gets isSelect. With no match, or a match only at index
    // 0, entry 0 is selected. Example: matches at 1 and 3 leave ratePosition at 3.
    fun setRatesData(rates: List<RtmpLiveRate>?) {
        if (rates != null) {
            if (rates.isEmpty()) {
                return
            }

            this@VideoSettingView.rates = rates
            ratePosition = 0

            for (position in rates.indices) {
                if (rates[position].name.contains("\u8d85\u6e05")) {
                    ratePosition = position
                    rates[ratePosition].isSelect = true
                }
            }

            if (ratePosition == 0) {
                rates[0].isSelect = true
            }

            mRateAdapter.clear()
            mRateAdapter.addAll(0, rates)

            gv_rate.adapter = mRateBridgeAdapter
            gv_rate.requestFocus(ratePosition)
            gv_rate.setSelectedPosition(ratePosition)
            mRateBridgeAdapter.setAdapter(mRateAdapter)
        }
    }


    private fun initAnchor() {
        ll_anchor_info.setOnClickListener(this)
        ll_anchor_follow.setOnClickListener(this)
    }

    // Shows only the views of the given section and hides the rest. It then styles the five
    // titles: the current one gets the focus icon and white 18sp bold text, the others 15sp normal
    // text in #ccffffff. Finally it moves focus into the shown section.
    private fun chooseAnchorView(position: Int) {
        ll_anchor_info.visibility = if (position == 0) View.VISIBLE else View.GONE
        ll_anchor_follow.visibility = if (position == 0) View.VISIBLE else View.GONE
        gv_rate.visibility = if (position == 1) View.VISIBLE else View.GONE
        ll_danmu_content.visibility = if (position == 2) View.VISIBLE else View.GONE
        gv_line.visibility = if (position == 3) View.VISIBLE else View.GONE
        ll_more_content.visibility = if (position == 4) View.VISIBLE else View.GONE

        view_anchor_title_icon.setBackgroundResource(if (position == 0) R.drawable.icon_setting_view_title_focus else R.drawable.icon_setting_view_title_normal)
        view_rate_title_icon.setBackgroundResource(if (position == 1) R.drawable.icon_setting_view_title_focus else R.drawable.icon_setting_view_title_normal)
        view_danmu_title_icon.setBackgroundResource(if (position == 2) R.drawable.icon_setting_view_title_focus else R.drawable.icon_setting_view_title_normal)
        view_line_title_icon.setBackgroundResource(if (position == 3) R.drawable.icon_setting_view_title_focus else R.drawable.icon_setting_view_title_normal)
        view_more_title_icon.setBackgroundResource(if (position == 4) R.drawable.icon_setting_view_title_focus else R.drawable.icon_setting_view_title_normal)

        tv_anchor_title.setTextColor(if (position == 0) Color.WHITE else Color.parseColor("#ccffffff"))
        tv_anchor_title.textSize = if (position == 0) 18f else 15f
        tv_anchor_title.typeface = if (position == 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_rate_title.setTextColor(if (position == 1) Color.WHITE else Color.parseColor("#ccffffff"))
        tv_rate_title.textSize = if (position == 1) 18f else 15f
        tv_rate_title.typeface = if (position == 1) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_danmu_title.setTextColor(if (position == 2) Color.WHITE else Color.parseColor("#ccffffff"))
        tv_danmu_title.textSize = if (position == 2) 18f else 15f
        tv_danmu_title.typeface = if (position == 2) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_line_title.setTextColor(if (position == 3) Color.WHITE else Color.parseColor("#ccffffff"))
        tv_line_title.textSize = if (position == 3) 18f else 15f
        tv_line_title.typeface = if (position == 3) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

        tv_more_title.setTextColor(if (position == 4) Color.WHITE else Color.parseColor("#ccffffff"))
        tv_more_title.textSize = if (position == 4) 18f else 15f
        tv_more_title.typeface = if (position == 4) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

        // This local shadows the videoType field, so section 4 focuses the player saved in prefs
        // even if clicks have since changed the field.
        val videoType = PrefsManager.getInstance().getInt(VideoActivity.VIDEO_PLAYER_KEY)

        when (position) {
            0 -> {
                ll_anchor_info.requestFocus()
            }

            1 -> {
                // Focus goes to the grid child at the stored index; if no child exists there,
                // focus is not moved here.
                gv_rate?.getChildAt(ratePosition)?.requestFocus()
            }

            2 -> {
                view_danmu_open.requestFocus()
            }

            3 -> {
                gv_line?.getChildAt(linePosition)?.requestFocus()
            }

            4 -> {
                // Values other than 0, 1 or 2 leave focus where it was.
                when (videoType) {
                    0 -> {
                        view_video_main?.requestFocus()
                    }

                    1 -> {
                        view_video_standby1?.requestFocus()
                    }

                    2 -> {
                        view_video_standby2?.requestFocus()
                    }
                }
            }
        }
    }

    // Anchor clicks forward to anchorListener. Every other button acts only when not already
    // selected, so repeat clicks send no callbacks, and each branch sets its whole group so only
    // the clicked button stays selected. No branch assigns the danmu delegates.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_anchor_info -> {
                anchorListener?.onAnchorClick(upId)
            }

            R.id.ll_anchor_follow -> {
                // Reports the opposite of the current follow state; hasFollowed itself changes
                // only through setFollowedState.
                anchorListener?.onFollowChanged(!hasFollowed)
            }

            R.id.view_danmu_open -> {
                if (!view_danmu_open.isSelected) {
                    // Shows the danmu option rows and sets the open and close selection before the
                    // listener hears of the change.
                    setDanmuSettingVisible(true)
                    danmuListener?.onDanmuOpenChanged(true)
                    view_danmu_open.isSelected = true
                    view_danmu_close.isSelected = false
                }

            }

            R.id.view_danmu_close -> {
                if (!view_danmu_close.isSelected) {
                    setDanmuSettingVisible(false)
                    danmuListener?.onDanmuOpenChanged(false)
                    view_danmu_open.isSelected = false
                    view_danmu_close.isSelected = true
                }
            }

            R.id.view_danmu_full -> {
                if (!view_danmu_full.isSelected) {
                    danmuListener?.onDanmuPositionChanged(OnDanmuSettingListener.POSITION_FULL)
                    view_danmu_full.isSelected = true
                    view_danmu_top.isSelected = false
                    view_danmu_bottom.isSelected = false
                }
            }

            R.id.view_danmu_top -> {
                if (!view_danmu_top.isSelected) {
                    danmuListener?.onDanmuPositionChanged(OnDanmuSettingListener.POSITION_TOP)
                    view_danmu_full.isSelected = false
                    view_danmu_top.isSelected = true
                    view_danmu_bottom.isSelected = false
                }
            }

            R.id.view_danmu_bottom -> {
                if (!view_danmu_bottom.isSelected) {
                    danmuListener?.onDanmuPositionChanged(OnDanmuSettingListener.POSITION_BOTTOM)
                    view_danmu_full.isSelected = false
                    view_danmu_top.isSelected = false
                    view_danmu_bottom.isSelected = true
                }
            }

            R.id.view_danmu_small -> {
                if (!view_danmu_small.isSelected) {
                    danmuListener?.onDanmuSizeChanged(OnDanmuSettingListener.SIZE_SMALL)
                    view_danmu_small.isSelected = true
                    view_danmu_size_normal.isSelected = false
                    view_danmu_big.isSelected = false
                }
            }

            R.id.view_danmu_size_normal -> {
                if (!view_danmu_size_normal.isSelected) {
                    danmuListener?.onDanmuSizeChanged(OnDanmuSettingListener.SIZE_NORMAL)
                    view_danmu_small.isSelected = false
                    view_danmu_size_normal.isSelected = true
                    view_danmu_big.isSelected = false
                }
            }

            R.id.view_danmu_big -> {
                if (!view_danmu_big.isSelected) {
                    danmuListener?.onDanmuSizeChanged(OnDanmuSettingListener.SIZE_BIG)
                    view_danmu_small.isSelected = false
                    view_danmu_size_normal.isSelected = false
                    view_danmu_big.isSelected = true
                }
            }

            R.id.view_danmu_alpha_normal -> {
                if (!view_danmu_alpha_normal.isSelected) {
                    danmuListener?.onDanmuAlphaChanged(OnDanmuSettingListener.ALPHA_NORMAL)
                    view_danmu_alpha_helf.isSelected = false
                    view_danmu_alpha_normal.isSelected = true
                }
            }

            R.id.view_danmu_alpha_helf -> {
                if (!view_danmu_alpha_helf.isSelected) {
                    danmuListener?.onDanmuAlphaChanged(OnDanmuSettingListener.ALPHA_HALF)
                    view_danmu_alpha_helf.isSelected = true
                    view_danmu_alpha_normal.isSelected = false
                }
            }

            // Records the choice in videoType so that autoChangePlayer steps from it, and keeps
            // focus on the clicked button.
            R.id.view_video_main -> {
                if (!view_video_main.isSelected) {
                    videoType = 0
                    videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_MAIN)
                    view_video_main.isSelected = true
                    view_video_standby1.isSelected = false
                    view_video_standby2.isSelected = false
                    view_video_main.requestFocus()
                }
            }

            R.id.view_video_standby1 -> {
                if (!view_video_standby1.isSelected) {
                    videoType = 1
                    videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_STANDBY1)
                    view_video_main.isSelected = false
                    view_video_standby1.isSelected = true
                    view_video_standby2.isSelected = false
                    view_video_standby1.requestFocus()
                }
            }

            R.id.view_video_standby2 -> {
                if (!view_video_standby2.isSelected) {
                    videoType = 2
                    videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_STANDBY2)
                    view_video_main.isSelected = false
                    view_video_standby2.isSelected = true
                    view_video_standby1.isSelected = false
                    view_video_standby2.requestFocus()
                }
            }

            // The decoder choice goes only to the listener; decodeType and decode_type are not
            // assigned here.
            R.id.view_decode_hard -> {
                if (!view_decode_hard.isSelected) {
                    videoListener?.onDecodeTypeChanged(OnVideoSettingListener.DECODE_HARD)
                    view_decode_soft.isSelected = false
                    view_decode_hard.isSelected = true
                }
            }

            R.id.view_decode_soft -> {
                if (!view_decode_soft.isSelected) {
                    videoListener?.onDecodeTypeChanged(OnVideoSettingListener.DECODE_SOFT)
                    view_decode_soft.isSelected = true
                    view_decode_hard.isSelected = false
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Each setter replaces the single listener of its kind; callbacks of that kind are skipped
    // while it is null.
    fun setOnAnchorSettingListener(onAnchorSettingListener: OnAnchorSettingListener) {
        this.anchorListener = onAnchorSettingListener
    }

    fun setOnLineSettingListener(onLineSettingListener: OnLineSettingListener) {
        this.lineListener = onLineSettingListener
    }

    fun setOnDanmuSettingListener(onDanmuSettingListener: OnDanmuSettingListener) {
        this.danmuListener = onDanmuSettingListener
    }

    fun setOnRateSettingListener(onRateSettingListener: OnRateSettingListener) {
        this.rateListener = onRateSettingListener
    }

    fun setOnVideoSettingListener(onVideoSettingListener: OnVideoSettingListener) {
        this.videoListener = onVideoSettingListener
    }

    // Stores the state that the next follow click inverts, and updates the follow block.
    fun setFollowedState(hasFollowed: Boolean) {
        this.hasFollowed = hasFollowed
        ll_anchor_follow.setFollow(hasFollowed)
    }

    fun setAnchorAvatar(url: String) {
        ll_anchor_info.setAvatar(url)
    }

    fun setAnchorNickName(name: String) {
        ll_anchor_info.setNickName(name)
    }

    fun setAnchorFollowNum(num: String) {
        ll_anchor_info.setFollowNum(num)
    }

    // Selects open or close and shows or hides the three option groups with their titles. The open
    // and close buttons stay visible, so danmu can be turned back on.
    fun setDanmuSettingVisible(state: Boolean) {
        view_danmu_open.isSelected = state
        view_danmu_close.isSelected = !state

        tv_danmu_location_title.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_full.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_top.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_bottom.visibility = if (state) View.VISIBLE else View.GONE

        tv_danmu_size_title.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_small.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_size_normal.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_big.visibility = if (state) View.VISIBLE else View.GONE

        tv_danmu_alpha.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_alpha_normal.visibility = if (state) View.VISIBLE else View.GONE
        view_danmu_alpha_helf.visibility = if (state) View.VISIBLE else View.GONE
    }

    // Redraws from the current isDanmuOpen delegate value rather than flipping it.
    fun toggleDanmu() {
        setDanmuSettingVisible(isDanmuOpen)
    }

    // Takes raw 0, 1 and 2 for full, top and bottom; any other value leaves the selection as it
    // is.
    fun setDanmuSettingPosition(position: Int) {
        when (position) {
            0 -> {
                view_danmu_full.isSelected = true
                view_danmu_top.isSelected = false
                view_danmu_bottom.isSelected = false
            }

            1 -> {
                view_danmu_full.isSelected = false
                view_danmu_top.isSelected = true
                view_danmu_bottom.isSelected = false
            }

            2 -> {
                view_danmu_full.isSelected = false
                view_danmu_top.isSelected = false
                view_danmu_bottom.isSelected = true
            }
        }
    }

    // Matches against the listener's SIZE_ constants; a value matching none changes nothing.
    fun setDanmuSettingSize(size: Int) {
        if (size == OnDanmuSettingListener.SIZE_SMALL) {
            view_danmu_small.isSelected = true
            view_danmu_size_normal.isSelected = false
            view_danmu_big.isSelected = false
        } else if (size == OnDanmuSettingListener.SIZE_NORMAL) {
            view_danmu_small.isSelected = false
            view_danmu_size_normal.isSelected = true
            view_danmu_big.isSelected = false
        } else if (size == OnDanmuSettingListener.SIZE_BIG) {
            view_danmu_small.isSelected = false
            view_danmu_size_normal.isSelected = false
            view_danmu_big.isSelected = true
        }
    }

    fun setDanmuSettingAlpha(alpha: Int) {
        if (alpha == OnDanmuSettingListener.ALPHA_NORMAL) {
            view_danmu_alpha_helf.isSelected = false
            view_danmu_alpha_normal.isSelected = true
        } else if (alpha == OnDanmuSettingListener.ALPHA_HALF) {
            view_danmu_alpha_helf.isSelected = true
            view_danmu_alpha_normal.isSelected = false
        }
    }

    // Presenter for both grids. It binds a rate or line item into a CustomSettingView with its
    // label and isSelect state, and gives each bound view a click handler for that item.
    inner class VideoSettingAdapter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
            return ViewHolder(CustomSettingView(parent!!.context!!))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
            var view = viewHolder!!.view as CustomSettingView

            if (item is RtmpLiveRate) {
                view.funName = "${item.name}"
                view.isSelected = item.isSelect
            } else if (item is RtmpLine) {
                view.funName = "${item.lineName}"
                view.isSelected = item.isSelect
            }

            // The handler captures the bound item, so each rebind installs a new handler for the
            // new item.
            viewHolder.view?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Already-selected items and missing lists do nothing. Items are matched by
                    // identity, so only the exact object from the current list counts.
                    if (item is RtmpLiveRate && !item.isSelect && rates != null && !rates!!.isEmpty()) {
                        for (index in 0 until rates!!.size) {
                            // Only the clicked entry is selected, and ratePosition is its index.
                            if (rates!![index] === item) {
                                rates!![index].isSelect = true
                                ratePosition = index
                            } else {
                                rates!![index].isSelect = false
                            }
                        }

                        mRateBridgeAdapter.notifyDataSetChanged()

                        // The listener gets the item's rate as text after the grid is redrawn.
                        rateListener?.onRateChanged("${item.rate}")
                    } else if (item is RtmpLine && !item.isSelect && lines != null && !lines!!.isEmpty()) {
                        for (index in 0 until lines!!.size) {
                            if (lines!![index] === item) {
                                lines!![index].isSelect = true
                                // This assignment goes through the preference delegate, so the
                                // clicked line becomes the stored one.
                                linePosition = index
                            } else {
                                lines!![index].isSelect = false
                            }
                        }

                        mLineBridgeAdapter.notifyDataSetChanged()

                        // The listener gets the line's cdn as text after the grid is redrawn.
                        lineListener?.onLineChanged("${item.cdn}")
                    }
                }
            })
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        }
    }

    // Selects the player button for 0, 1 or 2 and records it in videoType. Focus moves only if
    // that button is visible, since init may hide the main one. Other values change nothing, and
    // no listener is called.
    fun choosePlayer(type: Int) {
        when (type) {
            0 -> {
                view_video_main.isSelected = true
                view_video_standby1.isSelected = false
                view_video_standby2.isSelected = false

                videoType = 0

                if (view_video_main.visibility == View.VISIBLE) {
                    view_video_main.requestFocus()
                }
            }

            1 -> {
                view_video_main.isSelected = false
                view_video_standby1.isSelected = true
                view_video_standby2.isSelected = false

                videoType = 1

                if (view_video_standby1.visibility == View.VISIBLE) {
                    view_video_standby1.requestFocus()
                }
            }

            2 -> {
                view_video_main.isSelected = false
                view_video_standby1.isSelected = false
                view_video_standby2.isSelected = true

                videoType = 2

                if (view_video_standby2.visibility == View.VISIBLE) {
                    view_video_standby2.requestFocus()
                }
            }
        }
    }

    // Steps the player main → standby1 → standby2 → main, telling the listener before updating the
    // buttons. Any videoType other than 0 or 1 goes back to main. Example: videoType 1 becomes 2
    // and reports VIDEO_STANDBY2.
    fun autoChangePlayer() {
        if (videoType == 0) {
            videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_STANDBY1)
            view_video_main.isSelected = false
            view_video_standby1.isSelected = true
            view_video_standby2.isSelected = false
            videoType = 1
        } else if (videoType == 1) {
            videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_STANDBY2)
            view_video_main.isSelected = false
            view_video_standby1.isSelected = false
            view_video_standby2.isSelected = true
            videoType = 2
        } else {
            videoListener?.onVideoTypeChanged(OnVideoSettingListener.VIDEO_MAIN)
            view_video_main.isSelected = true
            view_video_standby1.isSelected = false
            view_video_standby2.isSelected = false
            videoType = 0
        }
    }

    // Moves to the next line with wrap-around; for example, with three lines index 2 becomes 0.
    // The new index is stored through the delegate and every flag is reset so only it is selected.
    // The grid then redraws and the listener gets that line's cdn. Null or empty lists do nothing.
    fun autoChangeLine() {
        if (lines != null && !lines!!.isEmpty()) {
            if (linePosition < lines!!.size - 1) {
                linePosition++
            } else {
                linePosition = 0
            }

            for (index in 0 until lines!!.size) {
                if (index == linePosition) {
                    lines!![index].isSelect = true
                } else {
                    lines!![index].isSelect = false
                }
            }

            mLineBridgeAdapter.notifyDataSetChanged()
            lineListener?.onLineChanged("${lines!![linePosition].cdn}")
        }
    }

    // Empty text or missing lines do nothing, and an index at or past the list end returns without
    // change.
    fun chooseLine(line: String) {
        if (!TextUtils.isEmpty(line) && lines != null && !lines!!.isEmpty()) {
            // the line string is turned into an index into the line list
            val index = FormatUtils.parseInt(line)
            if (index >= lines!!.size) {
                return
            }

            for (position in 0 until lines!!.size) {
                // Every entry is reset so only the one at index is selected; no listener is
                // called.
                lines!![position].isSelect = position == index
            }

            mLineBridgeAdapter.notifyDataSetChanged()
        }
    }

    // Marks each rate whose rate text contains the given text; for example, "2" against entries
    // "1", "2" and "3" selects only the second. If none matches, entry 0 is selected. No listener
    // is called and ratePosition is not moved.
    fun chooseRate(rate: String) {
        if (!TextUtils.isEmpty(rate) && rates != null && !rates!!.isEmpty()) {
            var isRateMatch = false
            for (position in 0 until rates!!.size) {
                rates!![position].isSelect = rates!![position].rate.contains(rate)

                if (rates!![position].rate.contains(rate)) {
                    isRateMatch = true
                }
            }

            if (!isRateMatch) {
                rates!![0].isSelect = true
            }

            mRateBridgeAdapter.notifyDataSetChanged()
        }
    }
}
