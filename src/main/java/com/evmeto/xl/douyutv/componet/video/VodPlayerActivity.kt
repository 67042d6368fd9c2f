/*
 * Plays one on-demand video on a remote-controlled screen, with six player layers stacked over a
 * video view and LayerEvents passed both ways between them and this activity. The launch helpers
 * put the id and an optional rate into the intent. onInitFinished or onNewIntent read them back,
 * store the id through setVid and announce it to the layers. Layers report back through onEvent,
 * which turns each event into a playback, seek, source switch, login or navigation action.
 * onKeyDown handles D-pad keys itself only while no layer is active, and skipResume and
 * pausedByLifecycle carry state across lifecycle callbacks.
 */
package com.evmeto.xl.douyutv.componet.video

import com.orhanobut.logger.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import app.bus.RxBusHolder
import app.lib.event.player.action.NotifyEvent
import app.dlna.event.PlayerEvent
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.componet.upowner.UpOwnerActivity
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerHeaderFragment
import com.evmeto.xl.douyutv.componet.video.event.DanmuSettingsFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.IdleEvent
import com.evmeto.xl.douyutv.componet.video.event.IntPairEvent
import com.evmeto.xl.douyutv.componet.video.event.MainStatusEvent
import com.evmeto.xl.douyutv.componet.video.event.MainStatusOnlyEvent
import com.evmeto.xl.douyutv.componet.video.event.EmptyEvent
import com.evmeto.xl.douyutv.componet.video.event.SettingsFlagEvent
import com.evmeto.xl.douyutv.componet.video.event.StringPairEvent
import com.evmeto.xl.douyutv.componet.video.event.TripleLongEvent
import com.evmeto.xl.douyutv.componet.video.event.UpIdEvent
import com.evmeto.xl.douyutv.componet.video.event.VideoLoadedEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdDanmuEvent
import com.evmeto.xl.douyutv.componet.video.event.VodIdEvent
import com.evmeto.xl.douyutv.componet.video.event.BooleanSignalEvent
import com.evmeto.xl.douyutv.componet.video.layer.VideoStatusLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodDanmuLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodEmptyLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodLoadingLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodMainLayer
import com.evmeto.xl.douyutv.componet.video.layer.VodSettingsLayer
import com.evmeto.xl.douyutv.event.layer.LayerEvent
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.event.lm.player.PlayerLayerManager
import com.evmeto.xl.douyutv.extension.showToast
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.PlayerSettingsView
import com.evmeto.xl.douyutv.widget.QrLoginDialog

class VodPlayerActivity : VodBaseActivity() {
    /**
     * Current video id, written only by setVid and returned to the base class by getVideoKey; it
     * is empty when the intent carried no id.
     */
    private var vid = ""
    /**
     * Resolution taken from the intent; when it is non-null it is copied into
     * PlayerSettingsView.currentResolution.
     */
    private var rate: Int? = null
    private val coverImage by lazy {
        findViewById<ImageView>(R.id.sdv)
    }
    /**
     * Set whenever an intent has just been read, so that the next onResume does not call
     * reloadCurrent; onResume clears it on every call.
     */
    private var skipResume = false
    /**
     * Pending seek in milliseconds, built up by stage-0 seek calls relative to the current
     * position and reset to 0 once it is applied.
     */
    private var seekOffset: Long = 0
    private var pausedByLifecycle = false
    private var loginDialog: QrLoginDialog? = null
    /**
     * Time in milliseconds of the last back press made while no layer was active, used for the
     * two-press exit.
     */
    private var lastBackPress: Long = 0

