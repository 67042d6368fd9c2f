/*
 * Shows a loading indicator or an error tip over the video player by passing player callbacks and
 * layer events to a LoadingStateController. The controller is built in createView and cleared in
 * onDestroy. Outside that span every callback does nothing, because each call goes through a safe
 * call on the null controller. Loading starts when a new video path is set or on
 * MainStatusOnlyEvent, and stops on buffering end or when rendering starts. Player failures and
 * MainStatusEvent show an error, which then sends a SettingsEvent to tagged layers.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.video.event.MainStatusEvent
import com.evmeto.xl.douyutv.componet.video.event.MainStatusOnlyEvent
import com.evmeto.xl.douyutv.componet.video.event.SettingsEvent
import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.utils.LoadingStateController
import com.evmeto.xl.douyutv.utils.PlayerLoadingView
import com.evmeto.xl.douyutv.utils.TipView

class VideoStatusLayer : PlayerLayer() {

    private var controller: LoadingStateController? = null

    override fun onPlayerFailed(framework: Int, implementation: Int) {
        super.onPlayerFailed(framework, implementation)
        // no error view for code -101010
        if (framework != -101010) {
            controller?.showError()
        }
    }

    override fun onPlayerBufferingSpeed(speedBps: Int) {
        super.onPlayerBufferingSpeed(speedBps)
        // Passes the reported buffering speed on so the loading view can update its icon while
        // buffering.
        controller?.setLoadingIcon(speedBps)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller = null
    }

    override fun createView(rootView: ViewGroup): View? {
        var root = LayoutInflater.from(rootView.context).inflate(R.layout.layer_video_status, rootView, false)
        // requireViewById throws if the inflated layout lacks the loading or tip group, so a
        // layout mismatch fails here rather than later.
        var loadingGroup = root.requireViewById<LinearLayout>(R.id.layer_video_status_loading)
        var tipGroup = root.requireViewById<LinearLayout>(R.id.layer_video_status_tip)
        controller = LoadingStateController(PlayerLoadingView(loadingGroup), TipView(tipGroup))
        // Each time the controller reports that its error view is shown, this layer sends a
        // SettingsEvent to tagged layers.
        controller?.setListener(object: LoadingStateController.Listener {
            override fun onErrorShown() {
                dispatchToTaggedLayers(SettingsEvent())
            }
        })
        return root
    }

    override fun handleEvent(event: LayerEvent) {
        when (event) {
            is MainStatusOnlyEvent -> controller?.showLoading()
            is VideoLoadedEvent -> controller?.setLoadingText(event.videoInfo.videoTitle)
            is MainStatusEvent -> {
                // Only DEFAULT_CODE gets the specific "video not found" message; every other code
                // falls back to the controller's default error.
                if (event.code == MainStatusEvent.DEFAULT_CODE) {
                    controller?.showError("找不到该视频")
                } else {
                    controller?.showError()
                }
            }
        }
    }

    override fun onPlayerBufferingEnd() {
        super.onPlayerBufferingEnd()
        controller?.hideLoading()
    }

    override fun onRenderingStart() {
        super.onRenderingStart()
        controller?.hideLoading()
    }

    override fun onPlayerSetVideoPath(url: String) {
        super.onPlayerSetVideoPath(url)
        // Comparing with false skips both a missing controller (null) and one that is already
        // loading, so repeated path changes do not restart the loading view.
        if (controller?.isLoading == false) {
            controller?.showLoading(false)
        }
    }

}
