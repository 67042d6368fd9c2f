/*
 * Builds the on-screen settings overlay for video playback: it shows a video's title, category,
 * play count, uploader and level image, keeps play/follow/favorite/quality/danmu buttons in sync
 * with flags the host sets, and forwards button, list and author clicks to a
 * PlayerSettingsListener. bindVideoInfo is the main entry point: it fills the delegated text
 * properties, builds the resolution list from the thumb's URLs, selects a resolution and attaches
 * every click and seek listener. Because that selection can already call onResolutionChanged, and
 * bindVideoInfo re-attaches the stored seek listener, setCallback and setSeekListener should be
 * called before bindVideoInfo. The chosen quality is written to resolutionCode, and the
 * companion's currentResolution is shared by every instance.
 */
package com.evmeto.xl.douyutv.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader2
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.PlayerHistoryAdapter
import com.evmeto.xl.douyutv.adapter.PlayerRecommendAdapter
import com.evmeto.xl.douyutv.bean.VideoLookbackBean
import com.evmeto.xl.douyutv.bean.VodRecomBean
import com.evmeto.xl.douyutv.bean.player.VideoInfoResp
import com.evmeto.xl.douyutv.bean.player.VideoThumb
import com.evmeto.xl.douyutv.componet.video.VodPlayerActivity
import com.evmeto.xl.douyutv.extension.cleanText
import com.evmeto.xl.douyutv.extension.logWarning
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.extension.toOnlineNum
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.widget.CircleImageView
import com.evmeto.xl.douyutv.widget.PlayerSeekBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Needed because several setText calls below build visible text by string concatenation.
 */
@SuppressLint("SetTextI18n")
class PlayerSettingsView(viewGroup: ViewGroup) : PlayerSettingsAnimView(viewGroup) {


    /**
     * The three quality codes are ordered, so higher means better; buildResolutionList compares
     * them with >= to fall back to a lower quality.
     */
    companion object {
        private const val NORMAL_QUALITY = 0
        private const val HIGH_QUALITY = 1
        private const val SUPER_QUALITY = 2
        /**
         * updateQualityButton reads this map with !!, so any status other than 0, 1 or 2 throws a
         * NullPointerException.
         */
        private val QUALITY_ICONS = mapOf(
            NORMAL_QUALITY to ("画质" to R.drawable.seekbar_btn_liuchang),
            HIGH_QUALITY to ("画质" to R.drawable.seekbar_btn_gaoqing),
            SUPER_QUALITY to ("画质" to R.drawable.seekbar_btn_caoqing)
        )

        // -1 means no resolution was chosen yet; the stored resolutionCode is used then
        var currentResolution: Int = -1
    }

    //>>>>>>>button<<<<<<<<
    private val playGroup = root?.findViewById<ViewGroup>(R.id.btn_play)
    /**
     * Every button group reuses the same child ids, btn_img and btn_name, so the icon and label
     * below are looked up inside each group rather than on root.
     */
    private val followGroup = root?.findViewById<ViewGroup>(R.id.btn_attention)
    private val favoriteGroup = root?.findViewById<ViewGroup>(R.id.btn_collection)
    private val qualityGroup = root?.findViewById<ViewGroup>(R.id.btn_video)
    private val danmuGroup = root?.findViewById<ViewGroup>(R.id.btn_danmu)

    private val playIcon = playGroup?.findViewById<ImageView>(R.id.btn_img)
    private val followIcon = followGroup?.findViewById<ImageView>(R.id.btn_img)
    private val favoriteIcon = favoriteGroup?.findViewById<ImageView>(R.id.btn_img)
    private val qualityIcon = qualityGroup?.findViewById<ImageView>(R.id.btn_img)
    private val danmuIcon = danmuGroup?.findViewById<ImageView>(R.id.btn_img)

    private val playText = playGroup?.findViewById<TextView>(R.id.btn_name)
    private val followText = followGroup?.findViewById<TextView>(R.id.btn_name)
    private val favoriteText = favoriteGroup?.findViewById<TextView>(R.id.btn_name)
    private val qualityText = qualityGroup?.findViewById<TextView>(R.id.btn_name)
    private val danmuText = danmuGroup?.findViewById<TextView>(R.id.btn_name)

    private val authorGroup = root?.findViewById<ViewGroup>(R.id.btn_author)

