/*
 * Plays a live room's RTMP stream on a TV screen and lets the remote open a sidebar of recommended
 * rooms beside a shrunken video. The room id, rate and line come from intent extras; parseIntent
 * and playRoom turn them into a StreamRouteEvent for the layers. onLayerManagerEvent then reacts
 * to the events the layer manager delivers: it starts playback when a StreamChangedEvent arrives,
 * records load failures, switches rooms or sources, and opens QR login or the up-owner screen.
 * Shared flags such as playing, sidebarOpen, loadFailed and needReload link that handler to the
 * back and key handlers. updatePlayerLayout resizes the video whenever the sidebar state changes.
 */
package com.evmeto.xl.douyutv.componet.rtmp

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope

import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.adapter.RtmpRecoAdapter
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.bean.player.RtmpReco
import com.evmeto.xl.douyutv.bean.player.videoUrl
import com.evmeto.xl.douyutv.componet.main.MainActivity
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuSettingsEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DisabledLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.DanmuToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.EmptyLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.IndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomInfoEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.RoomStatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.SettingsLayerEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.SettingsToggleEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StatusIndexEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamChangedEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.StreamRouteEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.TextEvent
import com.evmeto.xl.douyutv.componet.rtmp.event.UpIdEvent
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpDanmuSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpEventLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpMainLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpSettingsLayer
import com.evmeto.xl.douyutv.componet.rtmp.layer.RtmpStatusLayer
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerActivity
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerHeaderFragment
import com.evmeto.xl.douyutv.componet.video.VideoActivity
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.db.regularcate.RegularCateManager
import com.evmeto.xl.douyutv.dot.rtmp.DYRtmpDotManager
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayerManager
import com.evmeto.xl.douyutv.extension.await
import com.evmeto.xl.douyutv.extension.logDebug
import com.evmeto.xl.douyutv.extension.logWarning
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.Apikt
import com.evmeto.xl.douyutv.net.getOrNull
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.DanmuSettingPreference
import com.evmeto.xl.douyutv.utils.DividerGridItemDecoration
import com.evmeto.xl.douyutv.utils.GsonHelper
import com.evmeto.xl.douyutv.widget.QrLoginDialog

