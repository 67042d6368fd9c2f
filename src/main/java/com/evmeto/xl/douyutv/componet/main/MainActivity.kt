/*
 * The main TV screen. It registers itself with the event bus and the activity registries, opens
 * the update dialog on channels other than Leshi, reports the previous run's usage time and
 * samples the frame rate while in the foreground. A 30-second timer saves the current time under
 * "lastTime", so the next launch can report how long the last run lasted, counting from "initTime"
 * to that last save. onDestroy reports the run itself when it lasted 30 seconds or more, then
 * clears "lastTime". An idle timer shows the hint view after 300 seconds, every key event hides it
 * again, and bursts of rapid key-downs are dropped.
 */
package com.evmeto.xl.douyutv.componet.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import app.bus.RxBusHolder
import app.state.StateConstants
import app.state.StateDefault
import com.evmeto.lib.utils.KeyValueStore
import com.evmeto.sdk.dot2.DotExt
import com.evmeto.sdk.dot2.DotManager
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.base.TVApplication
import com.evmeto.xl.douyutv.base.TVBaseActivity
import com.evmeto.xl.douyutv.constant.AppConstants
import com.evmeto.xl.douyutv.framework.AppManager
import com.evmeto.xl.douyutv.framework.update.AppUpdateController
import com.evmeto.xl.douyutv.manager.FpsMonitor
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.utils.AnalyticsHelper
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.evmeto.xl.douyutv.utils.TimerObservables
import com.evmeto.xl.douyutv.utils.TvChannelChecks
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainActivity : TVBaseActivity() {
    private lateinit var fpsManager: FpsMonitor

    /**
     * Handle of the pending idle countdown, kept so it can be disposed before re-arming and in
     * onStop.
     */
    private var idleDisposable: Disposable? = null
    private var hintView: TextView? = null
    private var startupHelper: AppUpdateController? = null

    private var lastKeyTime: Long = 0

    /**
     * Set only in onPause, so onResume restarts the monitor only after a pause; the first resume
     * relies on the start already made in initView.
     */
    private var fpsPaused = false

    /**
     * Running sum of the gaps between key-downs in the current rapid burst, checked against the 80
     * ms limit.
     */
    private var rapidKeyTime: Long = 0


    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initParams(savedInstanceState: Bundle?) {}

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun initListener() {
        // Only StateDefault events whose value equals StateConstants.value restart the idle
        // countdown; other values are ignored.
        RxBusHolder.getBus().observe(this, StateDefault::class.java).subscribe { event ->
            if (event.value == StateConstants.value) {
                resetIdleTimer()
            }
        }
    }

    override fun initData() {}

    override fun initView() {
        RxBusHolder.getBus().register(this)

        hintView = findViewById(R.id.hint)
        AppManager.getInstance().addActivity(this)
        TVApplication.instance.addActivity(this)

        showStartupAd()

        // "lastTime" is still non-zero when the previous run saved a timer tick but its onDestroy
        // did not clear the key, so that run's duration is reported here.
        val lastTime = KeyValueStore.getDefaultInstance().getLong("lastTime", 0)
        if (lastTime > 0) {
            // Whole seconds from the previous run's start to its last save, for example initTime
            // 1,000,000 and lastTime 1,095,500 give 95.
            val usageSec = ((lastTime - KeyValueStore.getDefaultInstance().getLong("initTime", 0)) / 1000)
            val ext = DotExt.obtain()
            ext.cha = ChannelInfo.getChannelId()
            ext.dur = usageSec.toString()
            ext.putExt("_dura", usageSec.toString())
            ext.putExt("_app_chan", ChannelInfo.getChannelId())
            DotManager.getInstance().track(AppConstants.getAppVersion(), ext)
        }

        // This must come after the report above, which still needs the previous run's "initTime";
        // writing it first would measure against this run's start.
        KeyValueStore.getDefaultInstance().putLong("initTime", TVApplication.instance.startTime)

        // Each emission overwrites "lastTime" with the current time, which bounds how much of a
        // run is lost if onDestroy never runs.
        addDisposable(TimerObservables.startTimer(30_000).subscribe {
            KeyValueStore.getDefaultInstance().putLong("lastTime", SystemTimeManager.currentTimeMillis())
        })

        //初始化FPS数据采集器
        fpsManager = FpsMonitor()
        fpsManager.start()
    }

    override fun loadData() {}

    private fun showStartupAd() {
        // On Leshi no controller is created, so startupHelper stays null and onDestroy skips the
        // unbind.
        if (!TvChannelChecks.isLeshi()) {
            startupHelper = AppUpdateController(this)
            startupHelper!!.bindDownloadService()
            startupHelper!!.showUpdateDialog(true)
        }
    }



    /**
     * Disposes any live countdown first, so at most one runs, then starts a 300-second timer whose
     * disposable is captured in onSubscribe. On completion it shows the hint and re-arms itself,
     * so the hint is shown every 300 seconds until onStop disposes the timer.
     */
    @SuppressLint("CheckResult")
    fun resetIdleTimer() {
        if (idleDisposable != null && !idleDisposable!!.isDisposed) {
            idleDisposable!!.dispose()
        }

        Observable.timer(300, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        setHintVisible(true)
                        resetIdleTimer()
                    }

                    override fun onSubscribe(d: Disposable) {
                        idleDisposable = d
                    }
                })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    private val onGlobalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldView, newFocus -> logFocusChange(oldView, newFocus)  }

    /**
     * Does nothing before initView has looked up the hint view.
     */
    fun setHintVisible(show: Boolean) {
        if (show) {
            if (hintView != null) {
                hintView!!.visibility = View.VISIBLE
            }
        } else {
            if (hintView != null) {
                hintView!!.visibility = View.GONE
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (hintView != null) {
            hintView!!.visibility = View.GONE
        }

        // 本方法粗接拦截按键事件，阻止按键过快。只允许80ms的有效点击，其余的加速点击都不被响应
        if ((event.action == KeyEvent.ACTION_DOWN)) {
            val currentTime = SystemClock.elapsedRealtime()
            val delta = currentTime - lastKeyTime
            lastKeyTime = currentTime

            // A key-down is swallowed while its gap and the burst's running sum are both within 80
            // ms. With gaps of 50, 40 and 30 ms, the first two are dropped (sum 90), and the third
            // passes because 90 > 80, which resets the sum. lastKeyTime is updated even for
            // dropped keys, and key-up events always pass.
            if ((rapidKeyTime <= 80) && (delta <= 80)) {
                rapidKeyTime += delta
                return true
            }
            rapidKeyTime = 0
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onStop() {
        super.onStop()
        // Cancels the idle countdown while the screen is not visible; onResume starts a fresh one.
        if (idleDisposable != null && !idleDisposable!!.isDisposed) {
            idleDisposable!!.dispose()
        }

        AnalyticsHelper.onPauseContext(this)
    }

    override fun onResume() {
        super.onResume()
        resetIdleTimer()
        if (fpsPaused) {
            fpsManager.start()
            fpsPaused = false
        }
        AnalyticsHelper.onResumeContext(this)
    }

    override fun onPause() {
        super.onPause()
        fpsManager.stop()
        fpsPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (startupHelper != null) {
            startupHelper!!.unbindDownloadService()
        }

        // Measured from the application's start time; for example 29,999 ms gives 29, and nothing
        // is sent.
        val elapsedSecond = ((SystemTimeManager.currentTimeMillis() - TVApplication.instance.startTime) / 1000)
        if (elapsedSecond >= 30) {
            val ext = DotExt.obtain()
            ext.cha = ChannelInfo.getChannelId()
            ext.dur = elapsedSecond.toString()
            ext.putExt("_dura", elapsedSecond.toString())
            ext.putExt("_app_chan", ChannelInfo.getChannelId())
            DotManager.getInstance().track(AppConstants.getAppVersion(), ext)

            // Clearing "lastTime" keeps the next launch from reporting this run a second time in
            // initView.
            KeyValueStore.getDefaultInstance().putLong("lastTime", 0)
        }

        TVApplication.instance.removeActivity(this)
        RxBusHolder.getBus().unregister(this)
        AppManager.getInstance().removeActivity(this)
    }

    companion object {
        private const val TAG = "MainActivity"

        private fun logFocusChange(oldView: View?, newFocus: View?) {
            if (oldView != null) {
                Logger.t(TAG).d("oldView: " + oldView.javaClass.simpleName + " --- " + Integer.toHexString(oldView.id))
            } else {
                Logger.t(TAG).d("oldView: " + "NULL")
            }

            if (newFocus != null) {
                Logger.t(TAG).d("newFocus: " + newFocus.javaClass.simpleName + " --- " + Integer.toHexString(newFocus.id))
            } else {
                Logger.t(TAG).d("newFocus: " + "NULL")
            }
        }

    }
}
