/*
 * Turns routing events into signed stream requests for a live RTMP room, then passes the results
 * to other layers as events. A StreamRouteEvent for a new room id starts loadRtmpData, which picks
 * a CDN from lineList by lineIndex, resolves the rate, fetches the stream and hands it to
 * handleStreamInfo. The same room id, a MainLayerNameEvent or a MainLayerEvent instead call
 * changeLineOrRate, which asks again for a stream with the current rateValue and line. Room info
 * is fetched once the player is prepared or after a failed stream load, and handleRoomInfo reports
 * it. The coroutines share roomId, rateValue, lineIndex, lineList and stream, and all run on the
 * main dispatcher in the activity's lifecycle scope.
 */
package com.evmeto.xl.douyutv.componet.rtmp.layer

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.xl.douyutv.bean.player.RtmpLine
import com.evmeto.xl.douyutv.bean.player.RtmpLiveRate
import com.evmeto.xl.douyutv.bean.player.RtmpRoom
import com.evmeto.xl.douyutv.bean.player.RtmpStream
import com.evmeto.xl.douyutv.bean.player.isFreeVideo
import com.evmeto.xl.douyutv.bean.player.isPassword
import com.evmeto.xl.douyutv.componet.rtmp.event.MainLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.MainLayerNameEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomStatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamChangedEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamRouteEvent
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.dot.rtmp.DYRtmpDotManager
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.extension.await
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.extension.logError
import com.evmeto.xl.douyutv.extension.toIntValue
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager
import com.evmeto.xl.douyutv.net.Apikt
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.douyutv.utils.RtmpPlayerSettingsPreference
import com.evmeto.xl.douyutv.utils.UrlSigner
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RtmpMainLayer : PlayerLayer() {

    /**
     * Set only by a successful loadRtmpData; handleRoomInfo pairs it with the room for
     * DYRtmpDotManager, and changeLineOrRate never updates it.
     */
    private var stream: RtmpStream? = null
    private var rateList: List<RtmpLiveRate>? = null
    /**
     * Default CDN lines; handleStreamInfo replaces them whenever a stream carries non-null
     * lineBeans.
     */
    private var lineList: List<RtmpLine> = listOf(
            RtmpLine("主线路", "ws"),
            RtmpLine("备用线路5", "tct"),
            RtmpLine("备用线路2", "ws2")
    )
    /**
     * Starts empty, so the first StreamRouteEvent with a non-empty room id always does a full
     * load.
     */
    private var roomId = ""
    /**
     * Reads and writes go through RtmpPlayerSettingsPreference under the key "lineIndex", with 0
     * as the default.
     */
    private var lineIndex by RtmpPlayerSettingsPreference("lineIndex", 0)

    private var rateValue = "3"

    private val rateHDList = listOf(RtmpLiveRate("超清", "0"), RtmpLiveRate("高清", "2"), RtmpLiveRate("流畅", "1"))

    /**
     * The rate and line from a StreamRouteEvent are applied before the room check, so both
     * branches see them; loadRtmpData still resolves the rate again from event.rate.
     */
    override fun handleEvent(event: LayerEvent) {
        if (event is StreamRouteEvent) {
            if (!TextUtils.isEmpty(event.rate)) {
                rateValue = event.rate
            }
            if (!TextUtils.isEmpty(event.line)) {
                lineIndex = event.line.toIntValue()
            }
            // Same room: only the stream is fetched again, and room info is not reloaded.
            if (roomId == event.roomId) {
                //请求playerStream
                changeLineOrRate()
            } else {
                // Set before loading so that loadRoomData, called after prepare or on failure,
                // uses this room.
                roomId = event.roomId
                loadRtmpData(event.roomId, event.rate)
            }
        } else if (event is MainLayerNameEvent) {
            if (!TextUtils.isEmpty(event.name)) {
                // The name carried by this event is used as the rate value.
                rateValue = event.name!!
                changeLineOrRate()
            }
        } else if (event is MainLayerEvent) {
            changeLineOrRate()
        }
    }


    override fun onPlayerPrepared() {
        super.onPlayerPrepared()
        loadRoomData(roomId)
    }

    /**
     * 请求线路和码率
     */
    private fun changeLineOrRate() {
        // No activity means nothing is launched and no event is sent.
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            dispatchEvent(StatusEvent())
            logDebug("RtmpMainLayer", "changeLineOrRate start 1")
            AppSettings.startTime = System.currentTimeMillis()
            // Out-of-range indexes are reset and written back. For example, with 3 lines and
            // lineIndex 5, lineIndex becomes 0 and the first line is used.
            if (lineList.isEmpty()) {
                lineIndex = 0
            } else if (lineIndex < 0 || lineIndex >= lineList.size) {
                lineIndex = 0
            }
            // After clamping, the modulo changes nothing for a non-empty list; the divisor of 1
            // only avoids dividing by zero when the list is empty.
            val position = (lineIndex) % (if (lineList.isEmpty()) 1 else lineList.size)
            // An empty list falls back to cdn "ws", and a null cdn becomes "".
            val cdn = (if (lineList.isNotEmpty()) lineList[position] else RtmpLine("主线路", "ws")).cdn ?: ""

            // Keys are paired with the value array by position, so both arrays must keep the same
            // order.
            val required = arrayOf("token", "rate", "cdn", "txdw", "hevc", "device", "client_sys")
            val value = arrayOf(UserInfoManager.peekInstance().buildTokenKey(),
                    rateValue, cdn, "0", "0", DYDeviceUtils.getModel(), "android")

            // 请求地址
            val thirdParty = UrlSigner.buildRtmpEncryptBean(roomId, required, value)
            val playerStreamUrl = Apikt.PLAYER_STREAM.getRtmpStreamUrl(
                thirdParty.time.toString(),
                roomId, rateValue, cdn,
                thirdParty.cptl, thirdParty.csign
            )

            logDebug("RtmpMainLayer", "changeLineOrRate start 2")

            // Suspends on the main dispatcher until the request finishes.
            val rtmpStreamUrlResult = playerStreamUrl.await()
            if (rtmpStreamUrlResult is Result.Ok) {
                logDebug("RtmpMainLayer", "changeLineOrRate ok")
                val rtmpStream: RtmpStream = rtmpStreamUrlResult.value
                val urlBean = rtmpStream
                rateList = urlBean.rateBeanList!!
                // Unlike loadRtmpData, this path runs no free-video or password checks and leaves
                // stream unchanged.
                dispatchEvent(StreamChangedEvent(rtmpStream))
                DYRtmpDotManager.getInstance().setRtmpStream(rtmpStream)
            } else handleLoadError(rtmpStreamUrlResult)
        }
    }

    /**
     * Only a Result.Ok is acted on; any other result sends no event.
     */
    private fun loadRoomData(rid: String) {
        activity?.lifecycleScope?.launch(Dispatchers.Main) {
            logDebug("RtmpMainLayer", "loadRoomData rid = $rid")
            val rtmpInfoWithThird = Apikt.PLAYER_SERVICE.getRtmpRoomInfo(rid)

            val rtmpInfoResult = rtmpInfoWithThird.await()
            logDebug("RtmpMainLayer", "rtmpInfoResult: $rtmpInfoResult")
            if (rtmpInfoResult is Result.Ok) {

                val roomInfo = rtmpInfoResult.value
                handleRoomInfo(roomInfo)
            }
        }
    }

    /**
     * rateVal decides rateValue. An empty rateVal uses AppSettings.loadPreDefinition(), and if
     * that is also empty it uses "3". For example, "" with no saved default gives "3".
     */
    private fun loadRtmpData(rid: String, rateVal: String) {
        Logger.t("RtmpMainLayer").d("rateVal = $rateVal")

        activity?.lifecycleScope?.launch(Dispatchers.Main) {

            showLoading()

            AppSettings.startTime = System.currentTimeMillis()

            logError("RtmpMainLayer", "lineIndex: $lineIndex")
            if (lineList.isEmpty()) {
                lineIndex = 0
            } else if (lineIndex < 0 || lineIndex >= lineList.size) {
                lineIndex = 0
            }
            val position = (lineIndex) % (if (lineList.isEmpty()) 1 else lineList.size)
            val cdn = (if (lineList.isNotEmpty()) lineList[position] else RtmpLine("主线路", "ws")).cdn ?: ""

            rateValue = if (TextUtils.isEmpty(rateVal)) {
                val defaultRate = AppSettings.loadPreDefinition()
                if (TextUtils.isEmpty(defaultRate)) "3" else defaultRate!!
            } else {
                rateVal
            }
            logDebug("RtmpMainLayer", "rateValue = $rateValue")

            val required = arrayOf("token", "rate", "cdn", "txdw", "hevc", "device", "client_sys")
            val value = arrayOf(UserInfoManager.peekInstance().buildTokenKey(),
                    rateValue, cdn, "0", "0", DYDeviceUtils.getModel(), "android")

            // 请求地址
            val thirdParty = UrlSigner.buildRtmpEncryptBean(rid, required, value)
            val playerStreamUrl = Apikt.PLAYER_STREAM.getRtmpStreamUrl(
                thirdParty.time.toString(), rid, rateValue, cdn,
                thirdParty.cptl, thirdParty.csign
            )

            val rtmpStreamUrlResult = playerStreamUrl.await()

            logDebug("RtmpMainLayer", "rtmpStreamUrlResult: $rtmpStreamUrlResult")
            if (rtmpStreamUrlResult is Result.Ok) {
                val rtmpStream: RtmpStream = rtmpStreamUrlResult.value
                // Stored before handleStreamInfo so that a later handleRoomInfo can pair it with
                // the room.
                stream = rtmpStream
                handleStreamInfo(rtmpStream, rid)
            } else {
                // After the error event, room info is still loaded; roomId equals rid here because
                // handleEvent sets it first.
                handleLoadError(rtmpStreamUrlResult)
                loadRoomData(roomId)
            }
        }
    }

    private fun showLoading() {
        // Goes to tagged layers rather than through dispatchEvent.
        dispatchToTaggedLayers(StatusLayerEvent())
    }

    /**
     * Maps a failure to a RoomStatusEvent. NetError 114 gives code 1, 111 gives 4, any other
     * NetError code gives Int.MAX_VALUE with that code as info (500 gives (MAX_VALUE, 500)), and
     * everything else gives 0.
     */
    private fun handleLoadError(result: Result<RtmpStream>) {
        if (result is Result.Exception) {
            when ((result.exception as? NetError)?.error) {
                114 -> sendErrorEvent(1)
                111 -> sendErrorEvent(4)
                else -> {
                    (result.exception as? NetError)?.error?.let { sendErrorEvent(Integer.MAX_VALUE, it) }
                            ?: sendErrorEvent()
                }

            }
        } else {
            sendErrorEvent()
        }
    }

    private fun handleRoomInfo(room: RtmpRoom) {
        // showStatus "2" sends RoomStatusEvent(1) carrying the room to tagged layers and skips
        // history, channel id and RoomInfoEvent.
        if ("2" == room.showStatus) {
            val event = RoomStatusEvent(1)
            event.room = room

            dispatchToTaggedLayers(event)
        } else {
            //提交到历史记录
            UserLiveHistoryManager().saveTime(roomId)
            AppSettings.channelId = room.cid2

            dispatchEvent(RoomInfoEvent(room))

            // stream is null if loadRtmpData failed, and then the dot data is skipped.
            stream?.let {
                logDebug("RtmpMainLayer", "DYRtmpDotManager setRtmpData")
                DYRtmpDotManager.getInstance().setRtmpData(it, room)
            }
        }
    }

    private fun handleStreamInfo(stream: RtmpStream, rid: String) {
        // Lines are replaced before the checks, so a rejected stream still updates lineList.
        stream.lineBeans?.let { lineList = it }
        val urlBean = stream
        // The free-video check runs first (code 2), then the password check (code 3); either stops
        // StreamChangedEvent.
        if (!urlBean.isFreeVideo()) {
            sendErrorEvent(2)
            return
        }

        if (urlBean.isPassword()) {
            sendErrorEvent(3)
            return
        }

        dispatchEvent(StreamChangedEvent(urlBean))
    }

    /**
     * With no arguments this sends RoomStatusEvent(0, 0), the generic error.
     */
    private fun sendErrorEvent(code: Int = 0, info: Int = 0) {
        dispatchEvent(RoomStatusEvent(code, info))
    }
}