import app.dlna.event.PlayerEvent
import common.lib.event.live.subscribe.SubscribeChangeEvent
import app.bus.RxBusHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RtmpPlayerActivity : RtmpBaseActivity() {
    /**
     * Both this preference and bigScreenDanmuPref are built with key "isOpenDanmu" and default
     * true; isDanmuOpen reads its value through the property delegate.
     */
    private val danmuOpenPref =
        DanmuSettingPreference("isOpenDanmu", true)
    private val isDanmuOpen: Boolean by danmuOpenPref

    private val bigScreenDanmuPref =
        DanmuSettingPreference("isOpenDanmu", true)
    /**
     * showSidebar copies isDanmuOpen into this value. updatePlayerLayout reads it back and applies
     * it to the danmu layer each time the layout is laid out with the sidebar closed, except on
     * the first pass.
     */
    var bigScreenDanmuSHow: Boolean by bigScreenDanmuPref

    private var detailLayout: RelativeLayout? = null
    private var slideLayout: LinearLayout? = null
    private var recoGrid: VerticalGridView? = null
    private var loginDialog: QrLoginDialog? = null
    /**
     * initData and onNewIntent set this because parseIntent has already started a room, so the
     * next onResume skips playCurrentSource. onResume then clears it, so later resumes replay the
     * current source.
     */
    private var fromNewIntent = false
    var playerContainer: FrameLayout? = null
    var recoAdapter: ArrayObjectAdapter? = null
    var recoList: List<RtmpReco>? = null
    /**
     * True while the recommendation sidebar is shown. It switches updatePlayerLayout to the
     * 1760x900 layout with margins and sends D-pad and enter keys to the sidebar. It also makes a
     * RoomInfoEvent re-mark the existing recoList instead of fetching a new one.
     */
    var sidebarOpen = false
    /**
     * Set when a RoomStatusEvent arrives; while true, back finishes the activity at once.
     * onNewIntent clears it, and so does a RoomInfoEvent whose cid2 is empty.
     */
    private var loadFailed = false
    /**
     * Starts true and is set true again when a room switch, decoder change or login begins;
     * onPlayStarted clears it. While true, back finishes the activity instead of opening the
     * sidebar.
     */
    private var playing = true
    /**
     * Position in recoList of the room now playing. It is used to select and focus that row after
     * the list loads or the sidebar opens. If the room is not in the list, it keeps its previous
     * value, which starts at 0.
     */
    var currentIndex = 0
    /**
     * Holds the video source id saved before the latest StatusIndexEvent. The StreamChangedEvent
     * branch compares it with 2 to choose between leaveSourceTwo and enterSourceTwo.
     */
    private var lastLineType = 0
    /**
     * Set by StatusIndexEvent and consumed by the next StreamChangedEvent that arrives while the
     * sidebar is closed. Only that one stream change runs the source-two enter or leave step.
     */
    private var needReload = false
    /**
     * Keeps the first sidebar-closed pass of updatePlayerLayout from pushing the danmu preference
     * to the danmu layer; cleared after that pass.
     */
    private var firstLaunch = true

    /**
     * Current room, rate and line; an empty string means none. Every StreamRouteEvent is built
     * from these three fields, so they must be updated before a route is requested.
     */
    private var roomId = ""
    private var rate = ""
    private var line = ""

    /**
     * Bridges recoAdapter to recoGrid. notifyDataSetChanged is called on this bridge after the
     * isCurrentItem flags change.
     */
    private var bridgeAdapter = ItemBridgeAdapter()

    /**
     * Kept as a field, unlike most layers built in createLayers, so the activity can call
     * setCurrentLine and setCurrentRate on the same instance the layer manager holds.
     */
    private val settingsLayer = RtmpSettingsLayer()

    /**
     * Kept as a field so updatePlayerLayout can call setDanmuVisible on the instance that
     * createLayers registers.
     */
    private val danmuLayer = RtmpDanmuLayer()

    companion object {
        // Exposes the companion object itself to Java callers as a static field.
        @JvmField
        val launcher = this

        fun start(context: Context, roomId: String) = start2(context, roomId)

        fun launch(context: Context, roomId: String) = start2(context, roomId)

        fun start(context: Context, roomId: String, rate: String, line: String) =
            startWithRateAndLine(context, roomId, rate, line)

        // Logs the current time under the tag "time_open", then opens the room with an empty rate
        // and line, which parseIntent stores as empty strings.
        fun start2(context: Context, roomId: String) {
            Log.e("time_open", System.currentTimeMillis().toString())
            startWithRateAndLine(context, roomId, "", "")
        }

        // All the start variants end here. The three extras written below are the keys that
        // parseIntent reads back.
        fun startWithRateAndLine(
            context: Context,
            roomId: String,
            rate: String,
            line: String
        ) {
            val intent = Intent(context, RtmpPlayerActivity::class.java).apply {
                putExtra("RtmpPlayerActivity_RID", roomId)
                putExtra("RtmpPlayerActivity_RATE", rate)
                putExtra("RtmpPlayerActivity_line", line)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application. This assignment replaces any flags
            // already set on the intent.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private fun openMainActivity() = startActivity(Intent(this, MainActivity::class.java))

    /**
     * Works out which room to show from an intent and either resumes the current room or switches
     * to the new one. initData calls it for the launch intent and onNewIntent calls it for a
     * reused activity.
     */
    private fun parseIntent(intent: Intent?) {
        val rid = intent?.getStringExtra("RtmpPlayerActivity_RID")
        val rateIntent = intent?.getStringExtra("RtmpPlayerActivity_RATE")
        val lineIntent = intent?.getStringExtra("RtmpPlayerActivity_line")
        val extrasRoomId = intent?.extras?.getString("roomid")

        // A non-empty "roomid" extra wins over RtmpPlayerActivity_RID. For example, extras
        // roomid="88" and RID="12" give 88; an empty roomid falls back to 12.
        val finalRoomId = if (TextUtils.isEmpty(extrasRoomId)) rid else extrasRoomId

        // Matching uses the stored values against the raw extras. An absent rate extra is null and
        // never equals the stored "", so an intent without rate or line always takes the switch
        // branch. With no extras at all, finalRoomId is null, and playRoom("") then reports a load
        // failure.
        if (roomId == finalRoomId && rate == rateIntent && line == lineIntent) {
            if (!isPlaying()) {
                playCurrentSource()
            }
            showToast("已在该直播间")
        } else {
            // Rate and line are stored before playRoom because the StreamRouteEvent it sends reads
            // these fields.
            rate = rateIntent ?: ""
            line = lineIntent ?: ""
            playRoom(finalRoomId ?: "")
            settingsLayer.setCurrentLine(line)
            settingsLayer.setCurrentRate(rate)
        }
    }

    /**
     * Needs recoGrid, which initViews finds, so initData calls it only after that. It sets up a
     * one-column grid that keeps up to 50 row views cached, with a divider between rows.
     */
    private fun setupRecoList() {
        recoGrid!!.setNumColumns(1)
        recoGrid!!.setItemViewCacheSize(50)
        recoGrid!!.addItemDecoration(DividerGridItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_20)))
        val adapter = RtmpRecoAdapter()
        adapter.listener = object : RtmpRecoAdapter.RecoClickListener {
            override fun onRoomClick(id: String) {
                // Clicks on an empty id or on the room already playing are ignored. Otherwise the
                // current player is stopped and released before the new room is routed.
                if (!TextUtils.isEmpty(id) && roomId != id) {
                    stopPlayer()
                    releasePlayer()
                    AppSettings.isLoggedIn = false
                    playRoom("$id")
                }
            }
        }
        // Items are added to recoAdapter later, when the RoomInfoEvent branch fetches
        // recommendations; until then the grid is empty.
        recoAdapter = ArrayObjectAdapter(adapter)
        bridgeAdapter.setAdapter(recoAdapter)
        recoGrid!!.adapter = bridgeAdapter

    }

    /**
     * Stores the room id first, because onExoPlayerEnd and the event handlers re-route from this
     * field. An empty id sends RoomStatusEvent(-1), the event that onLayerManagerEvent treats as a
     * load failure.
     */
    private fun playRoom(roomId: String) {
        this.roomId = roomId
        if (!TextUtils.isEmpty(roomId)) {
            sendLayerEvent(StreamRouteEvent(roomId, rate, line))
            // The video container stays transparent until onPlayStarted sets its alpha back to 1,
            // so the previous picture does not show while the new stream loads.
            getVideoContainer()?.alpha = 0f
        } else {
            sendLayerEvent(RoomStatusEvent(-1))
        }
    }

    /**
     * When a stream ends, the same room, rate and line are requested again, which reconnects the
     * stream. Without a room id, the load-failure event is sent instead.
     */
    override fun onExoPlayerEnd() {
        super.onExoPlayerEnd()
        Log.e(RtmpPlayerActivity::class.java.simpleName, "onExoPlayerEnd")
        if (!TextUtils.isEmpty(roomId)) {
            sendLayerEvent(StreamRouteEvent(roomId, rate, line))
            Log.e(RtmpPlayerActivity::class.java.simpleName, "sendLayerEvent_RtmpReLoadEvent")
        } else {
            sendLayerEvent(RoomStatusEvent(-1))
            Log.e(RtmpPlayerActivity::class.java.simpleName, "sendLayerEvent_RtmpLoadFailEvent")

        }

    }

    override fun getPlayType() = VideoActivity.PlayType.RTMP

    override fun finish() {
        super.finish()
        // Return to the main screen when this was the last open activity
        if (TVApplication.getAppInstance().activityStack.size == 0) {
            openMainActivity()
        }
    }

    /**
     * Clearing playing here means that from now on a back press opens the sidebar instead of
     * leaving the activity.
     */
    override fun onPlayStarted() {
        super.onPlayStarted()
        playing = false
        getVideoContainer()?.alpha = 1f
        DYRtmpDotManager.getInstance().onPlayStart()
    }

    override fun initViews() {
        recoGrid = findViewById(R.id.grid)

        slideLayout = findViewById(R.id.sidebar)
        detailLayout = findViewById(R.id.sidebar_details)
    }

    /**
     * Stores playerContainer and calls initPlayer before the layer manager is built.
     * updatePlayerLayout later casts playerContainer's layout params and expects the field to be
     * non-null.
     */
    override fun createLayerManager(): PlayerLayerManager {
        playerContainer = findViewById(R.id.llVideo)
        val container = playerContainer!!
        initPlayer()
        return PlayerLayerManager(this, container, this)
    }

    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {}

    override fun initObservers() {}

    override fun loadData() {}

    override fun getLayoutId() = R.layout.activity_rtmp

    override fun getPlayerViewId() = R.id.sv_player


    /**
     * Request code 1000 is the one the UpIdEvent branch passes to UpOwnerActivity.startForResult.
     * When the result code matches UpOwnerHeaderFragment's code, the settings layer is told to
     * switch to its true state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000
            && resultCode == UpOwnerHeaderFragment.getResultCode()
        ) {
            sendLayerEvent(SettingsToggleEvent(true))
        }
    }


    /**
     * Branches are checked in order. An active layer takes the back press first, then a failed
     * load exits, then an open sidebar exits after the danmu is turned off. A still-loading stream
     * exits, and otherwise the sidebar is shown.
     */
    override fun onBackPressed() {
        if (getLayerManager()?.hasActiveLayer() == true) {
            super.onBackPressed()
        } else if (loadFailed) {
            finish()
        } else if (sidebarOpen) {
            sendLayerEvent(DanmuToggleEvent(false).also { it.enabled = false })
            finish()

        } else if (playing) {
            finish()
        } else {
            showSidebar()
        }
    }



    /**
     * Dispatches on the concrete event type; each branch handles one kind of layer event, and
     * event types without a branch are ignored.
     */
    override fun onLayerManagerEvent(event: LayerEvent) {
        // A StatusEvent stops and releases the player without requesting a new route.
        if (event is StatusEvent) {
            stopPlayer()
            releasePlayer()
        } else if (event is StreamChangedEvent) {
            logDebug(RtmpPlayerActivity::class.java.simpleName,
                "url： ${event.stream.videoUrl}")
            logDebug(RtmpPlayerActivity::class.java.simpleName,
                "mix： ${event.stream.mixedUrl}")
            logDebug(RtmpPlayerActivity::class.java.simpleName,
                "roomid： ${event.stream.roomId}")
            val p2pMetaJson = GsonHelper.getInstance().toJson(event.stream.p2pMeta)

            logDebug(RtmpPlayerActivity::class.java.simpleName, "p2pMeta： $p2pMetaJson")

            // A stream without a rate list is treated as an error, and the exception message
            // carries the room id.
            if (event.stream.rateBeanList == null) {
                throw Exception("房间号：$roomId")
            }

            // Looks for the display name of the stream's current rate with a case-sensitive match.
            // For example, rate "4" with entries for rates "2" and "4" yields the second entry's
            // name. With no match, it falls back to the literal "超清".
            val name: String? = run {
                for (i in event.stream.rateBeanList!!.indices) {
                    if (event.stream.rate.equals(event.stream.rateBeanList!![i].rate, ignoreCase = false)) {
                        return@run event.stream.rateBeanList!![i].name
                    }
                }

                "超清"
            }
            // The source change is applied only once, when the sidebar is closed. If the previous
            // source id was 2 it is left; otherwise it is entered when the newly saved id is 2.
            if (needReload && !sidebarOpen) {
                needReload = false
                if (lastLineType == 2) {
                    leaveSourceTwo()
                } else if (AppSettings.loadVideoSourceId() == 2) {
                    enterSourceTwo()
                }
            }

            // Copies stream fields into AppSettings before startPlayback, so the values are in
            // place when playback begins.
            AppSettings.userName = event.stream.p2pext
            AppSettings.userId = event.stream.p2pCid
            AppSettings.token = event.stream.roomId
            AppSettings.deviceId = p2pMetaJson
            AppSettings.roomId = event.stream.rtmpCdn
            AppSettings.cateName = name
            // cateId becomes "0" when the stream has no mixed URL and "1" when it has one.
            if (TextUtils.isEmpty(event.stream.mixedUrl)) {
                AppSettings.cateId = "0"

            } else {
                AppSettings.cateId = "1"
            }
            startPlayback(event.stream.videoUrl)

        } else if (event is StatusIndexEvent) {
            // A source change marks the next stream for the enter or leave step and requests the
            // route again.
            needReload = true
            if (!TextUtils.isEmpty(roomId)) {
                sendLayerEvent(StreamRouteEvent(roomId, rate, line))


            } else {
                sendLayerEvent(RoomStatusEvent(-1))

            }
            // The old source id is read before the new index is saved, because saving overwrites
            // the value that lastLineType must remember.
            lastLineType = AppSettings.loadVideoSourceId()
            AppSettings.saveVideoSourceId(event.index)
        } else if (event is IndexEvent) {
            // A decoder change re-requests the current room so the new decode type takes effect.
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpPlayerDecodeEvent")
            playing = true
            updateDecodeType(event.index)
            // While the saved source id is 2, no new route is requested; only the decode type is
            // updated.
            if (AppSettings.loadVideoSourceId() == 2) {
                return
            }
            if (!TextUtils.isEmpty(roomId)) {
                sendLayerEvent(StreamRouteEvent(roomId, rate, line))
            } else {
                sendLayerEvent(RoomStatusEvent(-1))
            }

        } else if (event is TextEvent) {
            // A room switch from a layer reuses the current rate and line, because playRoom reads
            // the rate and line fields.
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpRequestChangeVideo")
            if (roomId == event.text) {
                showToast("已在该直播间")
            } else {
                playing = true
                playRoom(event.text)
            }

        } else if (event is EmptyLayerEvent) {
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpLoginEvent")
            playing = true
            // The dialog is created once and reused. Each login event restarts the QR login, shows
            // the dialog and replaces its listener, so only the latest listener receives the
            // result.
            if (loginDialog == null) {
                loginDialog = QrLoginDialog(this)

            }
            loginDialog?.startQrLogin()
            loginDialog?.show()
            // The login result is forwarded to the settings layer as SettingsToggleEvent(true) or
            // SettingsToggleEvent(false). On failure the stored user info is cleared first.
            loginDialog?.listener = object : QrLoginDialog.Listener {
                override fun onLoginSuccess() {
                    showToast("登录成功")
                    loginDialog?.dismiss()
                    sendLayerEvent(SettingsToggleEvent(true))
                }

                override fun onLoginFailed() {
                    UserInfoManager.instance.clearUserInfo()
                    showToast("登录失败，请重新登录")
                    loginDialog?.dismiss()
                    sendLayerEvent(SettingsToggleEvent(false))
                }
            }
        } else if (event is RoomStatusEvent) {

            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpLoadFailEvent")

            // After a failed load, back exits directly, the player is torn down and the settings
            // layer is shown.
            loadFailed = true
            stopPlayer()
            releasePlayer()
            sendLayerEvent(SettingsLayerEvent())
        } else if (event is UpIdEvent) {
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpUperEvent")
            // The result comes back through onActivityResult with request code 1000.
            UpOwnerActivity.startForResult(this, event.upId, 1000)
        } else if (event is DisabledLayerEvent) {
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpSubscribeChangeEvent")
            // Posts a subscription change on the shared bus for other subscribers.
            RxBusHolder.getBus().post(SubscribeChangeEvent())
        } else if (event is RoomInfoEvent) {
            logWarning(RtmpPlayerActivity::class.java.simpleName, "RtmpLoadedEvent")
            // The layout is refreshed before the cid2 check, so it is applied even for rooms
            // without a category.
            updatePlayerLayout()

            // A room without cid2 clears the failure flag and returns early. No watch is recorded
            // and no recommendations are loaded or re-marked.
            if (TextUtils.isEmpty(event.room.cid2)) {
                loadFailed = false
                return
            }
            // Picks up a sidebar that is already visible, so the recommendations are re-marked
            // instead of fetched again.
            if (slideLayout!!.visibility == View.VISIBLE) {
                sidebarOpen = true


            }

            settingsLayer.setCurrentLine(line)
            settingsLayer.setCurrentRate(rate)
            // Counts a watch for the room's category through RegularCateManager.
            RegularCateManager.getInstance().recordWatch("${event.room.cid2}")

            // With the sidebar open, the existing list only has its current-item flags updated.
            // This avoids replacing rows the user may be browsing.
            if (sidebarOpen) {
                if (recoList != null) {
                    for (i in recoList!!.indices) {
                        if (recoList!![i].roomId.equals(roomId, ignoreCase = false)) {
                            currentIndex = i
                            recoList!![i].isCurrentItem = true
                        } else {
                            recoList!![i].isCurrentItem = false
                        }
                    }
                    bridgeAdapter.notifyDataSetChanged()
                }

            } else {
                // Runs on the main dispatcher and is tied to the activity's lifecycle scope. The
                // grid and adapter can be updated directly after await, and the coroutine is
                // cancelled with the activity.
                lifecycleScope.launch(Dispatchers.Main) {
                    val result = Apikt.PLAYER_SERVICE.getRtmpRecommendList("${event.room.cid2}")
                        .await()

                    //查看api是否成功,数据是否为空
                    if (result != null && result.getOrNull() != null) {
                        val data = result.getOrNull()
                        recoList = data?.list
                        // recoList 是否为空
                        if (recoList != null) {
                            // The adapter is cleared and refilled in list order, marking the row
                            // whose roomId equals the current room.
                            recoAdapter!!.clear()
                            for (i in recoList!!.indices) {
                                if (recoList!![i].roomId.equals(roomId, ignoreCase = false)) {
                                    currentIndex = i
                                    recoList!![i].isCurrentItem = true
                                }
                                recoAdapter?.add(recoList!![i])
                            }
                            bridgeAdapter.notifyDataSetChanged()
                            // Selects the current room's row and tries to focus the grid child at
                            // that index, so the sidebar opens on the playing room.
                            recoGrid?.setSelectedPosition(currentIndex)
                            recoGrid?.getChildAt(currentIndex)?.requestFocus()

                        }
                    }
                }
            }

        }


    }

    /**
     * Builds the six layers handed to the layer manager. danmuLayer and settingsLayer are the
     * field instances, so calls on those fields reach the registered layers.
     */
    override fun createLayers(): MutableList<PlayerLayer> {
        val list = ArrayList<PlayerLayer>()


        list.add(RtmpMainLayer())
        list.add(danmuLayer)
        list.add(RtmpEventLayer())
        list.add(RtmpStatusLayer())
        list.add(settingsLayer)
        list.add(RtmpDanmuSettingsLayer())
        return list
    }

    /**
     * With the sidebar open, right shows and focuses the detail pane and left hides it. Center or
     * enter with the details visible closes the sidebar and restores the full-size layout. Center
     * or enter with the details hidden falls through to the checks below, which pass the key to
     * super while the sidebar is open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (sidebarOpen && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            detailLayout!!.visibility = View.VISIBLE
            detailLayout!!.requestFocus()
            return true
        } else if (sidebarOpen && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            detailLayout!!.visibility = View.GONE
            return true
        } else if (sidebarOpen && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Only when the detail pane is visible does the confirm key close the sidebar.
            // sidebarOpen is cleared before updatePlayerLayout so the sidebar-closed sizes are
            // used.
            if (detailLayout!!.visibility == View.VISIBLE) {
                sidebarOpen = false
                updatePlayerLayout()
                slideLayout!!.visibility = View.GONE
                detailLayout!!.visibility = View.GONE
                return super.onKeyDown(keyCode, event)
            }
        }
        // An active layer gets the key, and the sidebar panes drop focus so they do not react to
        // it too.
        if (getLayerManager()?.hasActiveLayer() == true) {
            slideLayout?.clearFocus()
            detailLayout?.clearFocus()
            return super.onKeyDown(keyCode, event)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With the sidebar closed, any D-pad direction opens the settings layer. Returning
            // false leaves the key unconsumed.
            if (!sidebarOpen) {
                sendLayerEvent(SettingsLayerEvent())

                return false
            }
            return super.onKeyDown(keyCode, event)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!sidebarOpen) {
                sendLayerEvent(SettingsLayerEvent())
                return false
            }
            return super.onKeyDown(keyCode, event)
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!sidebarOpen) {
                sendLayerEvent(SettingsLayerEvent())
                // Center, enter, menu and settings also open the settings layer when the sidebar
                // is closed, but return true so the key is consumed.
                return true
            }
            return super.onKeyDown(keyCode, event)

        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SETTINGS) {
            if (!sidebarOpen) {
                sendLayerEvent(SettingsLayerEvent())

                return true
            }
            return super.onKeyDown(keyCode, event)


        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * Called when the activity is reused for another room. Setting fromNewIntent stops the
     * onResume that follows from replaying the current source, since parseIntent has already
     * decided what to play.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later calls to getIntent see these extras.
        setIntent(intent)
        fromNewIntent = true
        loadFailed = false
        parseIntent(intent)
        sendLayerEvent(DanmuLayerEvent())
    }

    /**
     * The QR login polling is stopped while paused; onResume restarts it if the dialog is still
     * showing.
     */
    override fun onPause() {
        super.onPause()
        loginDialog?.stopQrService()
        AnalyticsHelper.onPageLeave(this, RtmpPlayerActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Plain resumes, such as returning from UpOwnerActivity, replay the current source;
        // resumes right after initData or onNewIntent do not.
        if (!fromNewIntent) {
            playCurrentSource()
        }
        fromNewIntent = false
        if (loginDialog?.isShowing == true) {
            loginDialog?.startQrLogin()
        }
        AnalyticsHelper.onPageEnter(this, RtmpPlayerActivity::class.java)
    }

    override fun onStop() {
        super.onStop()
        DYRtmpDotManager.getInstance().onPlayEnd()
    }

    /**
     * Shows a hint to use the direction keys, starts the launch room through parseIntent and
     * registers with the bus. onDestroy unregisters it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showToast("按下遥控器方向键唤起直播设置")
        // Set before parseIntent so the first onResume does not start the source a second time.
        fromNewIntent = true
        parseIntent(intent)

        RxBusHolder.getBus().register(this)

        RxBusHolder
            .getBus()
            .observe(this, PlayerEvent::class.java)
            .subscribe { playerEvent: PlayerEvent ->
                when (playerEvent.type) {
                    // Type 4 finishes the activity and type 5 opens the danmu settings layer;
                    // other types are ignored.
                    4 -> finish()
                    5 -> sendLayerEvent(DanmuSettingsEvent())
                }
            }

        // Runs after initViews has found recoGrid, which the !! dereferences inside setupRecoList
        // require.
        setupRecoList()

    }

    override fun onDestroy() {
        super.onDestroy()
        RxBusHolder.getBus().unregister(this)
    }

    /**
     * Hides the video frame, surface and container while the layout shrinks, then slides the
     * sidebar in from 800px left of its place over 900ms. The alphas are restored when the
     * animation ends.
     */
    private fun showSidebar() {
        if (getVideoFrame() != null) {
            getVideoFrame()?.alpha = 0f
        }
        if (getSurfaceView() != null) {
            getSurfaceView()?.alpha = 0f
        }
        if (playerContainer != null) {
            playerContainer?.alpha = 0f
        }

        slideLayout?.visibility = View.VISIBLE
        recoGrid?.requestFocus()
        sidebarOpen = true
        // Stores the current danmu preference so updatePlayerLayout can reapply it when the
        // sidebar closes; while the sidebar is open, the danmu is switched off.
        bigScreenDanmuSHow = isDanmuOpen
        updatePlayerLayout()
        recoGrid?.setSelectedPositionSmooth(currentIndex)
        recoGrid?.getChildAt(currentIndex)?.requestFocus()
        // sidebarOpen is already true before the animation starts and is set true again when it
        // ends; the focus requests above happen before the slide finishes.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                slideLayout,
                "translationX",
                -800f,
                0f
            )
        )
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                sidebarOpen = true
                if (getVideoFrame() != null) {
                    getVideoFrame()?.alpha = 1f
                }
                if (getSurfaceView() != null) {
                    getSurfaceView()?.alpha = 1f
                }
                if (playerContainer != null) {
                    playerContainer?.alpha = 1f
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.setDuration(900).start()
    }

    /**
     * Resizes the player for the current sidebarOpen value. With the sidebar open it uses 1760x900
     * with an 80 left margin and a 222 right margin; with it closed it uses 1147x714 with no
     * margins. It expects FrameLayout params on the video frame and surface, RelativeLayout params
     * on the container and detail pane, and a non-null playerContainer, or the casts throw.
     */
    private fun updatePlayerLayout() {
        // The container is transparent during the resize and made opaque again at the end, so the
        // intermediate sizes are not seen.
        getVideoContainer()?.alpha = 0f

        if (getVideoFrame() != null) {
            // The detail pane is sized only in the sidebar-open branch. In the closed branch it
            // keeps its last size, and onKeyDown hides it.
            if (sidebarOpen) {
                (getVideoFrame()?.layoutParams as FrameLayout.LayoutParams).apply {
                    leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    width = resources.getDimensionPixelSize(R.dimen.dp_1760)
                    height = resources.getDimensionPixelSize(R.dimen.dp_900)
                }.also {
                    getVideoFrame()?.layoutParams = it
                }
                (detailLayout!!.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_222)
                    width = resources.getDimensionPixelSize(R.dimen.dp_1760)
                    height = resources.getDimensionPixelSize(R.dimen.dp_900)

                }.also {
                    detailLayout!!.layoutParams = it
                }
                (playerContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_222)
                    width = resources.getDimensionPixelSize(R.dimen.dp_1760)
                    height = resources.getDimensionPixelSize(R.dimen.dp_900)
                }.also {
                    playerContainer?.layoutParams = it
                }
            } else {
                (getVideoFrame()?.layoutParams as FrameLayout.LayoutParams).apply {
                    // Closed-sidebar branch: margins return to 0 and width and height use the 1147
                    // and 714 dimensions.
                    leftMargin = 0
                    width = resources.getDimensionPixelSize(R.dimen.dp_1147)
                    height = resources.getDimensionPixelSize(R.dimen.dp_714)

                }.also {
                    getVideoFrame()?.layoutParams = it
                }
                (playerContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                    width = resources.getDimensionPixelSize(R.dimen.dp_1147)
                    height = resources.getDimensionPixelSize(R.dimen.dp_714)
                }.also {
                    playerContainer?.layoutParams = it
                }
            }

        }
        // The surface view gets only its left margin set on its params; its size goes through
        // setVideoSize with the same two sizes used for the frame.
        if (getSurfaceView() != null) {
            if (sidebarOpen) {
                (getSurfaceView()?.layoutParams as FrameLayout.LayoutParams).let {
                    it.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    setVideoSize(
                        resources.getDimensionPixelSize(R.dimen.dp_1760),
                        resources.getDimensionPixelSize(R.dimen.dp_900)
                    )
                }
                (detailLayout!!.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_222)
                    width = resources.getDimensionPixelSize(R.dimen.dp_1760)
                    height = resources.getDimensionPixelSize(R.dimen.dp_900)

                }.also {
                    detailLayout!!.layoutParams = it
                }
                (playerContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
                    rightMargin = resources.getDimensionPixelSize(R.dimen.dp_222)
                    width = resources.getDimensionPixelSize(R.dimen.dp_1760)
                    height = resources.getDimensionPixelSize(R.dimen.dp_900)
                }.also {
                    playerContainer?.layoutParams = it
                }
            } else {
                (getSurfaceView()?.layoutParams as FrameLayout.LayoutParams).let {
                    it.leftMargin = 0
                    setVideoSize(
                        resources.getDimensionPixelSize(R.dimen.dp_1147),
                        resources.getDimensionPixelSize(R.dimen.dp_714)
                    )
                }
                (playerContainer?.layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                    width = resources.getDimensionPixelSize(R.dimen.dp_1147)
                    height = resources.getDimensionPixelSize(R.dimen.dp_714)
                }.also {
                    playerContainer?.layoutParams = it
                }
            }
        }

        getVideoContainer()?.alpha = 1f
        // An open sidebar always turns the danmu off. A closed one restores the stored preference
        // on the layer and through a toggle event, except on the first pass.
        if (sidebarOpen) {
            sendLayerEvent(DanmuToggleEvent(false).also { it.enabled = false })
        } else {
            // The danmu state is not re-applied on the very first layout pass
            if (!firstLaunch) {
                danmuLayer.setDanmuVisible(bigScreenDanmuSHow)
                sendLayerEvent(DanmuToggleEvent(bigScreenDanmuSHow).also { it.enabled = false })
            }
            // Cleared only on sidebar-closed passes, so a pass with the sidebar open does not use
            // up the first-launch skip.
            firstLaunch = false
        }

    }

}