    companion object {
        @JvmField
        val launcher = this

        fun start(context: Context, vid: String) = launch(context, vid)

        fun start(context: Context, vid: String, rate: Int?) = launchWithRate(context, vid, rate)

        fun launch(context: Context, vid: String) {
            launchWithRate(context, vid, null)
        }

        /**
         * A nullable Int can only go in as a Serializable extra, which is why the readers use
         * getSerializableExtra and a cast. Starting from a non-Activity context needs
         * FLAG_ACTIVITY_NEW_TASK.
         */
        fun launchWithRate(context: Context, vid: String, rate: Int?) {
            val intent = Intent(context, VodPlayerActivity::class.java)
            intent.putExtra("PlayerActivity_VID", vid)
            intent.putExtra("PlayerActivity_RATE", rate)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Finishes the activity only for a PlayerEvent whose type is 4; it ignores every other
         * type.
         */
        private fun onFinishEvent(owner: VodPlayerActivity, event: PlayerEvent) {
            if (event.type == 4) {
                owner.finish()
            }
        }

        /**
         * Request code used to launch UpOwnerActivity; onActivityResult matches results against
         * it.
         */
        fun getRequestCode(): Int {
            return 1000
        }

        /**
         * The seek bar's range: positions are shown in thousandths of the duration.
         */
        fun getMaxProgress(): Int {
            return 1000
        }
    }

    /**
     * Progress from the base class goes to the layers unchanged, as TripleLongEvent(current,
     * buffer, total).
     */
    override fun onProgressUpdate(current: Long, buffer: Long, total: Long) {
        forwardEvent(TripleLongEvent(current, buffer, total))
    }

    override fun pauseVideo() {
        super.pauseVideo()
        pausedByLifecycle = true
    }

    /**
     * pausedByLifecycle is set by every pauseVideo call and cleared here, on completion, or when the
     * user plays on. If it is still set when frames start rendering, the pause is applied once more.
     */
    override fun onRenderingStart() {
        super.onRenderingStart()
        if (pausedByLifecycle) {
            super.pauseVideo()
            pausedByLifecycle = false
        }
    }

    /**
     * Clearing the flag on completion keeps a later onRenderingStart from pausing again.
     */
    override fun onPlayerComplete() {
        super.onPlayerComplete()
        pausedByLifecycle = false
    }

    override fun getVideoKey(): String {
        return vid
    }

    override fun getPlayType(): VideoActivity.PlayType {
        return VideoActivity.PlayType.VOD
    }

    /**
     * Registers with the bus and subscribes to PlayerEvent before the manager is built; onDestroy
     * unregisters. requireViewById throws if the layout has no player_container.
     */
    override fun createManager(): PlayerLayerManager {
        val playerContainer = requireViewById<FrameLayout>(R.id.player_container)
        RxBusHolder.getBus().register(this)
        RxBusHolder.getBus().observe(this, PlayerEvent::class.java).subscribe {
            onFinishEvent(this, it)
        }
        getPlayerInterface()
        return PlayerLayerManager(this, playerContainer, this)
    }

    override fun getLayers(): MutableList<PlayerLayer> {
        return mutableListOf(
            VodMainLayer(),
            VodEmptyLayer(),
            VodDanmuLayer(),
            VideoStatusLayer(),
            VodSettingsLayer(),
            VodLoadingLayer()
        )
    }

    /**
     * The onResume that follows creation will not reload, because skipResume is set here. A
     * missing id reaches setVid as an empty string, so the layers get MainStatusEvent instead of a
     * danmu id.
     */
    override fun onInitFinished(savedInstanceState: Bundle?) {
        skipResume = true
        val vid = intent.getStringExtra("PlayerActivity_VID")
        setVid(vid ?: "")
        // When the extra is absent or null, rate stays null and the resolution is left as it is.
        val rate = intent.getSerializableExtra("PlayerActivity_RATE") as Int?
        this.rate = rate
        Logger.t("VodPlayer").d("rate = $rate")
        this.rate?.apply {
            PlayerSettingsView.currentResolution = this
        }
    }

    override fun onPreInit(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vod_player
    }

    override fun getVideoLayoutId(): Int {
        return R.id.texture_view
    }

    override fun onCreated() {

    }

    override fun onShown() {

    }

    override fun onHidden() {

    }

    override fun onDetached() {

    }

    /**
     * stage 0 previews a seek, and any other stage applies it. Each stage-0 call moves the offset
     * by 10000 ms: forward=true subtracts and false adds.
     */
    private fun seek(forward: Boolean, stage: Int) {
        if (stage == 0) {
            if (forward) {
                seekOffset -= 10000
            } else {
                seekOffset += 10000
            }
            // Shows the previewed position without seeking. For example, at 60000 with two
            // forward=true calls, the offset is −20000 and the preview is 40000.
            dispatchProgress(
                clampSeekPosition(currentPosition + seekOffset),
                playableDuration,
                videoDuration
            ) { current, buffer, duration ->
                forwardEvent(TripleLongEvent(current, buffer, duration))
            }
            // Halts the scheduled progress updates between stage-0 calls; the next branch restarts
            // them.
            stopProgressUpdates()
        } else {
            scheduleProgressUpdates()
            // Turns the relative offset into an absolute target. From the example above, −20000 +
            // 60000 gives a seek to 40000.
            seekOffset += currentPosition
            seekVideo(clampSeekPosition(seekOffset))
            // Applying a seek also resumes a paused video and clears pausedByLifecycle, so
            // onRenderingStart does not pause it again.
            if (!isVideoPlaying) {
                startVideo()
                pausedByLifecycle = false
            }
            seekOffset = 0
        }
    }

    /**
     * The stage and key code come from IntPairEvent. LEFT calls seek with forward=true, which
     * subtracts, so LEFT moves back 10 s and RIGHT ahead; other keys do nothing.
     */
    private fun handleSeekKey(stage: Int, keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> seek(true, stage)
            KeyEvent.KEYCODE_DPAD_RIGHT -> seek(false, stage)
        }
    }