    //>>>>>>>videoInfo<<<<<<<<<
    private val titleText = root?.findViewById<TextView>(R.id.player_settings_title)
    private val categoryText = root?.findViewById<TextView>(R.id.player_settings_category)
    private val playCountText = root?.findViewById<TextView>(R.id.player_settings_count)
    private val curTimeText = root?.findViewById<TextView>(R.id.player_settings_cur_time)
    private val totalTimeText = root?.findViewById<TextView>(R.id.player_settings_time_tol)

    private val avatarImage = root?.findViewById<CircleImageView>(R.id.player_settings_avatar_image)
    private val avatarNameText = root?.findViewById<TextView>(R.id.player_settings_avatar_name)
    private val avatarNumText = root?.findViewById<TextView>(R.id.player_settings_avatar_num)
    private val infoView = root?.findViewById<View>(R.id.player_settings_avatar_info)
    private val backgroundImage = root?.findViewById<ImageView>(R.id.header_background)

    /**
     * The node last passed to selectNode; it is compared with each new selection so an unchanged
     * choice causes no callback.
     */
    private var currentNode: ListNode<HdConfig>? = null
    private var callback: PlayerSettingsListener? = null
    /**
     * Replaced with a new list on each bindVideoInfo; onQualityClick takes its next choice from
     * this list through removeTail.
     */
    private var resolutionList: NodeList<HdConfig> = NodeList()


    /**
     * Kept so bindVideoInfo can attach it again after setSeekListener was called earlier.
     */
    private var seekListener: PlayerSeekBar.OnKeyListener? = null

    /**
     * These flags only mirror what the host sets; the click handlers report them to the callback
     * but never change them.
     */
    private var followed = false
    private var playing = true
    private var favorite = false

    /**
     * Delegated to DanmuSettingPreference under the key resolutionCode, defaulting to
     * SUPER_QUALITY; it is declared above init so its delegate exists before construction reads
     * settings.
     */
    private var resolutionCode: Int by DanmuSettingPreference<Int>("resolutionCode", SUPER_QUALITY)

    /**
     * Only a node different from currentNode stores its status, redraws the quality button and
     * calls onResolutionChanged; currentNode is set in every case, so a null node clears the
     * selection.
     */
    private fun selectNode(n: ListNode<HdConfig>?) {
        n?.let {
            if (it != currentNode) {
                resolutionCode = it.value.status
                updateQualityButton(it.value.status)
                callback?.onResolutionChanged(n.value.url, n.value.videoId)
            }
        }
        currentNode = n
    }

    /**
     * Its change handler calls updateDanmuButton with the new value, and init reads it, so it must
     * stay declared above the init block.
     */
    private var isOpenDanmu: Boolean by DanmuSettingPreference<Boolean>("isOpenDanmu", true) { _, newValue -> updateDanmuButton(newValue) }

    /**
     * Sets the seek bar range and draws every button in its default state; the quality icon starts
     * as NORMAL_QUALITY until buildResolutionList selects a node.
     */
    init {
        seekBar?.max = VodPlayerActivity.getMaxProgress()
        updatePlayButton(playing)
        updateFollowButton(followed)
        updateFavoriteButton(favorite)
        updateQualityButton(NORMAL_QUALITY)
        updateDanmuButton(isOpenDanmu)
    }

    private fun updateDanmuButton(open: Boolean) {
        danmuIcon?.setImageResource(R.drawable.seekbar_btn_dmk_current)
        danmuText?.text = "弹幕"
    }

    /**
     * Callers must pass one of the three quality codes; both lookups use !! on QUALITY_ICONS.
     */
    private fun updateQualityButton(status: Int) {
        qualityIcon?.setImageResource(QUALITY_ICONS[status]!!.second)
        qualityText?.text = QUALITY_ICONS[status]!!.first
    }

    private fun updatePlayButton(playing: Boolean) {
        playIcon?.setImageResource(if (playing) R.drawable.seekbar_btn_pause else R.drawable.seekbar_btn_play)
        playText?.text = if (playing) "暂停" else "播放"
    }

    private fun updateFavoriteButton(favorite: Boolean) {
        favoriteIcon?.setImageResource(if (favorite) R.drawable.seekbar_btn_collect_current else R.drawable.seekbar_btn_collect)
        favoriteText?.text = if (favorite) "已收藏" else "收藏"
    }

    private fun updateFollowButton(follow: Boolean) {
        followIcon?.setImageResource(if (follow) R.drawable.seekbar_btn_following else R.drawable.seekbar_btn_attention)
        followText?.text = if (follow) "已关注" else "关注"
    }

