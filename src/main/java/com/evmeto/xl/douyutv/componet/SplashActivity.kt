/*
 * Drives the launch screen: it gets permissions, fetches remote config and an optional ad, shows
 * that ad with a countdown, and then opens the main screen. Permission success, whether from the
 * request, the settings round trip or the legacy dialog, leads into initServices. That method
 * starts the config fetch, a three second ad timer and the ad fetch in parallel. When the timer
 * fires, it either goes home or shows the ad bitmap if it has already arrived, and the countdown
 * then goes home. The back key, the countdown and onResume all end in gotoHome, which the
 * jumpedHome flag keeps to a single navigation.
 */
package com.evmeto.xl.douyutv.componet

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader2
import app.log.Logger2
import app.prefs.SpHelper
import com.evmeto.lib.dylog.log.StepLog
import com.evmeto.lib.utils.AppInfoUtils
import com.evmeto.lib.utils.PermissionUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.bean.ADsModel
import com.evmeto.xl.douyutv.bean.ConfigsModel
import com.evmeto.xl.douyutv.componet.main.MainActivity
import com.evmeto.xl.douyutv.componet.video.VideoActivity
import com.evmeto.xl.douyutv.constant.AppSettings
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.evmeto.xl.douyutv.utils.ConfigStore
import com.evmeto.xl.douyutv.utils.DeviceIdHelper
import com.evmeto.xl.douyutv.utils.GsonHelper
import com.evmeto.xl.douyutv.utils.UrlUtils
import com.evmeto.xl.douyutv.widget.PermissionDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashActivity : TVBaseActivity() {

    companion object {

        private val TAG = SplashActivity::class.java.simpleName

        private const val DELAY_MILLIS = 3_000L
    }

    private var versionName: String? = null

    private var versionText: TextView? = null

    private var countdownText: TextView? = null

    private var countdownLayout: LinearLayout? = null

    private var skipText: TextView? = null

    private var dangbeiLogo: ImageView? = null

    private var adImage: ImageView? = null

    /**
     * Becomes true once the countdown reaches 2; until then the back key is swallowed without
     * leaving.
     */
    private var canSkip: Boolean = false

    /**
     * Set on every pause so that a later resume can skip straight to the main screen.
     */
    private var wasPaused: Boolean = false

    /**
     * Set after sending the user to the app settings screen, so that onResume asks for the
     * permissions again.
     */
    private var needPermissionRecheck: Boolean = false

    /**
     * Filled by the image loader in the background; it is read only once, when the ad timer fires.
     */
    private var adBitmap: Bitmap? = null

    private var adModel: ADsModel? = null

    private var permissionDialog: PermissionDialog? = null

    /**
     * Guards gotoHome against a second start of MainActivity from the countdown, the back key or
     * onResume.
     */
    private var jumpedHome: Boolean = false

    private fun checkPermission() {
        // Uses request code 11, which onRequestPermissionsResult and onResume also use; if the
        // permissions are already held, services start at once, otherwise the result arrives in
        // onRequestPermissionsResult.
        if (PermissionUtils.requestPermissionsIfNeeded(this, 11)) {
            Logger2.error("TAG", "Splash check permission: success")
            initServices()
        } else {
            Logger2.error("TAG", "Splash check permission: failure")
        }
    }

    private fun loadAd() {
        TVApi.getAd().subscribe(object: NetObserver<List<ADsModel>>() {
            override fun onNext(value: List<ADsModel>) {
                // Only the first ad is used, and only when its srcid is non-empty; srcid is used
                // as the image URL, and if it is missing no bitmap is loaded, so the ad timer goes
                // straight home.
                if (value.size > 0 && value[0] != null) {
                    val first = value[0]
                    if (!TextUtils.isEmpty(first.srcid)) {
                        adModel = first
                        loadAdImage(first.srcid)
                    }
                }
            }

            // Failures are ignored; with no bitmap the splash just times out to the home screen.
            override fun onFail(e: NetError?) {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    private fun loadAdImage(url: String?) {
        if (isDestroyed) {
            return
        }

        ImageLoader2.instance.loadBitmap(this, UrlUtils.toHttp(url), object : ImageLoader2.BitmapCallback {
            override fun onStart() {}

            // The bitmap is only stored; if it arrives after the three second timer has fired, it
            // is never shown.
            override fun onBitmap(bmp: Bitmap) {
                adBitmap = bmp
            }

            override fun complete() {}
        })
    }

    private fun loadConfig() {
        TVApi.getConfigFromServer().subscribe(object: NetObserver<ConfigsModel>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onComplete() {}

            override fun onFail(e: NetError?) {}

            override fun onNext(value: ConfigsModel) {
                val currentTclId = DeviceIdHelper.getTclDeviceId()
                val deviceInfo = DeviceIdHelper.getDeviceModelInfo()

                // Stores the daily sign status and fish-ball count in preferences for later
                // screens.
                if (value.sign != null) {
                    val instance = SpHelper.getInstance(this@SplashActivity)
                    instance.putInt("signState", value.sign!!.daily_sign_status)

                    instance.putInt("signFishBallNum", value.sign!!.daily_sign_fishball)
                }

                AppSettings.historyCount = value.tianshu_switch

                // A status of 0 marks the launch as not first and sets video source 2, but only
                // when no source id is stored yet (stored value 0); any other status marks the
                // launch as first.
                if (value.dy_player_status == 0) {
                    val videoSourceId = ConfigStore.getAppConfig(VideoActivity.videoSourceIdKey, 0)!!.toInt()
                    if (videoSourceId == 0) {
                        AppSettings.saveVideoSourceId(2)
                    }
                    AppSettings.isFirstLaunch = false
                } else {
                    AppSettings.isFirstLaunch = true
                }

                AppSettings.selectedIndex = value.barrage_status

                // The loop runs 0..size with size = count - 1, so it visits each entry; if any
                // entry equals this device's id or its model string, video source 2 is saved,
                // whatever the status branch above chose.
                if (value.device != null &&
                        value.device!!.paly_repair != null &&
                        !value.device!!.paly_repair!!.isEmpty()) {
                    val size = value.device!!.paly_repair!!.size - 1
                    for (i in 0..size) {
                        if (currentTclId == value.device!!.paly_repair!![i] ||
                                deviceInfo == value.device!!.paly_repair!![i]) {
                            AppSettings.saveVideoSourceId(2)
                        }
                    }
                }
            }
        })
    }

    private fun gotoHome() {
        Logger2.error(TAG, "[gotoHome]")
        // Returns if this screen has already navigated or is going away, so the multiple callers
        // cannot stack MainActivity twice.
        if (jumpedHome || isDestroyed || isFinishing) {
            return
        }
        jumpedHome = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        Logger2.error(TAG, "[gotoHome-end]")
    }

    private fun gotoHomeIfPaused() {
        // The first onResume comes before any pause, so this only fires when the user comes back
        // to the splash after leaving it.
        if (wasPaused) {
            gotoHome()
        }
    }

    /**
     * The ad timer starts before the ad request, so the three seconds cover both the ad fetch and
     * the image download.
     */
    private fun initServices() {
        TVApplication.getAppInstance().getDaoSession()
        loadConfig()
        startAdTimer()
        loadAd()
    }

    private fun restartInit() {
        // Runs the application setup that waits for permissions before starting this screen's
        // services.
        TVApplication.getAppInstance().initAfterPermission()
        initServices()
    }

    private fun showPermissionRationale(permissions: Array<String>) {
        val isPermanentlyDenied = PermissionUtils.isPermissionPermanentlyDenied(this, permissions)
        PermissionUtils.showPermissionDialog(isPermanentlyDenied,
                this,
                DialogInterface.OnClickListener { dialog, which ->
                    if (isPermanentlyDenied) {
                        try {
                            val intent = Intent()
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts("package", this@SplashActivity.packageName, null)
                            startActivity(intent)
                            needPermissionRecheck = true
                        } catch (e: Exception) {
                            dialog.dismiss()
                            this@SplashActivity.finish()
                            TVApplication.getAppInstance().exitApp()
                        }
                    } else {
                        // Not permanently denied: ask again with the same code, which loops back
                        // through onRequestPermissionsResult.
                        PermissionUtils.requestPermissionsIfNeeded(this, 11)
                    }
                },
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    this@SplashActivity.finish()
                    TVApplication.getAppInstance().exitApp()
                }
        )
    }

    private fun startCountdown() {
        countdownLayout?.visibility = View.VISIBLE
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<Long> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(value: Long) {
                        // The interval emits 0, 1, 2, … a second apart, so the display reads 4, 3,
                        // 2, 1, 0; at value 2 (tick 2, three seconds in) skipping is enabled, and
                        // at value 4 (tick 0) it navigates home.
                        val tick = 4 - value
                        countdownText?.text = "" + tick
                        if (tick == 2L) {
                            canSkip = true
                            skipText?.visibility = View.VISIBLE
                        } else if (tick == 0L) {
                            gotoHome()
                        }
                    }

                    override fun onError(e: Throwable) {}

                })
    }

    private fun startAdTimer() {
        // delay 3 seconds to show ad
        Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<Long> {
                    override fun onComplete() { }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(value: Long) {
                        // If the bitmap has not arrived within the three seconds, the ad is
                        // skipped entirely; otherwise the countdown adds about five more seconds
                        // before home.
                        if (adBitmap == null) {
                            gotoHome()
                        } else {
                            startCountdown()
                            // Assumes initViews has already bound adImage.
                            adImage!!.setImageBitmap(adBitmap)
                            reportAdPoint()

                            versionText?.visibility = View.GONE
                            dangbeiLogo?.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) { }
                })
    }

    fun reportAdPoint() {
        if (adModel == null) {
            return
        }

        // The bc value is copied out and then blanked on the model, so it is sent as its own
        // argument and not inside the serialized one-element list; the model keeps the blank bc
        // afterwards.
        val bc = adModel!!.bc.toString() + ""
        adModel!!.bc = ""
        val jsonToAdPoint = GsonHelper.getInstance().toJson(mutableListOf(adModel))
        TVApi.addPoint(jsonToAdPoint, bc).subscribe(object: NetObserver<String>(){
            override fun onFail(e: NetError?) {}

            override fun onNext(t: String) {}

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    override fun onInit(savedInstanceState: Bundle?) {
        // Below API 23 there are no runtime permissions, so a one-time custom dialog is shown
        // instead while the stored flag is still true; confirming clears the flag and starts
        // services, and cancelling closes the splash.
        if (ConfigStore.getAppConfig("show_permission_dialog", true)!!
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog(this, "aaa")
            }

            permissionDialog?.callback = object: PermissionDialog.Callback2 {
                override fun onConfirm() {
                    ConfigStore.putAppConfig("show_permission_dialog", false)
                    restartInit()
                }

                override fun onCancel() {
                    finish()
                }
            }
            if (!isFinishing) {
                permissionDialog?.show()
            }
        } else {
            checkPermission()
            // On the runtime-permission path, the start config load and step logs run whether or
            // not the permissions are granted yet.
            TVApi.loadStartConfigIO()
            StepLog.logStep("steplog_text", "steplog_text")
            StepLog.logStep("steplog_text", DeviceIdHelper.buildDvHeader(TVApplication.getAppInstance().applicationContext))
        }
    }

    override fun initViews() {
        versionText = findViewById(R.id.version_name_text)
        countdownText = findViewById(R.id.countdown_text)
        countdownLayout = findViewById(R.id.countdown_layout)
        skipText = findViewById(R.id.skip_tip_text)
        dangbeiLogo = findViewById(R.id.dangbei_logo)
        adImage = findViewById(R.id.ad_image)

        versionName = AppInfoUtils.getVersionName()
        versionText!!.text = "$versionName  ${ChannelInfo.getChannelName()}"
        // The logo is shown only when the channel name contains the given substring; otherwise it
        // is hidden.
        if (!TextUtils.isEmpty(ChannelInfo.getChannelName())
                && ChannelInfo.getChannelName().contains("dangbei")) {
            dangbeiLogo?.visibility = View.VISIBLE
        } else {
            dangbeiLogo?.visibility = View.GONE
        }
    }

    override fun initListeners() { }

    override fun initData() { }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back never leaves the app from here; before the countdown reaches 2 it is consumed and
        // does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canSkip) {
                gotoHome()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        wasPaused = true
        AnalyticsHelper.onPageLeave(this, SplashActivity::class.java)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            11 -> {
                // All permissions granted means restartInit runs the deferred application setup;
                // any denial shows the rationale dialog with the same permission list.
                if (PermissionUtils.allGranted(grantResults)) {
                    restartInit()
                } else {
                    showPermissionRationale(permissions)
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()

        if (needPermissionRecheck) {
            needPermissionRecheck = false

            // Coming back from the settings page: if the permissions are now held, initialisation
            // restarts, otherwise the request result path takes over.
            if (PermissionUtils.requestPermissionsIfNeeded(this, 11)) {
                restartInit()
            }
        } else {
            val dialogOpened = ConfigStore.getAppConfig("show_permission_dialog", true)!!
            // Going home here needs storage and phone permissions, a cleared legacy dialog flag
            // and an earlier pause.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.phoneStoragePermissions) && !dialogOpened) {
                gotoHomeIfPaused()
            }
        }

        AnalyticsHelper.onPageEnter(this, SplashActivity::class.java)
    }

    override fun onBackground() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
    }
}