    /**
     * Keeps the target within [0, videoDuration − 5000]. With a duration of 120000, 118000 becomes
     * 115000 and −3000 becomes 0. For a duration under 5000 the upper bound is negative, and the
     * lower check, run second, yields 0.
     */
    private fun clampSeekPosition(position: Long): Long {
        var clamped = position
        val maxPosition = videoDuration - 5000
        if (clamped > maxPosition) {
            clamped = maxPosition
        }
        if (clamped < 0) {
            clamped = 0
        }
        return clamped
    }

    /**
     * Event types not listed here are ignored.
     */
    override fun onEvent(layerEvent: LayerEvent) {
        when (layerEvent) {
            is MainStatusOnlyEvent -> {
                coverImage?.setImageResource(R.drawable.sb_active)
            }
            is StringPairEvent -> {
                switchSource(layerEvent.first, layerEvent.second)
            }
            is EmptyEvent -> {
                // Toggles playback, the same as the centre key. Starting clears pausedByLifecycle
                // so that rendering does not pause the video again.
                if (!isVideoPlaying) {
                    startVideo()
                    pausedByLifecycle = false
                } else {
                    pauseVideo()
                }
            }
            is VideoLoadedEvent -> {
                // Only the string "1" changes the cover; any other value leaves it as it was.
                if (layerEvent.videoInfo.isVerticalRoom == "1") {
                    coverImage?.setImageResource(R.drawable.changyongavatar)
                }
            }
            is VodIdEvent -> {
                setVid(layerEvent.vid)
            }
            is UpIdEvent -> {
                UpOwnerActivity.launch(this, layerEvent.upId, getRequestCode())
            }
            is IdleEvent -> {
                // The dialog is created once and reused, but its listener is replaced on each
                // IdleEvent. Success sends DanmuSettingsFlagEvent(true); failure clears the stored
                // user info and sends false.
                if (loginDialog == null) {
                    loginDialog = QrLoginDialog(this)
                }
                loginDialog?.apply {
                    listener = object : QrLoginDialog.Listener {
                        override fun onLoginSuccess() {
                            showToast("登录成功")
                            loginDialog?.dismiss()
                            forwardEvent(DanmuSettingsFlagEvent(true))
                        }

                        override fun onLoginFailed() {
                            UserInfoManager.peekInstance().clearUserInfo()
                            showToast("登录失败，请重新登录")
                            loginDialog?.dismiss()
                            forwardEvent(DanmuSettingsFlagEvent(false))
                        }

                    }
                    startQrLogin()
                    show()
                }
            }
            is IntPairEvent -> {
                handleSeekKey(layerEvent.first, layerEvent.second)
            }
            is BooleanSignalEvent -> {
                // The event's content is not read; every BooleanSignalEvent posts a fresh
                // NotifyEvent on the bus.
                RxBusHolder.getBus().post(NotifyEvent())
            }
        }
    }

