/*
 * Builds a TV player settings panel with five pages (anchor info, rate grid, danmu options, line
 * grid, and video source and decoder) and moves between them with D-pad up and down, tracked in
 * menuIndex and drawn by updateSettingPage. At construction it inflates the layout, sends its
 * clickable views to the single onClick, and restores danmu, line and decode selections from
 * preference-delegated properties. Callers pass room data through setRtmpInfo, setRatesData and
 * setLinesData, register listeners, and get the user's choices back as listener callbacks. Rate
 * and line rows live in leanback ArrayObjectAdapters drawn by the inner presenter, whose clicks
 * change isSelect flags on the shared rates and lines lists and refresh the bridge adapters.
 * Selection state is kept in each view's isSelected flag, which the click branches check so that
 * repeat clicks are ignored.
 */
package com.evmeto.xl.douyutv.widget.videosetting

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import com.evmeto.lib.utils.NumberUtils
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.player.RtmpLine
import com.evmeto.xl.douyutv.bean.player.RtmpLiveRate
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.databinding.ViewPlayerSettingBinding
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.evmeto.xl.douyutv.utils.RtmpPlayerSettingsPreference
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackAction
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackHolder
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingCallback
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingListener
import com.evmeto.xl.douyutv.widget.videosetting.control.VideoSettingListener
import com.orhanobut.logger.Logger

