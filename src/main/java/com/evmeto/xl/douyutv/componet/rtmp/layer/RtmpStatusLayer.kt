/*
 * Drives the loading and error overlay that sits over the RTMP player. createView inflates the
 * status layout and wraps its loading and tip views in a LoadingStateController. After that, each
 * player callback or layer event only tells that controller to show or hide loading or an error.
 * Room events also record the current RtmpRoom, and one room status opens an UnLivingPanel over
 * the player's root container. Every controller call is null-safe, so callbacks that arrive before
 * createView or after onDestroy change nothing.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.componet.rtmp.UnLivingPanel
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomStatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusLayerEvent
import com.evmeto.xl.douyutv.dot.rtmp.DYRtmpDotManager
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.utils.LoadingStateController
import com.evmeto.xl.douyutv.utils.PlayerLoadingView
import com.evmeto.xl.douyutv.utils.TipView
import com.orhanobut.logger.Logger

class RtmpStatusLayer : PlayerLayer() {
    /**
     * Last room delivered by a RoomInfoEvent or a roomType 1 RoomStatusEvent; it is read only when
     * building the UnLivingPanel.
     */
    private var room: RtmpRoom? = null
    private var statusController: LoadingStateController? = null
    /**
     * Created on the first roomType 1 status and reused for later ones, then disposed and dropped
     * in onDestroy.
     */
    private var roomPlayer: UnLivingPanel? = null
    /**
     * Kept from createView so handleEvent can place the UnLivingPanel over the whole player root;
     * while it is null, that panel cannot be shown.
     */
    private var rootContainer: ViewGroup? = null

    override fun onPlayerFailed(errorType: Int, errorCode: Int) {
        super.onPlayerFailed(errorType, errorCode)
        // A failed playback is reported to the dot manager as the end of play before the error is
        // shown.
        DYRtmpDotManager.getInstance().onPlayEnd()

        statusController?.showError("播放失败, 请切换播放器或解码器")
    }

    override fun onPlayerBufferingSpeed(speed: Int) {
        super.onPlayerBufferingSpeed(speed)
        statusController?.setLoadingIcon(speed)
    }

    override fun onDestroy() {
        super.onDestroy()

        roomPlayer?.dispose()
        roomPlayer = null

        // Clearing the controller turns any late player callback into a no-op instead of touching
        // the views of a destroyed layer.
        statusController = null
    }

    override fun createView(rootView: ViewGroup): View {
        rootContainer = rootView
        // Inflated with attachToRoot false, so the returned view is attached by the caller, not
        // here.
        val statusView = LayoutInflater.from(rootView.context).inflate(R.layout.rtmp_status_view, rootView, false)
        val loadingView: LinearLayout = statusView.requireViewById(R.id.rtmp_loading_rl)
        val playerTipView: LinearLayout = statusView.requireViewById(R.id.rtmp_play_error_ll)

        statusController = LoadingStateController(PlayerLoadingView(loadingView), TipView(playerTipView))
        return statusView
    }

    override fun handleEvent(event: LayerEvent) {
        if (event is StatusLayerEvent) {
            statusController?.showLoading()
        } else if (event is RoomInfoEvent) {     // 房间信息
            statusController?.hideError()
            room = event.room
        } else if (event is RoomStatusEvent) {
            // Maps roomType to a message: -1 room not found, 2 paid live unsupported, 3 password
            // room unsupported, 4 banned, and Int.MAX_VALUE an unknown error that shows roomLevel.
            // Any other value gets the controller's default error, and only 1 goes on to the
            // panel.
            if (event.roomType == -1) {
                statusController?.showError("找不到该房间", R.drawable.ic_error_404)
            } else if (event.roomType == 1) {
                room = event.room
                Logger.t("RtmpStatusLayer").d("rtmpRoom = $room")
                val rtmpRoom = room
                val container = rootContainer
                // Both the room and the container must be set; if createView has not run yet the
                // panel is skipped, but loading is still hidden.
                if (rtmpRoom != null && container != null) {
                    if (roomPlayer == null) {
                        roomPlayer = UnLivingPanel()
                    }
                    roomPlayer?.showUnLiving(rtmpRoom, container)
                }
                statusController?.hideLoading()
            } else if (event.roomType == 2) {
                statusController?.showError("暂不支持付费直播", R.drawable.ic_error_404)
            } else if (event.roomType == 3) {
                statusController?.showError("暂不支持密码房间", R.drawable.ic_error_404)
            } else if (event.roomType == 4) {
                statusController?.showError("房间被封禁", R.drawable.ic_error_404)
            } else if (event.roomType == Int.MAX_VALUE) {
                statusController?.showError("未知错误：${event.roomLevel}", R.drawable.ic_error_404)
            } else {
                statusController?.showError()
            }
            // Runs for every room status, including 1, so the dot manager records the end of play
            // whenever a room status arrives.
            DYRtmpDotManager.getInstance().onPlayEnd()
        } else if (event is StatusEvent) {
            statusController?.showLoading(false)
        } else if (event is StatusIndexEvent) {
            statusController?.hideError()
        }
    }

    override fun onPlayerBufferingEnd() {
        super.onPlayerBufferingEnd()
        statusController?.hideLoading()
    }

    override fun onRenderingStart() {
        super.onRenderingStart()
        statusController?.hideLoading()
    }

    override fun onPlayerSetVideoPath(url: String) {
        super.onPlayerSetVideoPath(url)
        // A new path clears a previous error and restarts the loading indicator only when no
        // loading is shown. A path set while loading leaves the state alone, and with no
        // controller the comparison is false and nothing happens.
        if (statusController?.isLoading == false) {
            statusController?.hideError()
            statusController?.showLoading(false)
        }
    }
}