    /**
     * vid is stored in every case. A non-empty id goes to the layers as VodIdDanmuEvent, and an
     * empty one sends MainStatusEvent with DEFAULT_CODE instead.
     */
    public fun setVid(value: String) {
        this.vid = value
        if (!TextUtils.isEmpty(value)) {
            forwardEvent(VodIdDanmuEvent(value))
        } else {
            forwardEvent(MainStatusEvent(MainStatusEvent.DEFAULT_CODE))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code combined with UpOwnerHeaderFragment's result code sends
        // DanmuSettingsFlagEvent(true), the same event a successful login sends.
        if (requestCode == getRequestCode() && resultCode == UpOwnerHeaderFragment.getResultCode()) {
            forwardEvent(DanmuSettingsFlagEvent(true))
        }
    }

    /**
     * With a layer active, back goes to the base class. Otherwise presses at 10000 and 11500
     * finish the activity, while 10000 and 12500 only show the toast again, because 2500 is not
     * under 2000.
     */
    override fun onBackPressed() {
        if (getManager<PlayerLayerManager>()?.hasActiveLayer() == true) {
            super.onBackPressed()
        } else {
            val current = System.currentTimeMillis()
            if (current - lastBackPress < 2000) {
                lastBackPress = current
                finish()
            } else {
                lastBackPress = current
                showToast("再次按返回键退出")
            }
        }
    }

    /**
     * Clears VodSettingsLayer's shared list and leaves the bus before the base class tears down.
     */
    override fun onDestroy() {
        VodSettingsLayer.setVodList(null)
        RxBusHolder.getBus().unregister(this)
        super.onDestroy()
    }

    /**
     * Keys are handled here only while no layer is active, and each handled key returns true so
     * the base class never sees it. LEFT and RIGHT send SettingsFlagEvent(true), while the other
     * handled keys send false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (getManager<PlayerLayerManager>()?.hasActiveLayer() != true) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    forwardEvent(SettingsFlagEvent(false))
                    return true
                }
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    forwardEvent(SettingsFlagEvent(true))
                    return true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER -> {
                    // Centre and Enter toggle playback before the settings event, and starting
                    // clears pausedByLifecycle.
                    if (!isVideoPlaying) {
                        startVideo()
                        pausedByLifecycle = false
                    } else {
                        pauseVideo()
                    }
                    forwardEvent(SettingsFlagEvent(false))
                    return true
                }
                KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_SETTINGS -> {
                    forwardEvent(SettingsFlagEvent(false))
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent, and skipResume stops the
        // following onResume from reloading.
        setIntent(intent)
        skipResume = true
        setVid(intent?.getStringExtra("PlayerActivity_VID") ?: "")
        // A null intent, or one without a rate, leaves rate null and skips setCurrentResolution.
        rate = intent?.getSerializableExtra("PlayerActivity_RATE") as Int?
        Logger.t("VodPlayer").d("rate = ${rate}")
        rate?.apply {
            PlayerSettingsView.currentResolution = this
        }
    }

    override fun onPause() {
        super.onPause()
        // The QR service stops while the activity is paused; onResume restarts QR login only if
        // the dialog is still showing.
        loginDialog?.stopQrService()
        AnalyticsHelper.onPageLeave(this, VodPlayerActivity::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Any resume that does not directly follow an intent read calls reloadCurrent, such as
        // returning from UpOwnerActivity.
        if (!skipResume) {
            reloadCurrent()
        }
        skipResume = false
        loginDialog?.apply {
            if (isShowing) {
                startQrLogin()
            }
        }
        AnalyticsHelper.onPageEnter(this, VodPlayerActivity::class.java)
    }
}
