/*
 * Polls a scan-authorization endpoint every three seconds for one login code and reports each
 * result to a Handler that the client supplies. A client binds and reaches this instance through
 * LocalBinder, then calls setHandler and then startPolling. Each interval tick runs
 * requestScanAuth, whose observer posts a Message: what 0 with the SsoTokenBean on success, or
 * what 17 with a text on failure. The interval and every request share one CompositeDisposable, so
 * stopPolling cancels both. Polling stops on success, on network failure and on destroy.
 */
package com.evmeto.xl.douyutv.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Message
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import app.log.Logger2

class QRLoginService : Service() {

    inner class LocalBinder : Binder() {
        val service: QRLoginService
            get() = this@QRLoginService
    }


    /**
     * startPolling sets this before the interval starts, so every tick finds it initialized.
     */
    private lateinit var loginCode: String
    private val binder = LocalBinder()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var handler: Handler? = null


    /**
     * The handler must be set to non-null before any result arrives, since every branch posts
     * through handler!!.
     */
    private fun requestScanAuth(loginCode: String) = TVApi.scanAuth(loginCode).subscribe(object : NetObserver<BaseModel<SsoTokenBean>>() {
        override fun onFail(e: NetError?) {
            stopPolling()
            val message = Message.obtain()
            message.what = 17
            message.obj = "登录失败，刷新重试"
            handler!!.sendMessage(message)
        }

        override fun onNext(results: BaseModel<SsoTokenBean>) {
            val message = Message.obtain()
            // Error 0 with a null data field still counts as a failure: it posts what 17 with arg1
            // -10000, and polling stops after either outcome.
            if (results.error == 0) {
                val sso = results.data
                if (sso != null) {
                    message.what = 0
                    message.obj = sso
                } else {
                    message.what = 17
                    message.arg1 = -10000
                    message.obj = "服务器返回数据有误"
                }
                handler!!.sendMessage(message)
                stopPolling()
            } else {
                message.what = 17
                message.arg1 = results.error
                message.obj = results.data?.toString() ?: "登录失败，刷新重试"
                handler!!.sendMessage(message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            // Adding each request to the shared container lets stopPolling also cancel a request
            // that is still in flight.
            disposables.add(d)
        }
    })


    private fun onPollTick(aLong: Long) {
        requestScanAuth(loginCode)
    }

    fun stopPolling() {
        // clear, unlike dispose, leaves the container usable, so startPolling can run again
        // afterwards.
        disposables.clear()
        Logger2.info(TAG, "****** 结束轮训请求 ******")

    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Each call adds a new interval whose first tick comes three seconds after the call.
     */
    fun startPolling(code: String) {
        Logger2.info(TAG, "****** 开始轮训请求 ******")
        this.loginCode = code
        //poll every 3 seconds
        disposables.add(Observable.interval(3, TimeUnit.SECONDS)
                .subscribe { this.onPollTick(it) })
    }


    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        stopPolling()
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)

    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)

    }

    companion object {
        private val TAG = QRLoginService::class.java.simpleName


    }


}
