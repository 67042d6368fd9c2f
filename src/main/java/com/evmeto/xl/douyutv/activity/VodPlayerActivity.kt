/*
 * Plays one video-on-demand item on a remote-driven screen, opened with a video id in the
 * "PlayerActivity_VID" extra. Setting playerVideoId is the single point that starts playback or
 * resets the player; it does this by sending an event through the layer manager to the registered
 * layers. Those layers send events back through onLayerManagerEvent, which handles seeking, play
 * toggling, login, jumping to the owner page and cover changes. Both creation and onNewIntent set
 * isFromInit before assigning the id, so the onResume that follows does not call restart on top of
 * the fresh load. Left and right seeks add up an offset in time while the key is held and apply it
 * once on key up.
 */
package com.evmeto.xl.douyutv.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.activity.vod.VodBaseActivity
import com.evmeto.xl.douyutv.activity.vod.event.LoginRequestEvent
import com.evmeto.xl.douyutv.activity.vod.event.LoginResultEvent
import com.evmeto.xl.douyutv.activity.vod.event.ProgressEvent
import com.evmeto.xl.douyutv.activity.vod.event.PlayVideoEvent
import com.evmeto.xl.douyutv.activity.vod.event.ResetPlayerEvent
import com.evmeto.xl.douyutv.activity.vod.event.RoomInfoEvent
import com.evmeto.xl.douyutv.activity.vod.event.SeekEvent
import com.evmeto.xl.douyutv.activity.vod.event.ShowBlackCoverEvent
import com.evmeto.xl.douyutv.activity.vod.event.ShowPanelEvent
import com.evmeto.xl.douyutv.activity.vod.event.SkipEvent
import com.evmeto.xl.douyutv.activity.vod.event.SpeedKeyEvent
import com.evmeto.xl.douyutv.activity.vod.event.TogglePlayEvent
import com.evmeto.xl.douyutv.activity.vod.event.UpOwnerEvent
import com.evmeto.xl.douyutv.activity.vod.event.VideoIdEvent
import com.evmeto.xl.douyutv.activity.vod.layer.CoverLayer
import com.evmeto.xl.douyutv.activity.vod.layer.ControlLayer
import com.evmeto.xl.douyutv.activity.vod.layer.DebugLayer
import com.evmeto.xl.douyutv.activity.vod.layer.ErrorLayer
import com.evmeto.xl.douyutv.activity.vod.layer.LoadingLayer
import com.evmeto.xl.douyutv.activity.vod.layer.ProgressLayer
import com.evmeto.xl.douyutv.event.FollowStateChangedEvent
import com.evmeto.xl.douyutv.event.LoginSuccessEvent
import com.evmeto.xl.douyutv.extension.toast
import com.evmeto.xl.douyutv.fragment.UpOwnerHeaderFragment
import com.evmeto.xl.douyutv.layer.LayerEvent
import com.evmeto.xl.douyutv.lm.player.PlayerLayer
import com.evmeto.xl.douyutv.lm.player.PlayerLayerManager
import com.evmeto.xl.douyutv.manager.UserManager
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.view.LoginDialog

/**
 * 点播页
 */
class VodPlayerActivity : VodBaseActivity() {
    /**
     * Puts vid under the same extra key that onCreatedLayerManager and onNewIntent read; a
     * non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    companion object Launcher {
        /**
         * Passed when launching UpOwnerActivity and matched again in onActivityResult.
         */
        val requestCode: Int
            get() = 1000

