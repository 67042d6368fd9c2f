/*
 * Shows video-on-demand danmaku over the player. createView wraps a container in a
 * DanmakuController and registers this layer with VideoDanmuManager, which calls back showDanmu,
 * getPlaybackPosition and onMemberInfo. A VodIdDanmuEvent fetches stored danmaku into the manager,
 * a VideoLoadedEvent connects the danmaku server, and player callbacks start or stop polling and
 * pause or restart the view. View calls are null-guarded, so events before createView or after
 * onDestroy leave the view untouched.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import com.orhanobut.logger.Logger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.lifecycleScope

import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.DanmuServerInfo
import com.evmeto.xl.douyutv.bean.HistoryDanmuBean
import com.evmeto.xl.douyutv.componet.video.event.DanmuFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuIndexEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuModeEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuSettingsFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.DanmuValueEvent
import com.evmeto.xl.douyutv.componet.video.event.MemberInfoEvent
import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdDanmuEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.await
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.danmu.VideoDanmuManager
import com.evmeto.xl.douyutv.net.Apikt
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.douyutv.utils.DanmakuController
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VodDanmuLayer : PlayerLayer(), VideoDanmuManager.DanmuPlayer {

    private var danmuView: DanmakuController? = null
    /**
     * Preference-backed settings keyed by name, with 40, 0 and true passed alongside the keys;
     * they are read through the delegated properties below.
     */
    private val danmuSizeDelegate = DanmuSettingPreference("danmuSize", 40)
    private val danmuAlphaDelegate = DanmuSettingPreference("danmuAlpha", 0)
    /**
     * Built on first access through the videoDanmuManager getter, so onDestroy creates one if
     * nothing used it earlier.
     */
    private val videoDanmuManagerLazy = lazy { VideoDanmuManager() }
    private val danmuOpenDelegate = DanmuSettingPreference("isOpenDanmu", true)
    /**
     * Stays false until a VideoLoadedEvent, so the setDanmuOpen call from createView applies the
     * saved state without a toast.
     */
    private var showToast = false

    private val danmuSize by danmuSizeDelegate
    private val danmuAlpha by danmuAlphaDelegate
    private val isDanmuOpen by danmuOpenDelegate

    /**
     * A null or empty id, or a null list, is only logged; an empty list still goes to connect.
     */
    private fun connectDanmuServer(id: String?, serverInfos: List<DanmuServerInfo>?) {
        when {
            id.isNullOrEmpty() -> Logger.t("VodDanmuLayer").d("connectDanmuServer: id is NULL !!!")
            serverInfos == null -> Logger.t("VodDanmuLayer").d("connectDanmuServer: serverInfos is NULL !!!")
            else -> videoDanmuManager.connect(id, serverInfos, 1)
        }
    }

    /**
     * Polling stops and old danmaku are cleared before the fetch, so nothing from the previous
     * video lingers while the new list loads.
     */
    private fun loadDanmu(vid: String) {
        videoDanmuManager.stopPolling()
        videoDanmuManager.clearDanmu()

        // Nothing is fetched without an activity; a result other than Result.Ok is dropped
        // silently, leaving the manager empty.
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            val result = Apikt.PLAYER_SERVICE.getVideoDanmu(vid).await()
            if(result is Result.Ok) {
                val danmuList = result.value.result
                logDebug("VodDanmuLayer", "loadDanmu ($vid)  danmuList: $danmuList")
                videoDanmuManager.initDanmuData(danmuList)
            }
        }
    }

    // 开启弹幕
    private fun setDanmuOpen(open: Boolean) {
        // Visibility is always applied; the toast only follows once showToast is set.
        danmuView?.setVisible(open)
        if(showToast) {
            if (open) {
                showToast("已打开弹幕")
            } else {
                showToast("已关闭弹幕")
            }
        }
    }

    override fun getPlaybackPosition(): Long {
        val player = this.player
        return player?.currentPosition ?: 0L
    }

    /**
     * The add runs on the main dispatcher; null content becomes an empty string and offsetTime
     * passes through unchanged.
     */
    override fun showDanmu(data: HistoryDanmuBean, offsetTime: Long) {
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            danmuView?.addDanmaku(data.content ?: "", false, offsetTime)
        }
    }

    override fun onMemberInfo(info: VideoMemberInfo) {
        dispatchEvent(MemberInfoEvent(info))
    }

    /**
     * The controller reference is dropped after release, so later events and callbacks skip the
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoDanmuManager.release()
        danmuView?.release()
        danmuView = null
    }

    override fun onPlayerPrepared() {
        super.onPlayerPrepared()
        videoDanmuManager.startPolling()
    }

    override fun createView(rootView: ViewGroup): View {
        val layoutInflater = LayoutInflater.from(rootView.context)
        val contentView = layoutInflater.inflate(R.layout.layout_fragment_livevideo_danmu, rootView, false)
        val danmuLayout = contentView.requireViewById<FrameLayout>(R.id.fl_fragment_live_video_danmu_container)
        danmuView = DanmakuController(danmuLayout)
        // Links the manager's callbacks to this layer.
        videoDanmuManager.setListener(this)

        // Saved settings apply as soon as the controller exists; later settings events override
        // them.
        setDanmuOpen(isDanmuOpen)
        danmuView?.setTextScale(danmuSize)
        danmuView?.setOpacity(danmuAlpha)

        return contentView
    }

    private val videoDanmuManager: VideoDanmuManager
        get() = videoDanmuManagerLazy.value

    override fun handleEvent(event: LayerEvent) {
        if (event is VodIdDanmuEvent) {
            loadDanmu(event.vid)
        } else if(event is DanmuFlagEvent) {
            setDanmuOpen(event.flag)
        } else if(event is VideoLoadedEvent) {
            connectDanmuServer(event.videoInfo.pointId, event.videoInfo.barrageIp)
            showToast = true
        } else if(event is DanmuSettingsFlagEvent) {
            // A disabled flag does nothing; only an enabled one reconnects.
            if (event.enabled) {
                videoDanmuManager.reconnect()
            }
        } else if(event is DanmuValueEvent) {
            danmuView?.setLayoutMode(event.value)
        } else if(event is DanmuModeEvent) {
            danmuView?.setTextScale(event.mode)
        } else if(event is DanmuIndexEvent) {
            danmuView?.setOpacity(event.index)
        }
    }

    override fun onPlayerPause() {
        super.onPlayerPause()
        // Only the view freezes; polling is not stopped here.
        danmuView?.pause()
    }

    override fun onPlayerStart() {
        super.onPlayerStart()
        danmuView?.restart()
    }

    override fun onPlayerComplete() {
        super.onPlayerComplete()
        // Polling stops, but the view and its danmaku stay in place.
        videoDanmuManager.stopPolling()
    }
}
