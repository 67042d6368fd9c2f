/*
 * Hosts the live room's settings view as a player layer. It builds the view hidden, registers
 * itself for each kind of choice the view reports, and shows or refreshes the view as room, stream
 * and member events arrive. The room event sets upId, which the follow actions and
 * checkFollowStatus need, and every network call joins one CompositeDisposable that onDestroy
 * clears. Danmaku choices are written to the same setting keys as RtmpDanmuSettingsLayer before
 * they are dispatched, while anchor choices and sign-in requests go to the screen through
 * notifyCallback.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.IsFollowModel
import com.evmeto.xl.douyutv.bean.VideoRemindBean
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuLevelEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuRefreshEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSettingsEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSizeEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DisabledLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.EmptyLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.IndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.MainLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.MainLayerNameEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.MemberInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.SettingsLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.SettingsToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamChangedEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamRouteEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.UpIdEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.evmeto.xl.douyutv.widget.videosetting.VideoSettingView
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackAction
import com.evmeto.xl.douyutv.widget.videosetting.control.PlaybackHolder
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingCallback
import com.evmeto.xl.douyutv.widget.videosetting.control.SettingListener
import com.evmeto.xl.douyutv.widget.videosetting.control.VideoSettingListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The live room's settings menu (VideoSettingView): the anchor and following them, rate, danmaku,
 * line, player source and decoder. A d-pad key or a failed load opens it (SettingsLayerEvent); it
 * shows the room and stream it is told of. Each choice is kept in the settings and handed on as
 * the event of the layer or screen that carries it out.
 */
