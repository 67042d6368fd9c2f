/*
 * Runs the launch screen. On first launch below API 23 it waits for a consent dialog, then checks
 * permissions using request code 11. Once permission is held it binds the views and starts three
 * jobs at once: a player-config fetch that writes preferences, an ad request whose first entry is
 * cached and whose image is loaded into adBitmap, and a delay of showTime. When the delay fires, a
 * loaded bitmap turns the screen into a countdown ad; otherwise MainActivity opens. Each piece of
 * async work is held in a Disposable field that onDestroy disposes, and every path to MainActivity
 * goes through gotoHome.
 */
package com.evmeto.xl.douyutv.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.evmeto.lib.dylog.log.StepLog
import com.evmeto.tv.frame.log.TvLogger
import com.evmeto.tv.frame.preference.PreferenceHelper
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.application.TVApplication
import com.evmeto.xl.douyutv.extension.logMessage
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.model.ADsModel
import com.evmeto.xl.douyutv.model.AdPointModel
import com.evmeto.xl.douyutv.model.ConfigsModel
import com.evmeto.xl.douyutv.net.APIHelper
import com.evmeto.xl.douyutv.net.ApiFactory
import com.evmeto.xl.douyutv.utils.AdCache
import com.evmeto.xl.douyutv.utils.DYManifestUtil
import com.evmeto.xl.douyutv.utils.DelayUtils
import com.evmeto.xl.douyutv.utils.DeviceInfo
import com.evmeto.xl.douyutv.utils.ImageUrlUtils
import com.evmeto.xl.douyutv.utils.PageTracker
import com.evmeto.xl.douyutv.utils.PermissionUtils
import com.evmeto.xl.douyutv.utils.PrefsManager
import com.evmeto.xl.douyutv.view.PermissionDialog
import com.google.gson.Gson
import com.trello.rxlifecycle2.components.RxActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SplashActivity : RxActivity() {
    private var version: String? = null
    private var versionTv: TextView? = null
    private var timerTv: TextView? = null
    private var timerLl: LinearLayout? = null
    private var backInfoTv: TextView? = null
    private var dangbeiIv: ImageView? = null
    private var bgIv: ImageView? = null
    /**
     * Set only once the ad countdown shows 2. Until then onKeyDown swallows Back without leaving.
     */
    private var backKeyCanGoHome = false

    /**
     * Set by every onPause and never cleared, so any later onResume that passes the permission
     * check sends the user straight to MainActivity through initOnResume.
     */
    private var isOnPausing = false
    /**
     * True while the user is away in the system app-details screen. onResume clears it and
     * rechecks permission instead of taking the normal resume path.
     */
    private var jumpToPermissionSettings = false

    /**
     * Handles for the delay, the ad countdown, the ad request, the config request and the ad
     * report. Each stop method disposes its own handle, and onDestroy calls all five.
     */
    private var timerDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    private var serverDisposable: Disposable? = null
    private var configDisposable: Disposable? = null
    private var addPointDisposable: Disposable? = null
    /**
     * Filled only by the image load callback. Its value at the moment the delay fires decides
     * between showing the ad and going home.
     */
    private var adBitmap: Bitmap? = null
    /**
     * Set from the ad response, or rebuilt from AdCache in addAdPoint.
     */
    private var adModel: com.evmeto.xl.douyutv.model.ADsModel.DataEntity? = null

    private var permissionDialog: PermissionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The consent dialog appears only on first launch and only below API 23. Elsewhere, or
        // once consent has been stored, startup goes straight to the permission check.
        if (PrefsManager.getInstance().getBoolean(PrefsManager.KEY_FIRST_LAUNCH, true) && Build.VERSION.SDK_INT < 23) {
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog(this, "aaa")
            }
            permissionDialog?.setListener(object : PermissionDialog.PermissionDialogListener {
                override fun onConfirm() {
                    // Clearing the flag before checkPermission keeps the dialog from showing again
                    // and lets onResume take its normal path later.
                    PrefsManager.getInstance().putBoolean(PrefsManager.KEY_FIRST_LAUNCH, false)
                    checkPermission()
                    fetchStartConfig()
                    StepLog.log("steplog_text", "steplog_text")
                    StepLog.log("steplog_text", DeviceInfo.getDeviceCode(TVApplication.getInstance().applicationContext))
                }

                override fun onCancel() {
                    // Declining consent closes the splash screen without any further startup.
                    finish()
                }
            })

            if (this != null && !this.isFinishing) {
                permissionDialog?.show()
            }
        } else {
            checkPermission()
            fetchStartConfig()
            StepLog.log("steplog_text", "steplog_text")
            StepLog.log("steplog_text", DeviceInfo.getDeviceCode(TVApplication.getInstance().applicationContext))
        }
    }

    /**
     * Runs only after permission is held, from checkPermission or operateAfterCheckPermission. It
     * fills the view fields that the timer callbacks later use, so startTimer must not run before
     * it.
     */
    private fun initView() {
        versionTv = findViewById(R.id.textView_version)
        timerTv = findViewById(R.id.tv_timer)
        timerLl = findViewById(R.id.ll_timer)
        backInfoTv = findViewById(R.id.tv_back_info)
        dangbeiIv = findViewById(R.id.iv_dangbei)
        bgIv = findViewById(R.id.iv_bg)

        version = DeviceInfo.getVersionName(this)

        // Shows the version name and the channel, separated by two spaces.
        versionTv!!.text = version + "  " + DYManifestUtil.getChannel()

        // The extra logo is shown only when the channel is non-empty and contains the marker
        // string below.
        if (!TextUtils.isEmpty(DYManifestUtil.getChannel()) && DYManifestUtil.getChannel().contains("dangbei")) {
            dangbeiIv?.visibility = View.VISIBLE
        } else {
            dangbeiIv?.visibility = View.GONE
        }
        // These three calls start independently. The ad request and image load race the showTime
        // delay, and whichever finishes first decides whether an ad appears.
        getVideoPlayerConfig()
        startTimer()
        getADFromServer()
    }

    private fun startTimer() {
        // Waits showTime (3000 ms) through DelayUtils, then checks whether the ad image has
        // arrived.
        timerDisposable = DelayUtils.delay(showTime, object : DelayUtils.TimerCallback {
            override fun onTick(time: Long) {
                // 无广告就跳转主页，有广告显示广告
                if (adBitmap == null) {
                    gotoHome()
                } else {
                    // Starts the countdown, puts the ad image over the background and reports the
                    // impression. It also hides the version text and logo so only the ad and timer
                    // remain.
                    startAdTimer()
                    bgIv!!.setImageBitmap(adBitmap)
                    addAdPoint()
                    versionTv?.visibility = View.GONE
                    dangbeiIv?.visibility = View.GONE
                }
            }
        })
    }

    private fun startAdTimer() {
        timerLl?.visibility = View.VISIBLE
        // Ticks every 1000 ms and shows 4 minus the tick. A tick of 2 shows 2 and unlocks Back
        // with a hint; a tick of 4 shows 0, stops the countdown and opens MainActivity.
        countdownDisposable = DelayUtils.countdown(1000, object : DelayUtils.TimerCallback {
            override fun onTick(time: Long) {
                val substract = 4 - time
                timerTv?.text = substract.toString() + ""
                if (substract == 2L) {
                    backKeyCanGoHome = true
                    backInfoTv?.visibility = View.VISIBLE
                } else if (substract == 0L) {
                    stopAdTimer()
                    gotoHome()
                }
            }
        })
    }

    /**
     * Reports the shown ad. When adModel is still null it rebuilds the model from the JSON held in
     * AdCache, and it returns quietly when the cache is empty.
     */
    fun addAdPoint() {
        if (adModel == null) {
            val adString = AdCache.getAd()
            if (TextUtils.isEmpty(adString)) {
                return
            }
            adModel = Gson().fromJson(adString, ADsModel.DataEntity::class.java)
        }
        if (adModel != null) {
            // The bc value is taken out and blanked on the model, so it travels as its own
            // argument while the JSON list carries an empty bc. For example, bc "7" sends "7"
            // separately and "bc":"" inside the list. A null bc becomes the text "null" through
            // string concatenation.
            val bc = "" + adModel!!.bc
            adModel!!.bc = ""
            val list = listOf<ADsModel.DataEntity?>(adModel)
            // The model is wrapped in a one-element list before serializing and is sent with the
            // IMEI and the current user id. The response is only logged.
            ApiFactory.getAdService().addPoint(Gson().toJson(list), bc, DeviceInfo.getImei(this), UserInfoManager.getInstance().userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<AdPointModel> {
                        override fun onSubscribe(disposable: Disposable) {
                            addPointDisposable = disposable
                        }

                        override fun onNext(adPointModel: AdPointModel) {
                            logMessage("jia", "" + adPointModel.toString())
                        }

                        override fun onError(throwable: Throwable) {
                            logMessage("jia", throwable.toString())
                        }

                        override fun onComplete() {

                        }
                    })
        }
    }

    /**
     * Builds an app map and a device map, each sent as JSON text. The device map includes the
     * screen width and height in pixels from the default display.
     */
    private fun getADFromServer() {
        // {"aname": "xxx妈妈", "pname": "com.xxxx"}
        val reqMap = HashMap<String, String>()
        reqMap.put("aname", "示例")
        reqMap.put("pname", "com.evmeto.xl.douyutv")
        val devMap = HashMap<String, String>()
        devMap.put("imei", DeviceInfo.getImei(this))
        devMap.put("devtype", "3")
        devMap.put("os", "android")
        devMap.put("nt", DeviceInfo.getNetType(this))
        devMap.put("osv", "" + Build.VERSION.RELEASE)
        devMap.put("op", "" + DeviceInfo.getOperator(this))
        devMap.put("w", "" + windowManager.defaultDisplay.width)
        devMap.put("h", "" + windowManager.defaultDisplay.height)
        devMap.put("mac", DeviceInfo.getMac(this))

        ApiFactory.getAdService().getAd("tv", "801001", DYManifestUtil.getAppId(), Gson().toJson(reqMap), Gson().toJson(devMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ADsModel> {
                    override fun onSubscribe(disposable: Disposable) {
                        serverDisposable = disposable
                    }

                    override fun onNext(adsModel: ADsModel) {
                        // Only the first entry is used, and only when it has a non-empty srcid. It
                        // is cached as JSON so addAdPoint can recover it, and its srcid is used to
                        // build the image URL.
                        if (adsModel.data != null) {
                            if (adsModel.data!!.size > 0) {
                                if (adsModel.data!![0] != null) {
                                    if (!TextUtils.isEmpty(adsModel.data!![0].srcid)) {
                                        adModel = adsModel.data!![0]
                                        AdCache.saveAd(Gson().toJson(adModel))
                                        getAdImageByGlide(adsModel.data!![0].srcid!!)
                                    }
                                }
                            }
                        }

                        // The request is disposed after the first item, so later emissions are not
                        // handled. Error and completion dispose it as well.
                        stopServer()
                    }

                    override fun onError(throwable: Throwable) {
                        stopServer()
                    }

                    override fun onComplete() {
                        stopServer()
                    }
                })
    }

    /**
     * Skips the load once the activity is destroyed. On failure adBitmap stays null, and the delay
     * then sends the user home.
     */
    private fun getAdImageByGlide(url: String) {
        if (this != null && !this.isDestroyed) {
            Glide.with(this)
                    .load(ImageUrlUtils.ImageUrlFactory.buildUrl(url))
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                            adBitmap = resource
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            super.onLoadFailed(e, errorDrawable)
                        }
                    })
        }
    }

    /**
     * Fetches player settings for the current channel and stores them under preference keys named
     * by VideoActivity. Nothing here waits for the result, and onDestroy may dispose the request
     * before it arrives.
     */
    private fun getVideoPlayerConfig() {
        ApiFactory.getPlayerConfigService().getConfigFromServer(DYManifestUtil.getChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ConfigsModel> {
                    override fun onSubscribe(disposable: Disposable) {
                        configDisposable = disposable
                    }

                    override fun onNext(configsModel: ConfigsModel) {
                        if (configsModel.data != null) {
                            val model = DeviceInfo.getDeviceModel()
                            val deviceBrand = DeviceInfo.getDeviceBrand()
                            //添加签到的状态
                            if (configsModel.data!!.sign != null) {
                                // The sign-in status and its reward count are written only when
                                // the response carries a sign block.
                                PreferenceHelper.getInstance(this@SplashActivity).put(
                                        "signState",
                                        configsModel.data!!.sign!!.daily_sign_status
                                )
                                PreferenceHelper.getInstance(this@SplashActivity).put(
                                        "signFishBallNum",
                                        configsModel.data!!.sign!!.daily_sign_fishball
                                )
                            }
                            //播放器开关
                            if (configsModel.data == null || configsModel.data!!.dy_player_status != 0) {
                                PrefsManager.getInstance().putBoolean(VideoActivity.getDyPlayerVisibleKey(), true)
                            } else {
                                if (PrefsManager.getInstance().getInt(VideoActivity.getPlayerTypeKey()) == 0) {
                                    PrefsManager.getInstance().putInt(VideoActivity.getPlayerTypeKey(), 2)
                                }
                                PrefsManager.getInstance().putBoolean(VideoActivity.getDyPlayerVisibleKey(), false)
                            }
                            // barrage_status :0,1,用字段来开启关闭。
                            if (configsModel.data?.barrage_status != null) {
                                PrefsManager.getInstance().putInt(PrefsManager.KEY_BARRAGE_STATUS, configsModel.data?.barrage_status!!)
                            } else {
                                PrefsManager.getInstance().putInt(PrefsManager.KEY_BARRAGE_STATUS, 0)
                            }
                            //匹配兼容机型时切换播放器类型
                            if (configsModel.data!!.device != null && configsModel.data!!.device!!.paly_repair != null
                                    && configsModel.data!!.device!!.paly_repair!!.size > 0) {
                                val size = configsModel.data!!.device!!.paly_repair!!.size
                                for (i in 0 until size) {
                                    if (model == configsModel.data!!.device!!.paly_repair!![i]
                                            || deviceBrand == configsModel.data!!.device!!.paly_repair!![i]) {
                                        PrefsManager.getInstance().putInt(VideoActivity.getPlayerTypeKey(), 2)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {

                    }

                    // Only completion disposes the config subscription here; in every other case
                    // onDestroy disposes it.
                    override fun onComplete() {
                        stopConfigServer()
                    }
                })
    }

    /**
     * Runs from onResume once permissions are held and first launch is over. It leaves for
     * MainActivity only if the activity was paused earlier, so coming back to the splash screen
     * skips the ad.
     */
    private fun initOnResume() {
        if (isOnPausing) {
            gotoHome()
        }
    }

    override fun onPause() {
        super.onPause()
        isOnPausing = true
        PageTracker.onPageEnd(this, SplashActivity::class.java)
    }

    override fun onResume() {
        super.onResume()

        // Returning from the app-details screen rechecks permission with code 11. When it is
        // granted, the same setup runs as for a granted request.
        if (jumpToPermissionSettings) {
            jumpToPermissionSettings = false
            if (PermissionUtils.checkPermission(this, 11)) {
                operateAfterCheckPermission()
            }
        } else if (PermissionUtils.hasPermissions(this, PermissionUtils.PERMISSIONS) && !PrefsManager.getInstance().getBoolean(PrefsManager.KEY_FIRST_LAUNCH, true)) {
            initOnResume()
        }

        PageTracker.onPageStart(this, SplashActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposes every pending timer and request, so no callback can call gotoHome or touch
        // views after destruction.
        stopTimer()
        stopAdTimer()
        stopServer()
        stopConfigServer()
        stopAddPointServer()
    }

    /**
     * Each stop method disposes its handle only when it exists and is not yet disposed. Calling
     * one twice, or before its work started, does nothing.
     */
    private fun stopConfigServer() {
        if (configDisposable != null && !configDisposable!!.isDisposed) {
            configDisposable?.dispose()
        }
    }

    private fun stopTimer() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
    }

    private fun stopAdTimer() {
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable?.dispose()
        }
    }

    private fun stopServer() {
        if (serverDisposable != null && !serverDisposable!!.isDisposed) {
            serverDisposable?.dispose()
        }
    }

    private fun stopAddPointServer() {
        if (addPointDisposable != null && !addPointDisposable!!.isDisposed) {
            addPointDisposable?.dispose()
        }
    }

    /**
     * Back is always consumed. Before the countdown reaches 2 it does nothing; after that it opens
     * MainActivity. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var result = true
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (backKeyCanGoHome) {
                    gotoHome()
                }
            }
            else -> result = super.onKeyDown(keyCode, event)
        }

        return result
    }

    /**
     * The guard makes repeated calls harmless. After the first call, finish() marks the activity
     * as finishing, so the timer, countdown, Back key and resume paths cannot open MainActivity
     * twice.
     */
    private fun gotoHome() {
        TvLogger.error(TAG, "[gotoHome]")
        if (this != null && !this.isDestroyed && !this.isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            this.finish()
        }
    }


    companion object {
        /**
         * Delay in milliseconds before the ad-or-home decision.
         */
        private val showTime = 3000L

        private val TAG = SplashActivity::class.java.simpleName

        /**
         * Emits the given URL once, then completes.
         */
        private class StartConfigSource internal constructor(private val url: String) : ObservableOnSubscribe<String> {

            @Throws(Exception::class)
            override fun subscribe(e: ObservableEmitter<String>) {
                e.onNext(url)
                e.onComplete()
            }
        }

        /**
         * Ignores emitted values and only logs the outcome.
         */
        private class StartConfigObserver internal constructor() : Observer<String> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(value: String) {

            }

            override fun onError(e: Throwable) {
                TvLogger.error(TAG, "[fetchStartConfig] error:" + e.message)
            }

            override fun onComplete() {
                TvLogger.error(TAG, "[fetchStartConfig] complete")
            }
        }

        /**
         * Builds the start-config URL from the resource host and pushes it through
         * StartConfigSource on the io scheduler. Only the log lines show the result.
         */
        private fun fetchStartConfig() {
            val url = APIHelper.HOST_URL_RESOURCE + "/package/tv_start.json"
            TvLogger.debug(TAG, "getNewStartConfigInfo url:" + url)
            Observable.create(StartConfigSource(url)).observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(StartConfigObserver())
        }
    }


    /**
     * When PermissionUtils.checkPermission with code 11 returns true, view setup starts at once.
     * Otherwise only a failure is logged, and setup then happens only through
     * onRequestPermissionsResult or the settings return in onResume.
     */
    private fun checkPermission() {
        if (PermissionUtils.checkPermission(this, 11)) {
            TvLogger.error("TAG", "Splash check permission: success")
            initView()
        } else {
            TvLogger.error("TAG", "Splash check permission: failure")
        }
    }

    /**
     * Code 11 is the only request handled here. A grant runs operateAfterCheckPermission; a denial
     * opens the reminder dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            11 ->
                if (PermissionUtils.isGranted(grantResults)) {
                    operateAfterCheckPermission()
                } else {
                    showPermissionRemind(permissions)
                }
        }
    }

    /**
     * Runs the application's permission-dependent initialization before the view setup.
     */
    private fun operateAfterCheckPermission() {
        TVApplication.getInstance().initAppNeedPermission()
        initView()
    }

    /**
     * When the rationale check returns true, the positive button opens the system app-details
     * screen and sets jumpToPermissionSettings so onResume rechecks on return. If that screen
     * cannot be opened, or the user picks the negative button, the app closes. Otherwise the
     * positive button asks again with code 11.
     */
    private fun showPermissionRemind(permissions: Array<String>) {
        val shouldJump = PermissionUtils.shouldShowRationale(this, permissions)
        PermissionUtils.showPermissionDialog(shouldJump, this, DialogInterface.OnClickListener { dialog, which ->
            if (shouldJump) {
                try {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                    jumpToPermissionSettings = true
                } catch (e: Exception) {
                    dialog.dismiss()
                    finish()
                    TVApplication.getInstance().appExit2()
                }

            } else {
                PermissionUtils.checkPermission(this, 11)
            }
        }, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
            finish()
            TVApplication.getInstance().appExit2()
        })

    }
}