    /**
     * The shared info row is shown only when both the play count and the category are visible, so
     * an empty category hides the whole row even when a play count exists.
     */
    private fun updateInfoVisibility() {
        val isVisible = playCountText?.visibility == View.VISIBLE && categoryText?.visibility == View.VISIBLE
        infoView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Nodes are added from highest to lowest quality, and only for URLs that are not empty, so a
     * missing quality is simply skipped.
     */
    private fun buildResolutionList(info: VideoInfoResp, thumb: VideoThumb?) {
        resolutionList = NodeList<HdConfig>()
        if (!TextUtils.isEmpty(thumb?.superVideo)) {
            resolutionList.add(HdConfig(SUPER_QUALITY, thumb!!.superVideo!!, info.hashId))
        }
        if (!TextUtils.isEmpty(thumb?.highVideo)) {
            resolutionList.add(HdConfig(HIGH_QUALITY, thumb!!.highVideo!!, info.hashId))
        }
        if (!TextUtils.isEmpty(thumb?.normalVideo)) {
            resolutionList.add(HdConfig(NORMAL_QUALITY, thumb!!.normalVideo!!, info.hashId))
        }
        // The saved resolutionCode is used only while currentResolution is still -1; otherwise
        // currentResolution wins. Assuming find scans in insertion order, it stops at the best
        // quality not above the preference: with preference 1 and all three URLs, super (2) fails
        // 1 >= 2 and high (1) is chosen.
        if (currentResolution == -1) {
            selectNode(resolutionList.find {
                resolutionCode >= it.value.status
            })
        } else {
            selectNode(resolutionList.find {
                currentResolution >= it.value.status
            })
        }
    }

    //更新推荐列表
    fun updateRecommendList(recommend: List<VodRecomBean>?) {
        // A null or empty list hides the bottom area without touching the adapter.
        val hasRecommend = if (recommend == null || recommend.isEmpty()) {
            false
        } else {
            val recommendAdapter = recommendGrid?.adapter
            val rcmAdapter = recommendAdapter as? PlayerRecommendAdapter
            rcmAdapter?.setItemListener(object : PlayerRecommendAdapter.RecommendItemListener {
                override fun onItemClick(position: Int, videoBean: VodRecomBean) {
                    callback?.onRecommendSelected(videoBean.hashId)
                    this@PlayerSettingsView.hide()
                }
            })
            rcmAdapter?.setRecommendations(recommend.toMutableList())
            true
        }
        // Visibility follows only whether items were passed, even when the adapter is not a
        // PlayerRecommendAdapter and nothing was set.
        setBottomVisible(hasRecommend)
    }

    //更新历史列表
    fun updateHistoryList(history: List<VideoLookbackBean>?) {
        // Clicks on history items go through onRecommendSelected too, with the item's hashId, and
        // then hide the overlay.
        val hasHistory = if (history == null || history.isEmpty()) {
            false
        } else {
            val historyAdapter = historyGrid?.adapter
            val hisAdapter = historyAdapter as? PlayerHistoryAdapter
            hisAdapter?.setItemListener(object : PlayerHistoryAdapter.PlayerHistoryItemListener {
                override fun onItemClick(position: Int, videoBean: VideoLookbackBean) {
                    callback?.onRecommendSelected(videoBean.hashId)
                    this@PlayerSettingsView.hide()
                }
            })
            hisAdapter?.setVideos(history.toMutableList())
            true
        }
        // The top area is shown only when history has at least one item.
        setTopVisible(hasHistory)
    }


    //按钮功能实现
    private val onPlayClick = View.OnClickListener {
        // Does nothing until setCallback has been called.
        if (callback != null) {
            callback?.onPlayRequested()
        }
    }

    /**
     * A logged-out user gets a toast, the login callback and a hidden overlay, and no follow
     * request is sent.
     */
    private val onFollowClick = View.OnClickListener {
        if (!UserInfoManager.peekInstance().isLoggedIn()) {
            showToast("请先登录")
            callback?.onLoginRequired()
            hide()
            return@OnClickListener
        }
        // Passes the state before the click; the host must call setFollowed with the new state to
        // redraw the button.
        callback?.onFollowToggled(followed)
    }

    private val onFavoriteClick = View.OnClickListener {
        if (!UserInfoManager.peekInstance().isLoggedIn()) {
            showToast("请先登录")
            callback?.onLoginRequired()
            hide()
            return@OnClickListener
        }
        callback?.onFavoriteToggled(favorite)

    }

    /**
     * Selects whatever resolutionList.removeTail() returns and then hides the overlay.
     */
    private val onQualityClick = View.OnClickListener {
        selectNode(resolutionList.removeTail())
        hide()
    }

    private val onDanmuClick = View.OnClickListener {
        callback?.onQualityRequested()
    }

    /**
     * Redraws the button first and then stores the flag that the next follow click reports.
     */
    fun setFollowed(followed: Boolean) {
        updateFollowButton(followed)
        this.followed = followed
    }

    fun isFollowed(): Boolean {
        return followed
    }

    fun setFavorite(favorite: Boolean) {
        updateFavoriteButton(favorite)
        this.favorite = favorite
    }

    fun isFavorite(): Boolean {
        return favorite
    }

    /**
     * Set this before bindVideoInfo, since building the resolution list may already call
     * onResolutionChanged.
     */
    fun setCallback(cb: PlayerSettingsListener) {
        this.callback = cb
    }

    fun setProgress(progress: Int) {
        seekBar?.progress = progress
    }

    /**
     * Attaches the listener at once and also stores it for bindVideoInfo, which sets it again.
     */
    fun setSeekListener(l: PlayerSeekBar.OnKeyListener) {
        this.seekListener = l
        seekBar?.setOnSeekBarChangeListener(this.seekListener)
    }

    /**
     * Buffered progress is shown as the seek bar's secondary progress, on the range set in init.
     */
    fun setBufferProgress(prg: Int) {
        seekBar?.secondaryProgress = prg
    }

    fun setPlaying(playing: Boolean) {
        updatePlayButton(playing)
        this.playing = playing
    }

    /**
     * Each show puts focus back on the play button and scrolls both lists to their first item.
     */
    override fun onShow() {
        super.onShow()

        playGroup?.requestFocus()
        historyGrid?.scrollToPosition(0)
        recommendGrid?.scrollToPosition(0)
    }

    /**
     * Both values are treated as seconds and multiplied by 1000 before formatting, so pos 90
     * becomes 90000 ms.
     */
    fun updateTimeDisplay(pos: Long, duration: Long) {
        subtitleView?.text = TimeFormatter2.formatDurationMillis(pos * 1000)
        titleView?.text = TimeFormatter2.formatDurationMillis(duration * 1000)
    }

    fun focusSeekBar() {
        seekBar?.requestFocus()
    }


    /**
     * applyLayout runs before any delegated property is written, and each assignment below pushes
     * its value into the views through the bindings at the end of the class.
     */
    fun bindVideoInfo(info: VideoInfoResp, thumb: VideoThumb?) {
        applyLayout()
        title = info.videoTitle?.cleanText() ?: ""
        // The second-level category wins when it is not empty; with cate2Name null and cate1Name
        // set, the first-level name is shown.
        cateName = if (info.cate2Name.isNullOrEmpty().not()) {
            info.cate2Name?.cleanText() ?: ""
        } else {
            info.cate1Name?.cleanText() ?: ""
        }
        playerNum = info.viewNum?.toOnlineNum() ?: ""
        playerAvatarUrl = info.ownerAvatar ?: ""
        playerAvatarName = info.nickname?.cleanText() ?: ""
        // A missing submitNum is shown as 0 instead of hiding the line.
        playerAvatarNum = "投稿数 : " + (info.submitNum?.toOnlineNum() ?: "0")
        // Runs after the text fields and may call onResolutionChanged at once through selectNode.
        buildResolutionList(info, thumb)
        // A focused author block gets a white 3-pixel avatar border and a selected name view;
        // losing focus removes the border width and the selection.
        authorGroup?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                avatarImage?.borderWidth = 3
                avatarImage?.borderColor = Color.WHITE
                avatarNameText?.isSelected = true
            } else {
                avatarImage?.borderWidth = 0
                avatarNameText?.isSelected = false
            }
        }
        // Clicks are ignored when upId is null or empty, so onAuthorSelected always gets a
        // non-empty id.
        authorGroup?.setOnClickListener {
            if (!TextUtils.isEmpty(info.upId)) {
                callback?.onAuthorSelected(info.upId!!)
            }
        }