class RtmpSettingsLayer : PlayerLayer(), SettingListener, PlaybackHolder, PlaybackAction,
    SettingCallback, VideoSettingListener {

    private var settingView: VideoSettingView? = null
    /**
     * Stays empty until a RoomInfoEvent arrives; while it is empty, follow toggles do nothing and
     * the view shows not following.
     */
    private var upId = ""
    /**
     * These mirror the view's selection; they are set from outside, from stream events and from
     * the view's own choices.
     */
    private var currentRate = ""
    private var currentLine = ""
    private val disposables = CompositeDisposable()

    private var isDanmuOpen: Boolean by DanmuSettingPreference("isOpenDanmu", true)
    private var isDanmuHistoryOpen: Boolean by DanmuSettingPreference("isOpenHistoryDanmu", true)
    private var danmuPosition: Int by DanmuSettingPreference("danmuPosition", 0)
    private var danmuSize: Int by DanmuSettingPreference("danmuSize", 40)
    private var danmuAlpha: Int by DanmuSettingPreference("danmuAlpha", 0)
    private var decodeType: Int by DanmuSettingPreference("decodeType", 0)

    /**
     * Records the line and moves the view's selection; before createView, only the field changes.
     */
    fun setCurrentLine(line: String) {
        currentLine = line
        settingView?.selectLine(line)
    }

    fun setCurrentRate(rate: String) {
        currentRate = rate
        settingView?.selectRate(rate)
    }

    override fun createView(rootView: ViewGroup): View {
        val view = VideoSettingView(rootView.context, null)
        view.visibility = View.GONE
        view.setOnAnchorSettingListener(this)
        view.setOnLineSettingListener(this)
        view.setOnRateSettingListener(this)
        view.setOnDanmuSettingListener(this)
        view.setOnVideoSettingListener(this)
        // Seeds the decoder choice from the stored setting, so the menu opens on the current
        // decoder.
        view.decodeType = decodeType
        settingView = view
        return view
    }

    /**
     * isShown is true only when the view and all of its ancestors are visible, so a hidden parent
     * makes this false.
     */
    override fun isActiveLayer(): Boolean = settingView?.isShown ?: false

    /**
     * Back closes the menu when it is open.
     */
    override fun isDisplayed(): Boolean {
        val view = settingView ?: return false
        if (!view.isShown) return false
        view.visibility = View.GONE
        return true
    }

    override fun handleEvent(event: LayerEvent) {
        when (event) {
            is SettingsLayerEvent -> settingView?.apply {
                visibility = View.VISIBLE
                // Moves focus into the menu so that the following keys navigate it.
                requestFocus()
            }
            is StreamRouteEvent -> settingView?.visibility = View.GONE
            is StreamChangedEvent -> {
                // A stream without a rate keeps the previous one, so the rate list still marks a
                // selection.
                currentRate = event.stream.rate ?: currentRate
                // Copies the lists into mutable ones for the view; a null list from the stream
                // stays null.
                settingView?.setRatesData(event.stream.rateBeanList?.toMutableList(), currentRate)
                settingView?.setLinesData(event.stream.lineBeans?.toMutableList())
            }
            is RoomInfoEvent -> {
                val room = event.room
                // A room without an upId becomes "", so checkFollowStatus shows not following and
                // onToggle ignores presses.
                upId = room.upId ?: ""
                settingView?.upId = upId
                settingView?.setRtmpInfo(room)
                settingView?.setAnchorNickName(room.nickname ?: "")
                settingView?.setAnchorAvatar(room.ownerAvatar ?: "")
                // Checked again for each room because the follow state belongs to the anchor, not
                // to the view.
                checkFollowStatus()
            }
            is MemberInfoEvent -> settingView?.setAnchorFollowNum(event.data.fans_count)
            is DanmuSettingsEvent -> settingView?.refreshDanmuSetting()
            is SettingsToggleEvent -> if (event.enabled) checkFollowStatus()
        }
    }

    override fun onSelect(value: String) {
        if (!TextUtils.isEmpty(value)) notifyCallback(UpIdEvent(value))
    }

    /**
     * isOn is the state asked for: follow the anchor or stop following. Signing in comes first.
     */
    override fun onToggle(isOn: Boolean) {
        // An empty token key stops here: EmptyLayerEvent goes to the screen and no request is
        // sent.
        if (TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey())) {
            notifyCallback(EmptyLayerEvent())
            return
        }
        // Without an anchor id there is nothing to follow, so the press is dropped silently.
        if (TextUtils.isEmpty(upId)) return
        if (isOn) {
            // Follow and unfollow answer with different types, which is why followObserver is
            // generic; the flag is the state to show on success.
            TVApi.followUp(upId).subscribe(followObserver<VideoRemindBean>(true, "关注成功"))
        } else {
            TVApi.cancelfollowUp(upId).subscribe(followObserver<Any>(false, "取消成功"))
        }
    }

    /**
     * One observer serves both directions: success sets the button state, shows the toast message
     * and sends DisabledLayerEvent(following) to the screen, while failure only shows a toast and
     * leaves the button as it was.
     */
    private fun <T : Any> followObserver(following: Boolean, message: String) = object : NetObserver<T>() {
        override fun onFail(error: NetError?) {
            // getMessage is given the network hint as its fallback, and a null error shows the
            // hint directly.
            showToast(error?.getMessage("操作失败, 请检查网络") ?: "操作失败, 请检查网络")
        }

        override fun onNext(t: T) {
            settingView?.setFollowedState(following)
            showToast(message)
            notifyCallback(DisabledLayerEvent(following))
        }

        override fun onSubscribe(d: Disposable) {
            // Kept so that onDestroy can dispose of a call that is still in flight.
            disposables.add(d)
        }
    }

    private fun checkFollowStatus() {
        // When signed out or without an anchor, the view shows not following and the server is not
        // asked.
        if (TextUtils.isEmpty(UserInfoManager.peekInstance().buildTokenKey()) || TextUtils.isEmpty(upId)) {
            settingView?.setFollowedState(false)
            return
        }
        TVApi.isFollowUp(upId).subscribe(object : NetObserver<IsFollowModel>() {
            // A failed check leaves the button as it was.
            override fun onFail(error: NetError?) {}

            override fun onNext(t: IsFollowModel) {
                // Only status "1" counts as following; a null status is read as "0".
                settingView?.setFollowedState(TextUtils.equals(t.status ?: "0", "1"))
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        })
    }

    /** A line was chosen: the view keeps its index as the "lineIndex" setting. */
    override fun onAction(action: String) {
        currentLine = action
        dispatchEvent(MainLayerEvent(action))
    }

    /** A rate was chosen; the view keeps it as the rate of the next room too. */
    override fun onCommand(command: String) {
        currentRate = command
        dispatchEvent(MainLayerNameEvent(command))
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // Writes the same isOpenDanmu key that the panel layer reads when it builds its view.
        isDanmuOpen = enabled
        dispatchEvent(DanmuToggleEvent(enabled))
    }

    /** The history danmaku switch. */
    override fun onVisibleChanged(visible: Boolean) {
        isDanmuHistoryOpen = visible
        dispatchEvent(DanmuRefreshEvent(visible))
    }

    override fun onSizeChanged(size: Int) {
        danmuSize = size
        dispatchEvent(DanmuSizeEvent(size))
    }

    override fun onModeChanged(mode: Int) {
        danmuAlpha = mode
        dispatchEvent(DanmuLevelEvent(mode))
    }

    override fun onProgressChanged(progress: Int) {
        danmuPosition = progress
        dispatchEvent(DanmuIndexEvent(progress))
    }

    override fun onVideoTypeChanged(sourceId: Int) {
        settingView?.visibility = View.GONE
        dispatchEvent(StatusIndexEvent(sourceId))
    }

    override fun onDecodeTypeChanged(decodeType: Int) {
        // The view keeps the new decoder, so it is marked when the menu opens again.
        settingView?.decodeType = decodeType
        settingView?.visibility = View.GONE
        dispatchEvent(IndexEvent(decodeType))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of pending follow requests so their callbacks no longer reach the view; with
        // settingView null, later view updates do nothing.
        disposables.clear()
        settingView = null
    }
}
