/*
 * Hosts the main screen and shows a refresh prompt once a 300-second countdown runs out without
 * being restarted. onCreate connects the activity to the event bus, both activity registries and
 * the version checker. bindEvent sends REFRESH_PROMPT bus events to refreshPromptControl. onResume
 * starts that countdown, onStop disposes it, and any key event hides the prompt.
 */
package com.evmeto.xl.douyutv.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.evmeto.tv.frame.bus.EventBus
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.application.TVApplication
import com.evmeto.xl.douyutv.event.BusEvent
import com.evmeto.xl.douyutv.event.EventType
import com.evmeto.xl.douyutv.framework.ActivityRegistry
import com.evmeto.xl.douyutv.framework.update.CheckAppVersion
import com.evmeto.xl.douyutv.utils.PageTracker
import com.orhanobut.logger.f
import com.trello.rxlifecycle2.components.support.RxFragmentActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MainActivity : RxFragmentActivity() {
    private var mDisPosable: Disposable? = null  // 刷新计时器Keeper
    private var mCheckApp: CheckAppVersion? = null
    var mRefreshPrompt: TextView? =  null

    /**
     * Elapsed-realtime time of the previous key-down event, used to measure the gap to the next
     * one.
     */
    private var mTimeLast: Long = 0
    /**
     * Running total of the gaps between key-down events swallowed in the current burst; it is
     * reset to 0 when a key-down is let through.
     */
    private var mTimeSpace: Long = 0

    /**
     * 打印焦点的变化过程
     */
    private val mOnGlobalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldView, newFocus ->
        if (oldView != null)
            f.c(TAG, "oldView: ${oldView::class.java.simpleName} --- ${Integer.toHexString(oldView!!.id)}")
        else
            f.c(TAG, "oldView: NULL")
        if (newFocus != null)
            f.a(TAG, "newFocus: ${newFocus::class.java.simpleName} --- ${Integer.toHexString(newFocus!!.id)}")
        else
            f.a(TAG, "newFocus: NULL")
    }

    companion object {
        private val TAG = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Registering before bindEvent matters because bindEvent takes its observable for this
        // activity from the same bus; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        mRefreshPrompt = findViewById(R.id.tv_refresh_prompt)


        ActivityRegistry.getInstance().addActivity(this)
        TVApplication.instance.addActivity(this)

        // Creates the version checker and checks at once; the instance is kept so onDestroy can
        // release it.
        initCheckAppUpdate()

        bindEvent()
    }

    fun bindEvent() {
        // Each REFRESH_PROMPT event restarts the countdown, so the prompt appears 300 seconds
        // after the latest one.
        EventBus.getDefault().toObservable(this, BusEvent::class.java).subscribe {
            it: BusEvent ->
            if (it.type == EventType.REFRESH_PROMPT) {
                refreshPromptControl()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    private fun initCheckAppUpdate() {
        mCheckApp = CheckAppVersion(this)
        mCheckApp!!.init()
        mCheckApp!!.checkVersion(true)
    }

    override fun onResume() {
        super.onResume()

        refreshPromptControl()
        PageTracker.onResume(this)

    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown while the activity is not visible; onResume starts a fresh one.
        if (mDisPosable != null) {
            if (!mDisPosable!!.isDisposed) {
                mDisPosable!!.dispose()
            }
        }

        PageTracker.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (mCheckApp != null) {
            mCheckApp!!.destroy()
        }

        TVApplication.instance.removeActivity(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any key event, down or up, hides the prompt. A key-down is swallowed while the gap since the
     * previous key-down is at most 80 ms and the burst total is at most 80 ms. Example with
     * key-downs 50 ms apart after a pause: the first passes and resets the total. The second
     * (total 0) and third (total 50) are swallowed. The fourth sees a total of 100 and passes.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 按下任意按键后隐藏刷新提示
        mRefreshPrompt?.visibility = View.GONE
        if (event.action == KeyEvent.ACTION_DOWN) {
            val now = SystemClock.elapsedRealtime()
            val gap = now - mTimeLast
            mTimeLast = now
            if (mTimeSpace <= 80 && gap <= 80) {
                mTimeSpace += gap
                return true
            }
            mTimeSpace = 0
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Keeps at most one countdown alive: the old disposable is disposed first, and onSubscribe
     * stores the new one for the next call and for onStop.
     */
    fun refreshPromptControl() {
        if (mDisPosable != null && !mDisPosable!!.isDisposed) {
            mDisPosable!!.dispose()
        }

        Observable.timer(300L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mDisPosable = d
                    }

                    override fun onNext(aLong: Long) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    // Calling this method again after showing the prompt makes the countdown
                    // repeat every 300 seconds until it is disposed.
                    override fun onComplete() {
                        setRefreshPromptVisibility(true)
                        refreshPromptControl()
                    }
                })
    }


    fun setRefreshPromptVisibility(visibility: Boolean) {
        if (visibility) {
            mRefreshPrompt?.visibility = View.VISIBLE
        } else {
            mRefreshPrompt?.visibility = View.GONE
        }
    }
}