        fun launch(context: Context, vid: String) {
            val intent = Intent(context, VodPlayerActivity::class.java)
            intent.putExtra("PlayerActivity_VID", vid)
            if (context !is Activity) {
                //非activity设置newTask
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

    }

    /**
     * Looked up on first access, so it must not be read before the layout has been set.
     */
    private val coverImage: ImageView? by lazy { findViewById<ImageView>(R.id.coverImage) }

    private var loginDialog: LoginDialog? = null

    /**
     * True right after an id has been taken from the intent; onResume reads it to skip restart and
     * then clears it.
     */
    private var isFromInit = false

    /**
     * 重置上次播放url并播放新的url
     */
    override var playerVideoId: String = ""
        set(value) {
            field = value
            // An empty id, including a missing extra that became "", resets the player to its
            // loading state instead of playing.
            if (!TextUtils.isEmpty(value)) {
                sendLayerEvent(PlayVideoEvent(value))
            } else {
                sendLayerEvent(ResetPlayerEvent(ResetPlayerEvent.RESET_LOADING))
            }
        }

    /**
     * Seek offset in milliseconds that builds up while a seek key is held; on key up it briefly
     * holds the absolute target and is then reset to 0.
     */
    var time = 0L

    /**
     * 点击pause标识,点播到结尾会有complete
     */
    private var isClickPause = false

    /**
     * Time of the last back press that was handled; two presses less than 2 seconds apart close
     * the screen.
     */
    private var lastPressedTime = 0L

    override val layoutId: Int
        get() = R.layout.activity_player

    override val videoFrameId: Int
        get() = R.id.videoLayout

    override val playerType: VideoActivity.PlayType
        get() = VideoActivity.PlayType.VOD

    override fun onCreatedLayerManager(savedInstanceState: Bundle?) {
        isFromInit = true
        val vid = intent.getStringExtra("PlayerActivity_VID")
        playerVideoId = vid ?: ""
    }

    override fun onCreateLayerManager(): PlayerLayerManager? {
        val idManagerLayout = findViewById<FrameLayout>(R.id.managerLayout)
        // The !! throws if asPlayer() returns null, so the base class must have a player ready at
        // this point.
        return PlayerLayerManager(this, idManagerLayout, asPlayer()!!)
    }

    override fun registerLayers(): List<PlayerLayer> = listOf<PlayerLayer>(LoadingLayer(),
            ProgressLayer(),
            CoverLayer(),
            ErrorLayer(),
            ControlLayer(),
            DebugLayer()
    )

    /**
     * Events not listed here are ignored.
     */
    override fun onLayerManagerEvent(event: LayerEvent) {
        when (event) {
            is VideoIdEvent -> playerVideoId = event.videoId

            is ShowBlackCoverEvent -> coverImage?.setImageResource(R.color.black)

            is RoomInfoEvent -> {
                // The flag is compared as the string "1"; any other value leaves the cover image
                // as it is.
                if (event.roomInfo.isVerticalRoom == "1") {
                    //设置默认的竖屏直播背景图
                    coverImage?.setImageResource(R.drawable.image_player_bg)
                }
            }
            is SeekEvent -> accelerateTime(event.isLeft, event.action)

            is TogglePlayEvent -> {
                if (!isPlaying()) {
                    start()
                } else {
                    pause()
                }
            }

            is LoginRequestEvent -> {
                // One dialog is reused for every request; it is reset before each show.
                if (null == loginDialog) {
                    loginDialog = LoginDialog(this)
                }
                loginDialog?.reset()
                loginDialog?.show()
                // The callback is set again on each request, so only the latest one is active.
                loginDialog?.setLoginCallback(object : LoginDialog.LoginCallback {
                    override fun onLoginSuccess() {
                        "登录成功".toast()
                        loginDialog?.dismiss()

                        EventBus.getInstance().post(LoginSuccessEvent())
                        sendLayerEvent(LoginResultEvent(true))
                    }

                    override fun onLoginFailed() {
                        // A failed login also clears the stored user before telling the layers.
                        UserManager.getInstance().clearUser()
                        "登录失败，请重新登录".toast()
                        loginDialog?.dismiss()
                        sendLayerEvent(LoginResultEvent(false))
                    }
                })
            }

            is SpeedKeyEvent -> accelerateVideo(event.action, event.keyCode)

            is UpOwnerEvent -> {
                //跳转UpOwnActivity
                UpOwnerActivity.launch(this, event.upOwnerId, VodPlayerActivity.requestCode)
            }

            is ShowPanelEvent -> EventBus.getInstance().post(FollowStateChangedEvent())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            VodPlayerActivity.requestCode -> {
                // A returned result code equal to requestCodeComplete is reported to the layers as
                // a successful login.
                if (resultCode == UpOwnerHeaderFragment.requestCodeComplete) {
                    sendLayerEvent(LoginResultEvent(true))
                }
            }
        }
    }


    /**
     * Only left and right key codes move the position; all other codes do nothing.
     */
    private fun accelerateVideo(action: Int, keycode: Int) {
        when (keycode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                accelerateTime(true, action)
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                accelerateTime(false, action)
            }
        }
    }

