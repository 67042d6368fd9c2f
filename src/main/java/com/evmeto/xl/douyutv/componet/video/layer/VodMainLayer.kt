/*
 * Loads a VOD item when a VodIdDanmuEvent arrives. It announces the start, fetches stream URLs and
 * video info, then dispatches either a failure status or a VideoLoadedEvent carrying both
 * responses, which VodDanmuLayer uses to connect its danmaku server. On success it also saves a
 * summary of the video to watch history. It keeps no state of its own.
 */
package com.evmeto.xl.douyutv.componet.video.layer

import android.text.TextUtils

import androidx.lifecycle.lifecycleScope

import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.bean.player.VideoInfoResp
import com.evmeto.xl.douyutv.bean.player.VideoStreamResp
import com.evmeto.xl.douyutv.componet.video.event.MainStatusEvent
import com.evmeto.xl.douyutv.componet.video.event.MainStatusOnlyEvent
import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdDanmuEvent
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.await
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.extension.logWarning
import com.evmeto.xl.douyutv.manager.VideoHistoryManager
import com.evmeto.xl.douyutv.net.Apikt
import com.evmeto.xl.douyutv.net.Result

/**
 * 主 layer，负责请求数据
 */
class VodMainLayer : PlayerLayer(){

    /**
     * Requires a non-null activity, or the !! throws; the block runs once the lifecycle is at
     * least CREATED.
     */
    private fun loadVideoData(vid: String) {
        activity!!.lifecycleScope.launchWhenCreated {
            onLoadVideoStart()

            // Both requests are created before either is awaited; the stream result is awaited
            // first, then the info.
            val deferredStreamUrl = Apikt.PLAYER_SERVICE.getVideoStreamUrl(vid, "0")
            val deferredVideoInfo = Apikt.PLAYER_SERVICE.getVideoInfo(vid)

            // 获取播放流
            val videoStreamRes = deferredStreamUrl.await()
            val videoInfoRes = deferredVideoInfo.await()

            // Either request failing sends status code 0.
            if (videoStreamRes is Result.Ok && videoInfoRes is Result.Ok ) {
                val streamInfo = videoStreamRes.value
                val videoInfo = videoInfoRes.value

                val thumbVideo = streamInfo.thumbVideo
                if(thumbVideo == null) {
                    onLoadVideoFail()
                }else {
                    // Failure with DEFAULT_CODE only when all three URLs are empty; one is enough,
                    // e.g. empty superVideo and highVideo with normalVideo set still loads.
                    if (TextUtils.isEmpty(thumbVideo.superVideo)
                            && TextUtils.isEmpty(thumbVideo.highVideo)
                            && TextUtils.isEmpty(thumbVideo.normalVideo)
                    ) {
                        onLoadVideoFail(MainStatusEvent.DEFAULT_CODE)
                    } else {
                        onLoadedVideo(streamInfo, videoInfo)
                    }
                }
            }else {
                onLoadVideoFail()
            }
        }
    }

    /**
     * The default 0 covers request failures and a missing thumbVideo, apart from the empty-URL
     * case.
     */
    private fun onLoadVideoFail(errorCode: Int = 0) {
        logWarning("VodMainLayer", "onLoadVideoFail")
        dispatchEvent(MainStatusEvent(errorCode))
    }

    private fun onLoadVideoStart() {
        logDebug("VodMainLayer", "onLoadVideoStart")
        dispatchEvent(MainStatusOnlyEvent())
    }

    private fun onLoadedVideo(streamResp: VideoStreamResp, infoResp: VideoInfoResp) {
        logDebug("VodMainLayer", "onLoadedVideo")
        // Listeners get the event before the history write starts.
        dispatchEvent(VideoLoadedEvent(streamResp, infoResp))

        //  存储到历史
        val recordMap: HashMap<String, String> = HashMap<String, String>().apply {
            // Null fields are stored as empty strings, so every key is present in the record.
            this["video_title"] = infoResp.videoTitle ?: ""
            this["video_content"] = infoResp.videoContent ?: ""
            this["nickname"] = infoResp.nickname ?: ""
            this["video_duration"] = infoResp.videoDuration ?: ""
            this["view_num"] = infoResp.viewNum ?: ""
            this["is_vertical"] = infoResp.isVertical ?: ""
            this["cate2_name"] = infoResp.cate2Name ?: ""
            this["video_cover"] = infoResp.videoCover ?: ""
            this["video_vertical_cover"] = infoResp.videoVerticalCover ?: ""
        }

        // Saved under the hashId from the info response, not the requested vid.
        VideoHistoryManager().saveAsync(TVApplication.getAppInstance(), infoResp.hashId, recordMap)
    }

    override fun handleEvent(event: LayerEvent) {
        // 开始加载视频
        if (event is VodIdDanmuEvent) {
            // 获取播放地址
            loadVideoData(event.vid)
        }
    }
}
