/*
 * Draws live-room danmaku on a player layer. createView builds a DanmakuController in the inflated
 * frame, applies the stored size, opacity and on/off settings, and registers this layer as the
 * RtmpDanmuManager listener. A RoomInfoEvent stores the room, marks the layer loaded, connects the
 * danmaku server and may start a HistoryDanmuManager session. Live and history messages are posted
 * to the activity's main scope before reaching the controller, while status, keep-live and member
 * messages become layer events; onDestroy releases the manager, the controller and the session.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean
import com.evmeto.lib.xdanmuku.bean.DanmukuBean
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.DanmuServerInfo
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuLevelEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuRefreshEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSizeEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuTimestampEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.KeepLiveEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.MemberInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomStatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.SettingsToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamChangedEvent
import com.evmeto.xl.douyutv.danmu.HistoryDanmuManager
import com.evmeto.xl.douyutv.danmu.VideoDanmuBean
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.manager.danmu.RtmpDanmuManager
import com.evmeto.xl.douyutv.utils.DanmakuController
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.orhanobut.logger.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RtmpDanmuLayer : PlayerLayer(), RtmpDanmuManager.RtmpMessageListener,
    HistoryDanmuManager.Listener {

    /**
     * 弹幕连接成功
     */
    private var isLoaded = false

    /**
     * Null before createView and after onDestroy; every use goes through ?. so calls in those
     * windows do nothing.
     */
    private var danmuView: DanmakuController? = null

    /**
     * 弹幕大小
     */
    private val danmuSize by DanmuSettingPreference("danmuSize", 40)

    /**
     * 弹幕透明度
     */
    private val danmuAlpha by DanmuSettingPreference("danmuAlpha", 0)

    /**
     * 是否启动弹幕
     */
    private val isDanmuOpen by DanmuSettingPreference("isOpenDanmu", true)

    /**
     * Set by RoomInfoEvent; onLiveStatus compares its roomId with incoming messages, and
     * refreshDanmuSession reads its rst1, rst2 and roomId.
     */
    private var room: RtmpRoom? = null

    /**
     * Created once in refreshDanmuSession and then reused; destroy() does not clear this
     * reference, so a later refresh calls setRoomId and start on the same instance.
     */
    private var danmuSession: HistoryDanmuManager? = null

    /**
     * 弹幕管理器
     */
    private val rtmpDanmuManager: RtmpDanmuManager by lazy {
        return@lazy RtmpDanmuManager()
    }

    /**
     * 切换弹幕显示状态
     */
    private fun toggleDanmu(visible: Boolean) {
        // Visibility always changes, but the toast waits for isLoaded, so the call from createView
        // before any RoomInfoEvent stays silent.
        danmuView?.setVisible(visible)

        if (!isLoaded) {
            return
        }

        if (visible) {
            showToast("已打开弹幕")
        } else {
            showToast("已关闭弹幕")
        }
    }

    /**
     * Unlike toggleDanmu, also pauses or restarts drawing and never shows a toast.
     */
    fun setDanmuVisible(visible: Boolean) {
        danmuView?.setVisible(visible)
        if (visible) danmuView?.restart() else danmuView?.pause()
    }

    /**
     * Returns after logging when the room id is null or empty or no server list is given, leaving
     * the manager unconnected.
     */
    private fun connectDanmuServer(roomId: String?, serverInfos: List<DanmuServerInfo>?) {
        if (TextUtils.isEmpty(roomId)) {
            Logger.t("RtmpDanmuLayer").d("connectDanmuServer: id is NULL !!!")
            return
        }

        if (serverInfos == null) {
            Logger.t("RtmpDanmuLayer").d("connectDanmuServer: serverInfos is NULL !!!")
            return
        }

        rtmpDanmuManager.connect(roomId, serverInfos, 1)
    }

    /**
     * 重新加载
     */
    fun reloadDanmu(visible: Boolean) {
        danmuView?.restart()
        danmuView?.setVisible(visible)
    }

    /**
     * Starts history danmaku only when rst1 is "3", rst2 is "3005" and both the history and
     * general danmaku preferences are on; otherwise destroys any existing session.
     */
    private fun refreshDanmuSession() {
        // Calling equals on the literal tolerates a null room or field, which just yields false.
        val isDanmuRoom = "3".equals(room?.rst1).and("3005".equals(room?.rst2))

        // These delegates are created on each call, and the local isDanmuOpen shadows the field of
        // the same name.
        val isDanmuHistoryOpen by DanmuSettingPreference("isOpenHistoryDanmu", false)
        val isDanmuOpen by DanmuSettingPreference("isOpenDanmu", true)
        val isOpen = isDanmuRoom && isDanmuHistoryOpen && isDanmuOpen

        if (isOpen) {
            if (danmuSession == null) {
                danmuSession = HistoryDanmuManager(this)
            }

            danmuSession!!.apply {
                setRoomId(room?.roomId)
                start()
            }
            return
        }

        // Example: rst1 "3", rst2 "3005" but history preference false gives isOpen false, so a
        // running session is destroyed.
        danmuSession?.destroy()
    }

    /**
     * 房间致使状态
     */
    override fun onLiveStatus(liveStatusBean: LiveStatusBean) {
        val status = liveStatusBean.liveStatus
        val offShow = liveStatusBean.rt
        // Example: rtv "1", liveStatus "0", rt "2" with connectCount 2 dispatches code 3; with
        // connectCount 1 nothing is sent.
        val videoLoop = liveStatusBean.rtv
        val rePlayerCount = rtmpDanmuManager.connectCount()

        // Drops messages for another room, and also those arriving before any room is set unless
        // their roomID is null too.
        if (room?.roomId != liveStatusBean.roomID) return

        // Maps the flags to RoomStatusEvent codes: 1 when the show ended (liveStatus "0"; the
        // status layer then shows the off-air panel), 2 for paused live, and 3 for
        // replay. Code 3 needs connectCount above 1. Any other combination dispatches nothing.
        if ("0" == status && "0" == offShow) {
            // 正常播放
            dispatchEvent(RoomStatusEvent(1))
        } else if ("1" == offShow) {
            // 暂停直播
            dispatchEvent(RoomStatusEvent(2))
        } else if ("1" == videoLoop &&
            "0" == status &&
            "2" == offShow &&
            rePlayerCount > 1
        ) {
            // 播放回看
            dispatchEvent(RoomStatusEvent(3))
        }
    }

    override fun onKeepLive(data: KeepLiveBean) {
        // Keep-live and member data go to tagged layers, while status codes use dispatchEvent.
        dispatchToTaggedLayers(KeepLiveEvent(data))
    }

    /**
     * Code 4 is sent without the room check that onLiveStatus applies.
     */
    override fun onIllegal() {
        // 违规
        dispatchEvent(RoomStatusEvent(4))
    }

    override fun onDanmaku(data: DanmukuBean) {
        // Requires an existing UserInfoManager instance; !! throws otherwise.
        val userManager = UserInfoManager.peekInstance()!!
        // 判断是否是自己
        val special = userManager.isSameNickname(data.nickName)
        // Drawing is posted to the main dispatcher of the activity's lifecycleScope; with no
        // activity the message is dropped.
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            // Own messages are flagged special; colour falls back to white.
            danmuView?.addDanmaku(data.content, special, 0, 50, data.getColor(Color.WHITE))
        }
    }

    /**
     * Null history messages are skipped, and no colour is passed for the rest.
     */
    override fun onDanmu(videoDanmuBean: VideoDanmuBean?) {
        if (videoDanmuBean == null) return
        val userManager = UserInfoManager.peekInstance()
        val special = userManager.isSameNickname(videoDanmuBean.nn)
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            Logger.t("===TAG===").d("----------- name =  ${videoDanmuBean.ctt}")
            danmuView?.addDanmaku(videoDanmuBean.ctt, special, 0, 50)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The live connection is released first, then the controller, and danmuView is nulled so
        // coroutines still queued by the listeners find nothing to draw on.
        rtmpDanmuManager.release()

        // 释放资源
        danmuView?.release()
        danmuView = null

        danmuSession?.destroy()
    }

    /**
     * Saved visibility, size and opacity are applied only here; later changes arrive as events.
     */
    override fun createView(rootView: ViewGroup): View {
        val view =
            LayoutInflater.from(rootView.context).inflate(R.layout.rtmp_danmu_layout, rootView, false)
        // requireViewById throws if the layout lacks id_frame_danmu.
        val danmuContainer = view.requireViewById<FrameLayout>(R.id.id_frame_danmu)
        // 创建弹幕生成器
        danmuView = DanmakuController(danmuContainer)
        // 设置弹幕管理器监听
        rtmpDanmuManager.setListener(this)
        // 是否开启弹幕
        toggleDanmu(isDanmuOpen)
        // 设置弹幕大小
        danmuView?.setTextScale(danmuSize)
        // 弹幕透明度
        danmuView?.setOpacity(danmuAlpha)

        return view
    }

    override fun onMemberInfo(data: MemberInfoResBean) {
        dispatchToTaggedLayers(MemberInfoEvent(data))
    }

    /**
     * 处理布局事件
     *
     * @param event
     */
    override fun handleEvent(event: LayerEvent) {
        when (event) {
            is DanmuToggleEvent -> {
                // With enabled true the visibility change may toast and the history session is
                // re-evaluated; with enabled false it is silent and also pauses or restarts
                // drawing.
                if (event.enabled) {
                    toggleDanmu(event.flag)
                    refreshDanmuSession()
                } else {
                    setDanmuVisible(event.flag)
                }
                Logger.t("RtmpDanmuLayer").d("RtmpChangeDanmuEvent")
            }
            is DanmuIndexEvent -> {
                danmuView?.setLayoutMode(event.index)
            }
            is DanmuSizeEvent -> {
                danmuView?.setTextScale(event.size)
            }
            is DanmuLevelEvent -> {
                danmuView?.setOpacity(event.level)
            }
            is StreamChangedEvent -> {
                Logger.d("弹幕断开了")
                // The session is destroyed and pointed at the new room but not restarted; start
                // and connectDanmuServer run again only on a later refresh or RoomInfoEvent.
                danmuSession?.destroy()
                danmuSession?.setRoomId(event.stream.roomId)
                rtmpDanmuManager.release()
            }
            is RoomInfoEvent -> {
                // Set first and never reset, so toggles after the first room load always toast.
                isLoaded = true
                room = event.room
                connectDanmuServer(event.room.roomId, event.room.servers?.dylist)
                Logger.t("RtmpDanmuLayer").d("RtmpLoadedEvent")
                // Must follow the room assignment, since refreshDanmuSession reads the room's
                // fields.
                refreshDanmuSession()
            }
            is SettingsToggleEvent -> {
                if (event.enabled) {
                    // Disabling leaves the connection untouched.
                    rtmpDanmuManager.reconnect()
                }
            }
            is RoomStatusEvent -> {
                // Only the fact of a change is passed; the status code is not.
                rtmpDanmuManager.onRoomStatusChanged()
            }
            is DanmuLayerEvent -> {
                rtmpDanmuManager.reconnect()
            }
            is DanmuTimestampEvent -> {
                // Does nothing until a history session has been created.
                danmuSession?.setTimeOffset(event.timestamp)
            }
            is DanmuRefreshEvent -> {
                Logger.t("RtmpDanmuLayer").d("RtmpLoadedEvent")
                refreshDanmuSession()
            }

        }
    }

    override fun onChatMsg(data: ChatMsgBean) {
        val userManager = UserInfoManager.peekInstance()
        val special = userManager.isSameNickname(data.nickName)
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            // Chat colour falls back to 1, not Color.WHITE as in onDanmaku.
            danmuView?.addDanmaku(data.content, special, 0, 50, data.getColor(1))
        }
    }

    /**
     * Keeps danmaku in step with playback; super runs before the controller is paused or
     * restarted.
     */
    override fun onPlayerPause() {
        super.onPlayerPause()
        // 暂停
        danmuView?.pause()
    }

    override fun onPlayerStart() {
        super.onPlayerStart()

        danmuView?.restart()
    }
}