    /**
     * Each ACTION_DOWN, key repeats included, moves time by 10 seconds and shows a preview
     * position without seeking. Any other action seeks. For example, at 60000 ms with three
     * right-key downs, time becomes 30000 and the preview shows 90000; on key up, time becomes
     * 90000, which is the seek target if the duration is above 95000.
     */
    private fun accelerateTime(isToLeft: Boolean, action: Int) {
        if (action == KeyEvent.ACTION_DOWN) {
            if (isToLeft) {
                time -= 10 * 1000L
            } else {
                time += 10 * 1000L
            }
            calTime(getValidTime(getCurrentPosition() + time), getPlayableDuration(), getDuration()) { current, buffer, duration ->
                sendLayerEvent(ProgressEvent(current, buffer, duration))
            }
            // Stops the periodic progress updates so they do not overwrite the preview position
            // while the key is held.
            stopProgressTick()
        } else {
            // Progress ticks start again after a delay, so the seek can take effect before the
            // next update.
            startDelayedProgressTick()
            time += getCurrentPosition()
            seekTo(getValidTime(time))
            if (!isPlaying()) {
                start()
            }
            time = 0
        }
    }

    /**
     * 获取有效的seekto的time
     */
    private fun getValidTime(time: Long): Long {
        // The result is capped at 5 seconds before the end and floored at 0. For example, a 100000
        // ms duration turns 120000 into 95000, and -3000 becomes 0; a duration under 5000 always
        // gives 0.
        val actualTime: Long = Math.min(time, (getDuration() - 5 * 1000)) //快进后的time不能超出duration-5s
        return Math.max(actualTime, 0)

    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced so that getIntent returns the new vid here and in later calls.
        setIntent(intent)
        isFromInit = true
        val vid = getIntent()?.getStringExtra("PlayerActivity_VID") ?: ""
        playerVideoId = vid
    }


    override fun onResume() {
        super.onResume()
        // Restarts only when returning to a video that is already loaded, not after a new id was
        // set.
        if (!isFromInit) {
            restart()
        }
        isFromInit = false
        // A dialog that is still open is reset when the screen returns.
        if (loginDialog?.isShowing ?: false) {
            loginDialog?.reset()
        }
        PageTracker.onResume(this, VodPlayerActivity::class.java)
    }

    override fun pause() {
        super.pause()
        // Marks the pause as one the user chose; onPlayerComplete and onRenderingStart read this
        // flag and clear it.
        isClickPause = true
    }

    /**
     * After completion, a pause the user chose is applied again through the base pause, which
     * skips this class's override so the flag is not set once more, and the flag is then cleared.
     */
    override fun onPlayerComplete() {
        super.onPlayerComplete()
        if (isClickPause) {
            super.pause()
            isClickPause = false
        }
    }

    override fun onRenderingStart() {
        super.onRenderingStart()
        // Once frames render again, any earlier user pause no longer applies.
        isClickPause = false
    }

    override fun onPause() {
        super.onPause()
        // The dialog is stopped and released whenever the screen goes to the background.
        loginDialog?.stop()
        loginDialog?.release()
        PageTracker.onPause(this, VodPlayerActivity::class.java)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While a layer is showing, every key goes to the base handling. Otherwise the D-pad,
        // enter and menu keys are handled here and return true; left and right send
        // SkipEvent(true), the others send SkipEvent(false).
        return if (getLayerManager()?.isLayerShowing() ?: false) {
            super.onKeyDown(keyCode, event)
        } else when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                sendLayerEvent(SkipEvent(false))
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                sendLayerEvent(SkipEvent(true))
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (!isPlaying()) {
                    start()
                } else {
                    pause()
                }
                sendLayerEvent(SkipEvent(false))
                return true
            }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SETTINGS -> {
                sendLayerEvent(SkipEvent(false))
                return true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        if (getLayerManager()?.isLayerShowing() ?: false) {
            super.onBackPressed()
        } else {
            val currTime = System.currentTimeMillis()
            // For example, presses at 0 ms and 1500 ms close the screen, while presses at 0 ms and
            // 2500 ms show the toast a second time.
            if (currTime - lastPressedTime < 2 * 1000L) {
                lastPressedTime = currTime
                finish()
            } else {
                lastPressedTime = currTime
                "再次按返回键退出".toast()
            }
        }
    }

    override fun onPlayerUpdateProgress(current: Long, buffer: Long, duration: Long) {
        // Progress reported by the player goes to the layers in the same event form as the seek
        // preview.
        sendLayerEvent(ProgressEvent(current, buffer, duration))
    }


}