class VideoSettingView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        private const val TAG = "VideoSettingView"
    }

    /**
     * Only the two-argument form delegates here, with defStyleAttr 0, so the view can be inflated
     * from XML but has no Context-only constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigned in initViews, which runs from init, so it is non-null once construction ends;
     * nearly every method dereferences it with !!, so nothing may use it before initViews has
     * inflated the layout.
     */
    private var binding: ViewPlayerSettingBinding? = null

    /**
     * 视频参数信息
     */
    var mRtmpRoom: RtmpRoom? = null

    /**
     * 0: init
     * 1: 码率
     * 2: 弹幕
     * 3: 线路
     * 4: 切流
     */
    private var menuIndex = 0

    /**
     * Mirrors the last value passed to setFollowedState; the follow click sends its negation to
     * the listener but never changes this field itself.
     */
    private var followed = false


    /**
     * 码率index
     */
    private var rateIndex = 0

    /**
     * 是否开启弹幕
     */
    private var isDanmuOpen: Boolean by DanmuSettingPreference("isOpenDanmu", true)
    /**
     * Read in initViews to restore the history on/off pair; setDanmuSettingSelect writes it back
     * whenever the history choice changes.
     */
    private var isDanmuHistoryOpen: Boolean by DanmuSettingPreference("isOpenHistoryDanmu", true)
    /**
     * Read once in initViews and passed to setDanmuSettingPosition, where 0, 1 and 2 pick the
     * center, bottom and top views.
     */
    private var danmuPosition: Int by DanmuSettingPreference("danmuPosition", 0)
    /**
     * Read once in initViews and compared against the SettingCallback size constants; a value
     * matching none of them leaves the medium default selected.
     */
    private var danmuSize: Int by DanmuSettingPreference("danmuSize", 40)
    /**
     * Read once in initViews; only values equal to SettingCallback.stepLarge or defaultZero change
     * the style selection.
     */
    private var danmuAlpha: Int by DanmuSettingPreference("danmuAlpha", 0)
    /**
     * Index into lines, kept through a different preference delegate than the danmu values.
     * selectNextLine, setLinesData and row clicks assign it, and page 3 uses it as the grid child
     * to focus.
     */
    private var linePosition: Int by RtmpPlayerSettingsPreference("lineIndex", 0)
    /**
     * Read only in initSelectionAndFocus: 0 selects the hard-decode view and any other value
     * selects soft; the decode clicks do not write it.
     */
    private var decode_type: Int by DanmuSettingPreference("decodeType", 0)

    /**
     * Each listener slot holds at most one object, replaced by its setter; every call site uses
     * ?., so an unset listener just means the UI state changes with no callback.
     */
    private var anchorSettingListener: SettingListener? = null
    private var lineSettingListener: PlaybackHolder? = null
    private var danmuSettingListener: SettingCallback? = null
    private var rateSettingListener: PlaybackAction? = null
    private var videoSettingListener: VideoSettingListener? = null

    /**
     * Tracks which source view is selected: 0 for tvSettingSourceDefault, 1 for tvSettingAliyun, 2
     * for tvSettingIjkplayer. switchVideoType decides the next source from it, so each path that
     * changes the source selection also updates it.
     */
    var videoType = 0

    var decodeType = 0

    /**
     * Passed unchanged to the anchor listener's onSelect when the avatar is clicked; it stays
     * empty until a caller assigns it.
     */
    var upId: String = ""

    /**
     * 当前房间码率
     */
    var rates: MutableList<RtmpLiveRate>? = null

    /**
     * 当前房间rtmp地址
     */
    var lines: MutableList<RtmpLine>? = null
    /**
     * Holds the RtmpLiveRate rows drawn by the inner presenter. Kotlin sets up properties in
     * declaration order, so this exists before the init block below calls initViews.
     */
    var mRateAdapter = ArrayObjectAdapter(VideoSettingAdapter())
    /**
     * setRatesData sets mRateAdapter as its source; notifyDataSetChanged on it rebinds the rows so
     * changed isSelect flags are redrawn.
     */
    var mRateBridgeAdapter = ItemBridgeAdapter()

    /**
     * Holds the RtmpLine rows; it plays the same role for the line grid that mRateAdapter plays
     * for rates.
     */
    var mlineAdapter = ArrayObjectAdapter(VideoSettingAdapter())
    /**
     * Bridges mlineAdapter into lineGridView; selectNextLine, selectLine and row clicks call
     * notifyDataSetChanged on it after changing isSelect flags.
     */
    var mLineBridgeAdapter = ItemBridgeAdapter()

    /**
     * Pixel values of the sp_15 and sp_12 dimension resources, filled in by the init block.
     */
    var selectSize = 0f
    var defaultSize = 0f

    /**
     * Must stay below every property declaration, because initViews reads the preference delegates
     * and the adapters, which Kotlin sets up in declaration order.
     */
    init {
        selectSize = resources.getDimension(R.dimen.sp_15)
        defaultSize = resources.getDimension(R.dimen.sp_12)
        initViews()
    }

    /**
     * Makes page it (0 to 4) the only visible one: it shows that page's views and hides the
     * others, highlights the matching dot, draws the matching title white, bold and large while
     * the rest are dimmed, and then moves focus into the page. Every page is restyled on each
     * call, so the call is idempotent and can be repeated for the same index.
     */
    private fun updateSettingPage(it: Int) {
        binding!!.itemAnchorAvatar.visibility = if (it == 0) VISIBLE else GONE
        binding!!.itemAnchorFollow.visibility = if (it == 0) VISIBLE else GONE
        binding!!.rateGridView.visibility = if (it == 1) VISIBLE else GONE
        binding!!.danmuSettingLayout.visibility = if (it == 2) VISIBLE else GONE
        binding!!.lineGridView.visibility = if (it == 3) VISIBLE else GONE
        binding!!.videoSourceLayout.visibility = if (it == 4) VISIBLE else GONE

        binding!!.dotAnchor.setBackgroundResource(if (it == 0) R.drawable.ic_dian_hover else R.drawable.ic_dian)
        binding!!.dotRate.setBackgroundResource(if (it == 1) R.drawable.ic_dian_hover else R.drawable.ic_dian)
        binding!!.dotDanmu.setBackgroundResource(if (it == 2) R.drawable.ic_dian_hover else R.drawable.ic_dian)
        binding!!.dotLine.setBackgroundResource(if (it == 3) R.drawable.ic_dian_hover else R.drawable.ic_dian)
        binding!!.dotSource.setBackgroundResource(if (it == 4) R.drawable.ic_dian_hover else R.drawable.ic_dian)

        // These locals re-read the same two resources and hide the fields of the same names inside
        // this method.
        val selectSize = context.resources.getDimension(R.dimen.sp_15)
        val defaultSize = context.resources.getDimension(R.dimen.sp_12)
        binding!!.tvTitleAnchor.setTextColor(if (it == 0) Color.WHITE else Color.parseColor("#ccffffff"))
        binding!!.tvTitleAnchor.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (it == 0) selectSize else defaultSize)
        binding!!.tvTitleAnchor.typeface = if (it == 0) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        binding!!.tvTitleRate.setTextColor(if (it == 1) Color.WHITE else Color.parseColor("#ccffffff"))
        binding!!.tvTitleRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (it == 1) selectSize else defaultSize)
        binding!!.tvTitleRate.typeface = if (it == 1) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        binding!!.tvTitleDanmu.setTextColor(if (it == 2) Color.WHITE else Color.parseColor("#ccffffff"))
        binding!!.tvTitleDanmu.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (it == 2) selectSize else defaultSize)
        binding!!.tvTitleDanmu.typeface = if (it == 2) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        binding!!.tvTitleLine.setTextColor(if (it == 3) Color.WHITE else Color.parseColor("#ccffffff"))
        binding!!.tvTitleLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (it == 3) selectSize else defaultSize)
        binding!!.tvTitleLine.typeface = if (it == 3) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        binding!!.tvTitleSource.setTextColor(if (it == 4) Color.WHITE else Color.parseColor("#ccffffff"))
        binding!!.tvTitleSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (it == 4) selectSize else defaultSize)
        binding!!.tvTitleSource.typeface = if (it == 4) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)

        // Read before the when so page 4 can focus the source that the stored id names.
        val source = AppSettings.loadVideoSourceId()
        when (it) {
            0 -> {
                // 第一次进入
                binding!!.itemAnchorAvatar.requestFocus()
            }
            1 -> {
                // rateIndex is used as a child position of the grid; if no child exists there yet,
                // for example before rates are laid out, the ?. call leaves focus unchanged.
                binding!!.rateGridView.getChildAt(rateIndex)?.requestFocus()
            }
            2 -> {
                binding!!.tvSettingDanmu.requestFocus()
            }
            3 -> {
                // Same lookup as the rate page, using linePosition; a missing child means no focus
                // change.
                binding!!.lineGridView.getChildAt(linePosition)?.requestFocus()
            }
            4 -> {
                // A stored source id outside 0 to 2 matches no branch and leaves focus where it
                // was.
                when (source) {
                    0 -> {
                        binding!!.tvSettingSourceDefault.requestFocus()
                    }
                    1 -> {
                        binding?.tvSettingAliyun?.requestFocus()
                    }
                    2 -> {
                        binding?.tvSettingIjkplayer?.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Order matters: the binding must exist before any listener wiring, hard-coded defaults are
     * set before the stored values overwrite them, and updateSettingPage comes last so that page
     * 0's avatar ends up holding focus.
     */
    private fun initViews() {
        binding = ViewPlayerSettingBinding.inflate(LayoutInflater.from(context), this, true)
        setAnchorClickListeners()
        setSettingClickListeners()

        setLineClickListeners()
        initSelectionAndFocus()

        // These calls replace the defaults from initSelectionAndFocus with stored values.
        // danmuSettingListener is still null at this point, so the onVisibleChanged call inside
        // setDanmuSettingSelect sends nothing.
        setDanmuSettingVisible(isDanmuOpen)
        setDanmuSettingSelect(isDanmuHistoryOpen)
        setDanmuSettingPosition(danmuPosition)
        setDanmuSettingSize(danmuSize)
        setDanmuSettingAlpha(danmuAlpha)

        // After the first launch the default-source view is hidden; selectVideoType and page 4
        // then skip focusing it.
        if (!AppSettings.isFirstLaunch) {
            binding?.tvSettingSourceDefault?.visibility = View.GONE
        }
        // May request focus on a source view, but updateSettingPage on the next lines moves focus
        // to the avatar again.
        selectVideoType(AppSettings.loadVideoSourceId())
        val settingView = this@VideoSettingView
        updateSettingPage(settingView.menuIndex)
    }

    /**
     * Both anchor views share the panel's onClick, which tells them apart by view id.
     */
    private fun setAnchorClickListeners() {
        binding!!.itemAnchorAvatar.setOnClickListener(this)
        binding!!.itemAnchorFollow.setOnClickListener(this)
    }

    /**
     * Every danmu option view goes to onClick, where the id picks the branch and the callback.
     */
    private fun setSettingClickListeners() {
        binding!!.tvSettingDanmu.setOnClickListener(this)
        binding!!.tvSettingDanmuClose.setOnClickListener(this)
        binding!!.tvSettingDanmuHistory.setOnClickListener(this)
        binding!!.tvSettingDanmuHistoryClose.setOnClickListener(this)
        binding!!.tvSettingDanmuCenter.setOnClickListener(this)
        binding!!.tvSettingDanmuBottom.setOnClickListener(this)
        binding!!.tvSettingDanmuTop.setOnClickListener(this)
        binding!!.tvSettingDanmuSizeMax.setOnClickListener(this)
        binding!!.tvSettingDanmuSizeMedium.setOnClickListener(this)
        binding!!.tvSettingDanmuSizeMin.setOnClickListener(this)
        binding!!.tvSettingDanmuStyle.setOnClickListener(this)
        binding!!.tvSettingDanmuStyleNormal.setOnClickListener(this)
    }

    /**
     * Source and decoder views also go to onClick; they are reached through ?. unlike the danmu
     * views.
     */
    private fun setLineClickListeners() {
        binding?.tvSettingSourceDefault?.setOnClickListener(this)
        binding?.tvSettingAliyun?.setOnClickListener(this)
        binding?.tvSettingIjkplayer?.setOnClickListener(this)
        binding?.tvSettingFfmpegHardLayout?.setOnClickListener(this)
        binding?.tvSettingFfmpegSoftLayout?.setOnClickListener(this)
    }

    /**
     * Sets the layout's starting selection: default source, the decoder named by decode_type,
     * danmu on, center position, the tvSettingDanmuStyle view and medium size. initViews then
     * overrides most of these with stored values. It also adds focus listeners that scroll the
     * danmu panel as the D-pad moves across it.
     */
    private fun initSelectionAndFocus() {
        binding?.tvSettingSourceDefault?.isSelected = true
        binding?.tvSettingAliyun?.isSelected = false
        binding?.tvSettingIjkplayer?.isSelected = false
        if (decode_type == 0) {
            binding?.tvSettingFfmpegSoftLayout?.isSelected = false
            binding?.tvSettingFfmpegHardLayout?.isSelected = true
        } else {
            binding?.tvSettingFfmpegSoftLayout?.isSelected = true
            binding?.tvSettingFfmpegHardLayout?.isSelected = false
        }

        binding!!.tvSettingDanmu.isSelected = true
        binding!!.tvSettingDanmuClose.isSelected = false

        binding!!.tvSettingDanmuCenter.isSelected = true
        binding!!.tvSettingDanmuBottom.isSelected = false
        binding!!.tvSettingDanmuTop.isSelected = false

        binding!!.tvSettingDanmuStyleNormal.isSelected = false
        binding!!.tvSettingDanmuStyle.isSelected = true

        binding!!.tvSettingDanmuSizeMax.isSelected = false
        binding!!.tvSettingDanmuSizeMedium.isSelected = true
        binding!!.tvSettingDanmuSizeMin.isSelected = false

        // Focusing the max-size view scrolls the danmu panel 300 px sideways; focusing the
        // top-position or danmu-on view scrolls it back to 0. Both do nothing while liveInfoLayout
        // is hidden.
        binding!!.tvSettingDanmuSizeMax.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            Logger.t(TAG).d("view.getId = ${view.id}, hasFocus = $hasFocus")
            if (hasFocus) {
                scrollSettingPanel(true)
            }
        }
        binding!!.tvSettingDanmuTop.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            Logger.t(TAG).d("view.getId = ${view.id}, hasFocus = $hasFocus")
            if (hasFocus) {
                scrollSettingPanel(false)
            }
        }

        binding!!.tvSettingDanmu.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                scrollSettingPanel(false)
            }
        }
    }

    /**
     * Updates the history flag and its pair of views together, then reports the new value through
     * onVisibleChanged.
     */
    private fun setDanmuSettingSelect(danmuEnabled: Boolean) {
        this.isDanmuHistoryOpen = danmuEnabled
        binding!!.tvSettingDanmuHistory.isSelected = danmuEnabled
        binding!!.tvSettingDanmuHistoryClose.isSelected = !danmuEnabled
        danmuSettingListener?.onVisibleChanged(danmuEnabled)
    }

    /**
     * Scrolls danmuSettingLayout horizontally: top=true moves to x=300 and false returns to x=0.
     * Nothing happens while liveInfoLayout is GONE, so the scroll only applies when
     * updateLiveInfoVisibility has shown that layout.
     */
    private fun scrollSettingPanel(top: Boolean) {
        if (binding?.liveInfoLayout?.visibility == GONE) {
            return
        }
        // These widths only feed the log line; the scroll amounts are fixed.
        val screenWidth = resources.displayMetrics.widthPixels
        val settingViewWidth = binding!!.settingLayout.measuredWidth
        Logger.t(TAG).d("screenWidth = $screenWidth, settingViewWidth = $settingViewWidth, x = ${settingViewWidth - screenWidth}")
        if (top) {
            binding?.danmuSettingLayout?.scrollTo(300, 0)
        } else {
            binding?.danmuSettingLayout?.scrollTo(0, 0)
        }
    }

    /**
     * Without a room it returns and keeps the current visibility. Otherwise liveInfoLayout is
     * shown only when rst1 is exactly "3", rst2 is exactly "3005" and the danmu-on view is
     * selected. It is hidden in every other case, which also stops scrollSettingPanel.
     */
    private fun updateLiveInfoVisibility() {
        mRtmpRoom ?: return
        val star = "3" == mRtmpRoom!!.rst1
        val showNum = "3005" == mRtmpRoom!!.rst2
        if (star && showNum && binding!!.tvSettingDanmu.isSelected) {
            binding!!.liveInfoLayout.visibility = VISIBLE
        } else {
            binding!!.liveInfoLayout.visibility = GONE
        }
    }

    /**
     * Re-applies the stored danmu on/off value to the views and rows without calling any listener.
     */
    fun refreshDanmuSetting() {
        setDanmuSettingVisible(isDanmuOpen)
    }


    /**
     * Only ACTION_DOWN changes the page. DOWN moves menuIndex forward and UP moves it back,
     * clamped to 0 to 4: at index 4 a DOWN press leaves the page as it is.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (menuIndex != 4) {
                    menuIndex++
                    updateSettingPage(menuIndex)
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (menuIndex != 0) {
                    menuIndex--
                    updateSettingPage(menuIndex)
                }
            }
        }
        // The event is always passed on to FrameLayout, so normal focus movement still happens
        // after the page switch and its focus request.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Moves to the next line and wraps to the start, e.g. with 3 lines and linePosition 2 the new
     * position is 0. It does nothing for a null or empty list.
     */
    fun selectNextLine() {
        if (lines == null || lines!!.size == 0) {
            return
        }
        val currentIndex = linePosition
        if (currentIndex < lines!!.size - 1) {
            linePosition++
        } else {
            linePosition = 0
        }
        // Leaves exactly one entry flagged, the one at the new linePosition, before the grid is
        // rebound.
        val lineIterator = lines!!.indices.iterator()
        while (lineIterator.hasNext()) {
            val index = lineIterator.next()
            if (index == linePosition) {
                lines!![index].isSelect = true
            } else {
                lines!![index].isSelect = false
            }
        }
        mLineBridgeAdapter.notifyDataSetChanged()
        // The listener receives the new line's cdn as a string.
        lineSettingListener?.onAction("" + lines!![linePosition].cdn)
    }


    /**
     * Cycles the source 0 to 1 to 2 and back to 0 based on videoType; any value other than 0 or 1
     * moves to 0. The listener is told first, then the three source views and videoType are
     * updated.
     */
    fun switchVideoType() {
        if (videoType == 0) {
            videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceAliyun())
            binding?.tvSettingSourceDefault?.isSelected = false
            binding?.tvSettingAliyun?.isSelected = true
            binding?.tvSettingIjkplayer?.isSelected = false
            videoType = 1
        } else if (videoType == 1) {
            videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceIjkplayer())
            binding?.tvSettingSourceDefault?.isSelected = false
            binding?.tvSettingAliyun?.isSelected = false
            binding?.tvSettingIjkplayer?.isSelected = true
            videoType = 2
        } else {
            videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceDefault())
            binding?.tvSettingSourceDefault?.isSelected = true
            binding?.tvSettingAliyun?.isSelected = false
            binding?.tvSettingIjkplayer?.isSelected = false
            videoType = 0
        }
    }

    /**
     * Marks the line whose index equals cdn parsed as a number. Empty cdn, a null or empty list
     * and an index at or past the list size are ignored. It changes neither linePosition nor the
     * listener.
     */
    fun selectLine(cdn: String) {
        if (TextUtils.isEmpty(cdn)) {
            return
        }
        if (lines == null || lines!!.size == 0) {
            return
        }
        val current = NumberUtils.parseInt(cdn)
        if (current >= lines!!.size) {
            return
        }
        val iterator = lines!!.indices.iterator()
        while (iterator.hasNext()) {
            val index = iterator.next()
            // Each entry's flag is reassigned, so a negative parsed value leaves no line marked.
            lines!![index].isSelect = index == current
        }
        mLineBridgeAdapter.notifyDataSetChanged()
    }

    /**
     * Applies a source id coming from outside: it selects the matching view, sets videoType and
     * focuses the view only when it is visible. No listener is called, and ids other than 0 to 2
     * change nothing.
     */
    fun selectVideoType(sourceId: Int) {
        when (sourceId) {
            0 -> {
                binding?.tvSettingSourceDefault?.isSelected = true
                binding?.tvSettingAliyun?.isSelected = false
                binding?.tvSettingIjkplayer?.isSelected = false
                videoType = 0
                if (binding?.tvSettingSourceDefault?.visibility == VISIBLE) {
                    binding?.tvSettingSourceDefault?.requestFocus()
                }
            }
            1 -> {
                binding?.tvSettingSourceDefault?.isSelected = false
                binding?.tvSettingAliyun?.isSelected = true
                binding?.tvSettingIjkplayer?.isSelected = false
                videoType = 1
                if (binding?.tvSettingAliyun?.visibility == VISIBLE) {
                    binding?.tvSettingAliyun?.requestFocus()
                }
            }
            2 -> {
                binding?.tvSettingSourceDefault?.isSelected = false
                binding?.tvSettingAliyun?.isSelected = false
                binding?.tvSettingIjkplayer?.isSelected = true
                videoType = 2
                if (binding?.tvSettingIjkplayer?.visibility == VISIBLE) {
                    binding?.tvSettingIjkplayer?.requestFocus()
                }
            }
        }
    }

    /**
     * Marks each rate whose rate string contains the given text. Several entries can match, e.g.
     * "720" also matches "7200". If none match, entry 0 is marked. Empty input or a null or empty
     * list is ignored, and rateIndex is not changed.
     */
    fun selectRate(rate: String) {
        if (TextUtils.isEmpty(rate)) {
            return
        }
        if (rates == null || rates!!.size == 0) {
            return
        }
        var existCurrent = false
        val iterator = rates!!.indices.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            rates!![i].isSelect = rates!![i].rate?.contains(rate) == true
            if (rates!![i].rate?.contains(rate) == true) {
                existCurrent = true
            }
        }
        if (!existCurrent) {
            rates!![0].isSelect = true
        }
        mRateBridgeAdapter.notifyDataSetChanged()
    }


    /**
     * Each branch first returns if its view is already selected, so a repeat click sends no
     * duplicate callback. The branches then call the listener and update the views of their group.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_anchor_avatar -> {
                anchorSettingListener?.onSelect(upId)
            }
            R.id.item_anchor_follow -> {
                // Sends the opposite of the last state given to setFollowedState; followed changes
                // only when that setter runs.
                anchorSettingListener?.onToggle(!followed)
            }
            R.id.tv_setting_danmu -> {
                if (binding!!.tvSettingDanmu.isSelected) return
                // setDanmuSettingVisible already sets the on/off pair and shows the option rows;
                // updateLiveInfoVisibility runs last because it reads tvSettingDanmu.isSelected.
                setDanmuSettingVisible(true)
                danmuSettingListener?.onEnabledChanged(true)
                binding!!.tvSettingDanmu.isSelected = true
                binding!!.tvSettingDanmuClose.isSelected = false
                updateLiveInfoVisibility()
            }
            R.id.tv_setting_danmu_history -> {
                if (binding!!.tvSettingDanmuHistory.isSelected) return
                // setDanmuSettingSelect writes the flag, sets both views and calls
                // onVisibleChanged; the two assignments below set the same states again.
                setDanmuSettingSelect(true)
                binding!!.tvSettingDanmuHistory.isSelected = true
                binding!!.tvSettingDanmuHistoryClose.isSelected = false
            }
            R.id.tv_setting_danmu_history_close -> {
                if (binding!!.tvSettingDanmuHistoryClose.isSelected) return
                setDanmuSettingSelect(false)
                binding!!.tvSettingDanmuHistory.isSelected = false
                binding!!.tvSettingDanmuHistoryClose.isSelected = true
            }
            R.id.tv_setting_danmu_close -> {
                if (binding!!.tvSettingDanmuClose.isSelected) return
                // Hides the position, size and style rows, then re-checks liveInfoLayout, which is
                // hidden whenever danmu is off.
                setDanmuSettingVisible(false)
                danmuSettingListener?.onEnabledChanged(false)
                binding!!.tvSettingDanmu.isSelected = false
                binding!!.tvSettingDanmuClose.isSelected = true
                updateLiveInfoVisibility()
            }
            R.id.tv_setting_danmu_size_min -> {
                if (binding!!.tvSettingDanmuSizeMin.isSelected) return
                // The size branches send the SettingCallback constants that setDanmuSettingSize
                // checks; none of them write danmuSize here.
                danmuSettingListener?.onSizeChanged(SettingCallback.stepSmall)
                binding!!.tvSettingDanmuSizeMax.isSelected = false
                binding!!.tvSettingDanmuSizeMedium.isSelected = false
                binding!!.tvSettingDanmuSizeMin.isSelected = true
            }
            R.id.tv_setting_danmu_size_medium -> {
                if (binding!!.tvSettingDanmuSizeMedium.isSelected) return
                danmuSettingListener?.onSizeChanged(SettingCallback.defaultSize)
                binding!!.tvSettingDanmuSizeMax.isSelected = false
                binding!!.tvSettingDanmuSizeMedium.isSelected = true
                binding!!.tvSettingDanmuSizeMin.isSelected = false
            }
            R.id.tv_setting_danmu_size_max -> {
                if (binding!!.tvSettingDanmuSizeMax.isSelected) return
                danmuSettingListener?.onSizeChanged(SettingCallback.stepMax)
                binding!!.tvSettingDanmuSizeMax.isSelected = true
                binding!!.tvSettingDanmuSizeMedium.isSelected = false
                binding!!.tvSettingDanmuSizeMin.isSelected = false
            }
            R.id.tv_setting_danmu_style -> {
                if (binding!!.tvSettingDanmuStyle.isSelected) return
                // The style branches send stepLarge or defaultZero through onModeChanged;
                // setDanmuSettingAlpha maps these same constants back to the views.
                danmuSettingListener?.onModeChanged(SettingCallback.stepLarge)
                binding!!.tvSettingDanmuStyleNormal.isSelected = false
                binding!!.tvSettingDanmuStyle.isSelected = true
            }
            R.id.tv_setting_danmu_style_normal -> {
                if (binding!!.tvSettingDanmuStyleNormal.isSelected) return
                danmuSettingListener?.onModeChanged(SettingCallback.defaultZero)
                binding!!.tvSettingDanmuStyleNormal.isSelected = true
                binding!!.tvSettingDanmuStyle.isSelected = false
            }
            R.id.tv_setting_danmu_center -> {
                if (binding!!.tvSettingDanmuCenter.isSelected) return
                // Center sends modeAuto and scrolls to 300; bottom sends modeManual and scrolls to
                // 0; top sends modeOff without scrolling. danmuPosition is not written by any of
                // them.
                danmuSettingListener?.onProgressChanged(SettingCallback.modeAuto)
                scrollSettingPanel(true)
                binding!!.tvSettingDanmuCenter.isSelected = true
                binding!!.tvSettingDanmuBottom.isSelected = false
                binding!!.tvSettingDanmuTop.isSelected = false
            }
            R.id.tv_setting_danmu_bottom -> {
                if (binding!!.tvSettingDanmuBottom.isSelected) return
                scrollSettingPanel(false)
                danmuSettingListener?.onProgressChanged(SettingCallback.modeManual)
                binding!!.tvSettingDanmuCenter.isSelected = false
                binding!!.tvSettingDanmuBottom.isSelected = true
                binding!!.tvSettingDanmuTop.isSelected = false
            }
            R.id.tv_setting_danmu_top -> {
                if (binding!!.tvSettingDanmuTop.isSelected) return
                danmuSettingListener?.onProgressChanged(SettingCallback.modeOff)
                binding!!.tvSettingDanmuCenter.isSelected = false
                binding!!.tvSettingDanmuBottom.isSelected = false
                binding!!.tvSettingDanmuTop.isSelected = true
            }
            R.id.tv_setting_source_default -> {
                if (binding!!.tvSettingSourceDefault.isSelected) return
                // videoType is set before the listener call, so switchVideoType already sees the
                // new source if the listener calls it.
                videoType = 0
                videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceDefault())
                binding?.tvSettingSourceDefault?.isSelected = true
                binding?.tvSettingAliyun?.isSelected = false
                binding?.tvSettingIjkplayer?.isSelected = false
                binding?.tvSettingSourceDefault?.requestFocus()
            }
            R.id.tv_setting_aliyun -> {
                if (binding!!.tvSettingAliyun.isSelected) return
                videoType = 1
                videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceAliyun())
                binding?.tvSettingSourceDefault?.isSelected = false
                binding?.tvSettingAliyun?.isSelected = true
                binding?.tvSettingIjkplayer?.isSelected = false
                binding?.tvSettingAliyun?.requestFocus()
            }
            R.id.tv_setting_ijkplayer -> {
                if (binding!!.tvSettingIjkplayer.isSelected) return
                videoType = 2
                videoSettingListener?.onVideoTypeChanged(VideoSettingListener.VideoTypeOption.sourceIjkplayer())
                binding?.tvSettingSourceDefault?.isSelected = false
                binding?.tvSettingAliyun?.isSelected = false
                binding?.tvSettingIjkplayer?.isSelected = true
                binding?.tvSettingIjkplayer?.requestFocus()
            }
            R.id.tv_setting_ffmpeg_hard_layout -> {
                if (binding!!.tvSettingFfmpegHardLayout.isSelected) return
                // The decoder branches only notify the listener and swap the pair; decode_type is
                // not updated here.
                videoSettingListener?.onDecodeTypeChanged(VideoSettingListener.VideoTypeOption.decodeHard())
                binding!!.tvSettingFfmpegSoftLayout.isSelected = false
                binding!!.tvSettingFfmpegHardLayout.isSelected = true
            }
            R.id.tv_setting_ffmpeg_soft_layout -> {
                if (binding!!.tvSettingFfmpegSoftLayout.isSelected) return
                videoSettingListener?.onDecodeTypeChanged(VideoSettingListener.VideoTypeOption.decodeSoft())
                binding!!.tvSettingFfmpegHardLayout.isSelected = false
                binding!!.tvSettingFfmpegSoftLayout.isSelected = true
            }

        }
    }

    /**
     * Only delegates to FrameLayout.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置主播头像
     * @param url String
     */
    fun setAnchorAvatar(url: String) {
        binding!!.itemAnchorAvatar.setAvatar(url)
    }

    /**
     * 设置主播关注人数
     * @param num String
     */
    fun setAnchorFollowNum(num: String) {
        // The follower count is shown on the avatar item, not on itemAnchorFollow.
        binding!!.itemAnchorAvatar.setFollowNum(num)
    }

    /**
     * 设置主播昵称
     * @param name String
     */
    fun setAnchorNickName(name: String) {
        binding!!.itemAnchorAvatar.setNickName(name)
    }

    /**
     * Selects the style view matching alpha: SettingCallback.stepLarge selects tvSettingDanmuStyle
     * and defaultZero selects the normal view. Any other value returns without changing the views.
     */
    fun setDanmuSettingAlpha(alpha: Int) {
        val danmuAlpha = SettingCallback.stepLarge
        if (alpha == danmuAlpha) {
            binding?.tvSettingDanmuStyleNormal?.isSelected = false
            binding?.tvSettingDanmuStyle?.isSelected = true
            return
        }
        val normalAlpha = SettingCallback.defaultZero
        if (alpha == normalAlpha) {
            binding?.tvSettingDanmuStyleNormal?.isSelected = true
            binding?.tvSettingDanmuStyle?.isSelected = false
            return
        }
    }

    /**
     * Positions 0, 1 and 2 select center, bottom and top; other values leave the current
     * selection.
     */
    fun setDanmuSettingPosition(position: Int) {
        when (position) {
            0 -> {
                binding?.tvSettingDanmuCenter?.isSelected = true
                binding?.tvSettingDanmuBottom?.isSelected = false
                binding?.tvSettingDanmuTop?.isSelected = false
            }
            1 -> {
                binding?.tvSettingDanmuCenter?.isSelected = false
                binding?.tvSettingDanmuBottom?.isSelected = true
                binding?.tvSettingDanmuTop?.isSelected = false
            }
            2 -> {
                binding?.tvSettingDanmuCenter?.isSelected = false
                binding?.tvSettingDanmuBottom?.isSelected = false
                binding?.tvSettingDanmuTop?.isSelected = true
            }
        }
    }

    /**
     * Checks stepMax, then defaultSize, then stepSmall and stops at the first match; a size
     * matching none leaves the views unchanged.
     */
    fun setDanmuSettingSize(size: Int) {
        val maxSize = SettingCallback.stepMax
        if (size == maxSize) {
            binding?.tvSettingDanmuSizeMax?.isSelected = true
            binding?.tvSettingDanmuSizeMedium?.isSelected = false
            binding?.tvSettingDanmuSizeMin?.isSelected = false
            return
        }
        val mediumSize = SettingCallback.defaultSize
        if (size == mediumSize) {
            binding?.tvSettingDanmuSizeMax?.isSelected = false
            binding?.tvSettingDanmuSizeMedium?.isSelected = true
            binding?.tvSettingDanmuSizeMin?.isSelected = false
            return
        }
        val minSize = SettingCallback.stepSmall
        if (size == minSize) {
            binding?.tvSettingDanmuSizeMax?.isSelected = false
            binding?.tvSettingDanmuSizeMedium?.isSelected = false
            binding?.tvSettingDanmuSizeMin?.isSelected = true
            return
        }
    }

    /**
     * Sets the on/off pair and shows or hides the position, size and style labels and options
     * together, so turning danmu off removes them from D-pad navigation.
     */
    fun setDanmuSettingVisible(state: Boolean) {
        binding!!.tvSettingDanmu.isSelected = state
        binding!!.tvSettingDanmuClose.isSelected = !state
        binding!!.tvDanmuPositionLabel.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuCenter.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuBottom.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuTop.visibility = if (state) VISIBLE else GONE
        binding!!.tvDanmuSizeLabel.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuSizeMax.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuSizeMedium.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuSizeMin.visibility = if (state) VISIBLE else GONE
        binding!!.tvDanmuAlphaLabel.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuStyle.visibility = if (state) VISIBLE else GONE
        binding!!.tvSettingDanmuStyleNormal.visibility = if (state) VISIBLE else GONE
    }

    /**
     * 设置关注状态
     * @param hasFollowed Boolean 是否关注
     */
    fun setFollowedState(hasFollowed: Boolean) {
        // Keeps followed in step with the view so the next follow click sends the opposite state.
        followed = hasFollowed
        binding!!.itemAnchorFollow.setFollow(hasFollowed)
    }

    /**
     * 设置当前房间的rtmp播放线路信息
     * @param lines MutableList<RtmpLine>?
     */
    fun setLinesData(lines: MutableList<RtmpLine>?) {
        // A null or empty list is ignored and the previous lines stay in place.
        if (lines == null || lines.size == 0) {
            return
        }
        this.lines = lines
        // A stored index outside the new list is reset to 0 and written back through the delegate,
        // e.g. a position of 5 with 3 lines becomes 0.
        if (linePosition < 0 || linePosition >= lines.size) {
            linePosition = 0
        }
        // Only sets the flag on the current line; flags already set on other entries of the list
        // stay as they are.
        lines[linePosition]?.isSelect = true
        mlineAdapter.clear()
        mlineAdapter.addAll(0, lines)
        // The bridge adapter is attached to the grid first and given its data last, after the
        // focus and selection calls.
        binding!!.lineGridView.adapter = mLineBridgeAdapter
        binding!!.lineGridView.requestFocus(linePosition)
        binding!!.lineGridView.setSelectedPosition(linePosition)
        mLineBridgeAdapter.setAdapter(mlineAdapter)
    }

    /**
     * 设置当前房间的rtmp播放链接清晰度信息
     * @param liveRates MutableList<RtmpLiveRate>?
     * @param preDefinition String?
     */
    fun setRatesData(liveRates: MutableList<RtmpLiveRate>?, preDefinition: String?) {
        // Uses preDefinition as a substring to pick the starting rate. A null or empty list is
        // ignored; otherwise rateIndex restarts at 0 for the new list.
        if (liveRates == null || liveRates.size == 0) {
            return
        }
        this.rates = liveRates
        rateIndex = 0
        val iterator = liveRates.indices.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            // Every entry containing preDefinition is flagged, and rateIndex keeps the last match.
            if (preDefinition != null && liveRates[i]?.rate?.contains(preDefinition) == true) {
                rateIndex = i
                liveRates[i]?.isSelect = true
            }
        }
        // Entry 0 is flagged when nothing matched, e.g. preDefinition null, or when the match was
        // entry 0 itself.
        if (rateIndex == 0) {
            liveRates[rateIndex]?.isSelect = true
        }
        mRateAdapter.clear()
        mRateAdapter.addAll(0, liveRates)
        binding!!.rateGridView.adapter = mRateBridgeAdapter
        binding!!.rateGridView.requestFocus(rateIndex)
        binding!!.rateGridView.setSelectedPosition(rateIndex)
        mRateBridgeAdapter.setAdapter(mRateAdapter)
    }

    /**
     * 设置房间参数信息
     * @param rtmpRoom RtmpRoom
     */
    fun setRtmpInfo(rtmpRoom: RtmpRoom) {
        // Stores the room and recomputes liveInfoLayout straight away, since its visibility
        // depends on rst1 and rst2.
        this.mRtmpRoom = rtmpRoom
        updateLiveInfoVisibility()
    }


    /**
     * 设置监听器
     * 设置主播信息操作监听
     * @param anchorSettingListener SettingListener
     */
    fun setOnAnchorSettingListener(anchorSettingListener: SettingListener) {
        // A later call replaces the earlier listener; only one is kept.
        this.anchorSettingListener = anchorSettingListener
    }

    /**
     * 设置弹幕信息操作监听
     * @param danmuSettingListener SettingCallback
     */
    fun setOnDanmuSettingListener(danmuSettingListener: SettingCallback) {
        this.danmuSettingListener = danmuSettingListener
    }

    /**
     * 设置线路切换操作监听
     * @param lineSettingListener PlaybackHolder
     */
    fun setOnLineSettingListener(lineSettingListener: PlaybackHolder) {
        this.lineSettingListener = lineSettingListener
    }

    /**
     * 设置码率切换操作监听
     * @param rateSettingListener PlaybackAction
     */
    fun setOnRateSettingListener(rateSettingListener: PlaybackAction) {
        // This listener is only called from rate-row clicks in the presenter.
        this.rateSettingListener = rateSettingListener
    }

    fun setOnVideoSettingListener(videoSettingListener: VideoSettingListener) {
        this.videoSettingListener = videoSettingListener
    }


    /**
     * Inner class so row clicks can reach the outer rates, lines, rateIndex, linePosition and
     * listeners. Each row is a CustomSettingView showing the item's name and isSelect state. Items
     * other than RtmpLiveRate or RtmpLine get no text.
     */
    inner class VideoSettingAdapter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
            val context = parent.context
            val stateView = CustomSettingView(context)
            return Presenter.ViewHolder(stateView)
        }

        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
            // The cast holds because onCreateViewHolder only ever creates CustomSettingView rows.
            val holder = viewHolder.view as CustomSettingView
            if (item is RtmpLiveRate) {
                holder.setFunName("" + item.name)
                holder.setSelected(item.isSelect)
            } else if (item is RtmpLine) {
                holder.setFunName("" + item.lineName)
                holder.setSelected(item.isSelect)
            }
            // Alias for the outer view, used to reach its bridge adapters from the click lambda.
            val settingView = this@VideoSettingView
            // Clicking an already selected item, or clicking with no list, does nothing. Otherwise
            // the clicked entry alone is marked, the chosen rate is saved as the preferred
            // definition and rateIndex is updated, then the grid is refreshed and the listener gets
            // the rate or cdn.
            viewHolder.view?.setOnClickListener {
                if (item is RtmpLiveRate) {
                    if (item.isSelect || rates == null || rates!!.size == 0) {
                        return@setOnClickListener
                    }
                    val iterator = rates!!.indices.iterator()
                    while (iterator.hasNext()) {
                        val index = iterator.next()
                        if (rates!![index] === item) {
                            AppSettings.savePreDefinition(item.rate)
                            Logger.d("rateValue = ${item.rate}")
                            rates!![index].isSelect = true
                            rateIndex = index
                        } else {
                            rates!![index].isSelect = false
                        }
                    }
                    settingView.mRateBridgeAdapter.notifyDataSetChanged()
                    rateSettingListener?.onCommand("" + item.rate)
                } else if (item is RtmpLine) {
                    if (item.isSelect || lines == null || lines!!.size == 0) {
                        return@setOnClickListener
                    }
                    val iterator = lines!!.indices.iterator()
                    while (iterator.hasNext()) {
                        val index = iterator.next()
                        if (lines!![index] === item) {
                            lines!![index].isSelect = true
                            linePosition = index
                        } else {
                            lines!![index].isSelect = false
                        }
                    }
                    settingView.mLineBridgeAdapter.notifyDataSetChanged()
                    lineSettingListener?.onAction("" + item.cdn)
                }
            }
        }

        /**
         * Nothing is released on unbind; the click listener stays on the view until the next bind
         * replaces it.
         */
        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        }

    }


}