        playGroup?.setOnClickListener(onPlayClick)
        followGroup?.setOnClickListener(onFollowClick)
        favoriteGroup?.setOnClickListener(onFavoriteClick)
        qualityGroup?.setOnClickListener(onQualityClick)
        danmuGroup?.setOnClickListener(onDanmuClick)
        // Re-attaches the stored listener; it is null if setSeekListener was never called.
        seekBar?.setOnSeekBarChangeListener(seekListener)

        logWarning("pola", "level" + info.level)
        // The level image URL is built by appending info.level to a fixed path, so a null level
        // ends up in the URL as text.
        val avatarUrl = "http://static.media.example/common/images/anchorLevelV2/m3_" + info.level + ".png?v=1"
        logWarning("pola", "level  url====" + avatarUrl)
        // root?.context!! throws if root is null; the image goes into the header background view.
        ImageLoader2.instance.loadUrl(root?.context!!, backgroundImage, avatarUrl)
    }


    /**
     * One selectable resolution: its quality code, the stream URL and the video's hashId.
     */
    class HdConfig(val status: Int, val url: String, val videoId: String?) {

        /**
         * Equality compares all three fields, so two configs with the same quality but different
         * URLs are different.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HdConfig) return false

            if (status != other.status) return false
            if (url != other.url) return false
            if (videoId != other.videoId) return false

            return true
        }

        /**
         * Uses the same three fields as equals, with a null videoId counted as 0, so equal configs
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = status
            result = 31 * result + url.hashCode()
            result = 31 * result + (videoId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "HDConfig(status=$status, url=$url, videoId=$videoId)"
        }
    }

    /**
     * 点击事件监听器
     */
    interface PlayerSettingsListener {
        fun onPlayRequested()
        /**
         * Receives the follow state as it was before the click, not the requested new state.
         */
        fun onFollowToggled(currentlyFollowed: Boolean)
        fun onQualityRequested()
        /**
         * Receives the favorite state as it was before the click; the host calls setFavorite to
         * redraw.
         */
        fun onFavoriteToggled(currentlyFavorite: Boolean)
        /**
         * Called from selectNode only when the selected node changes.
         */
        fun onResolutionChanged(url: String, videoId: String?)
        fun onRecommendSelected(videoId: String?)
        fun onAuthorSelected(uid: String)
        fun onLoginRequired()
    }

    /******************** properties  ****************************************************************************/

    var title: String by TitleBinding("", this)

    /**
     * Like the other properties here, it starts as an empty string that is never drawn, because
     * the bindings react only to later assignments.
     */
    var cateName by CategoryBinding("", this)

    private var playerNum by PlayCountBinding("", this)

    /**
     * curTimeText and totalTimeText are updated only through these two properties, not by
     * updateTimeDisplay.
     */
    var playerCurTime by CurTimeBinding("", this)

    var playerTolTime by TotalTimeBinding("", this)

    private var playerAvatarUrl by AvatarUrlBinding("", this)

    private var playerAvatarName by AvatarNameBinding("", this)

    private var playerAvatarNum by AvatarNumBinding("", this)

    /**
     * Each binding below keeps a reference to the view and writes new values straight into its
     * widgets after every assignment.
     */
    private class TitleBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            settingsView.titleText?.text = newValue
        }
    }

    /**
     * An empty category hides its text view, but the prefix is still written, and the info row is
     * checked again.
     */
    private class CategoryBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            settingsView.categoryText?.visibility = if (TextUtils.isEmpty(newValue).not()) View.VISIBLE else View.GONE
            settingsView.categoryText?.text = "分区：" + newValue
            settingsView.updateInfoVisibility()
        }
    }

    /**
     * Works like the category binding: an empty count hides the view, and the shared info row is
     * checked again.
     */
    private class PlayCountBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            settingsView.playCountText?.visibility = if (TextUtils.isEmpty(newValue).not()) View.VISIBLE else View.GONE
            settingsView.playCountText?.text = "播放次数：" + newValue
            settingsView.updateInfoVisibility()
        }
    }

    private class CurTimeBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            settingsView.curTimeText?.text = newValue
        }
    }

    /**
     * The total time is shown after a slash so it reads as a suffix of the current time.
     */
    private class TotalTimeBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            settingsView.totalTimeText?.text = "/ $newValue"
        }
    }

    /**
     * avatarImage!! throws if the avatar view is missing; the URL passes through UrlUtils.toHttp,
     * and seekbar_pic_head is passed for both drawable arguments.
     */
    private class AvatarUrlBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, avatarURL: String) {
            ImageLoader2.instance.loadSized(settingsView.avatarImage!!.context, settingsView.avatarImage, UrlUtils.toHttp(avatarURL), R.drawable.seekbar_pic_head, R.drawable.seekbar_pic_head)
        }
    }

    private class AvatarNameBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, avatarName: String) {
            settingsView.avatarNameText?.text = avatarName
        }
    }

    /**
     * The value is shown as given; bindVideoInfo has already put the count label in front of it.
     */
    private class AvatarNumBinding(initialValue: String, private val settingsView: PlayerSettingsView) : ObservableProperty<String>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: String, avatarNum: String) {
            settingsView.avatarNumText?.text = avatarNum
        }
    }
}
