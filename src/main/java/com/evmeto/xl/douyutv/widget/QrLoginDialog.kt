/*
 * Full-screen QR sign-in dialog. It fetches a code from TVApi, renders url plus code as a QR
 * bitmap on an io thread, and has a bound QRLoginService poll for the scan result. The service
 * reports back through QrHandler: message 0 carries an SsoTokenBean that is saved before login and
 * the user-info fetch, and message 17 carries a status in arg1 that either brings a new code or
 * shows the error image. All Rx work shares one CompositeDisposable, which is cleared on stop and
 * on detach. release unbinds the service.
 */
package com.evmeto.xl.douyutv.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Handler
import android.os.IBinder
import android.os.Message
import com.evmeto.lib.utils.DisplayUtils
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.service.QRLoginService
import com.evmeto.xl.douyutv.utils.LoginRequester
import com.evmeto.xl.douyutv.utils.QrCodeUtils
import com.evmeto.xl.douyutv.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.bus.RxBusHolder
import app.log.Logger2
import app.core.event.user.login.LoginSuccessEvent
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class QrLoginDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.FullScreenDialog) : Dialog(context, theme) {

    var listener: Listener? = null
    lateinit var qrImage: BoderQRImageView
    private var context: Context? = context
    private var qrLoginService: QRLoginService? = null
    /**
     * Created in initView and handed to the service once it connects; this is the only path by
     * which poll results reach the dialog.
     */
    private var handler: Handler? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Holds the return value of bindService, so it means binding was accepted, not that the
     * service has connected yet.
     */
    private var bound = false
    private var disposables: CompositeDisposable? = null

    init {
        this.context = context
        initView()
    }

    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
        }
    }

    private fun bindLoginService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                qrLoginService = (binder as QRLoginService.LocalBinder).service
                qrLoginService!!.setHandler(handler)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                qrLoginService = null
            }
        }
        val intent = Intent(context, QRLoginService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bound = context!!.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)

    }

    private fun initView() {
        setContentView(R.layout.dialog_qr_login_frame)
        qrImage = findViewById<BoderQRImageView>(R.id.id_iv_qr_code)!!

        val params = window!!.attributes
        params.height = DisplayUtils.getScreenHeight()
        params.width = DisplayUtils.getScreenWidth()
        window!!.attributes = params
        setCanceledOnTouchOutside(false)
        handler = QrHandler(this)
        disposables = CompositeDisposable()
    }

    /**
     * Runs on an io thread. The bitmap is square, each side the qr_size dimension truncated to
     * whole pixels. If createQrCode returns null, nothing is emitted and the image keeps what it
     * showed before.
     */
    private fun generateQrBitmap(string: String, e: ObservableEmitter<Bitmap>) {
        val size = context!!.resources.getDimension(R.dimen.qr_size).toInt()
        val qrBitmap = QrCodeUtils.createQrCode(string, size,
                context!!.resources.getDimension(R.dimen.qr_size).toInt(), null)
        if (qrBitmap != null) {
            e.onNext(qrBitmap)
        }
    }

    private fun showQrBitmap(qrBitmap: Bitmap?) {
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap)
        }
    }

    /**
     * Called by the 500 ms timer after a fresh bind. If the service has connected by then, polling
     * starts; otherwise the error image is shown.
     */
    private fun onQrPoll(qrCodeBean: QrCodeBean, aLong: Long?) {
        if (qrLoginService != null) {
            qrLoginService!!.startPolling(qrCodeBean.code!!)
        } else {
            showQrError()
        }

    }

    /**
     * Binds the polling service, then asks for a code to show.
     */
    fun startQrLogin() {
        // Skips a second bindService while an earlier one is still in effect.
        if (!bound) {
            bindLoginService()
        }
        requestQrCode()
    }

    /**
     * Stops the sign-in polling while the screen is away; startQrLogin starts it again.
     */
    fun stopQrService() {
        qrLoginService?.stopPolling()
        disposables?.clear()
    }

    fun requestQrCode() {
        requestScanCode(QrCodeCallback())
    }

    @SuppressLint("CheckResult")
    fun requestScanCode(callback: UserInfoManager.QrCodeCallback) {
        // retry(3) resubscribes to scanCode up to three times after an error, so one request is
        // tried up to four times.
        TVApi.scanCode().retry(3).subscribe(object : NetObserver<QrCodeBean>() {
            override fun onFail(e: NetError) {
                callback.onWaiting()
            }

            override fun onSubscribe(d: Disposable) {
                // Tracking the subscription lets stopQrService and detach cancel a request that is
                // still in flight.
                disposables?.add(d)
            }

            public override fun onNext(qrCodeBean: QrCodeBean) {
                callback.onQrCode(qrCodeBean)
            }
        })
    }


    /**
     * Order: stop polling, cancel Rx work, drop pending handler messages and unbind, then let the
     * base class detach.
     */
    override fun onDetachedFromWindow() {
        if (qrLoginService != null) {
            qrLoginService!!.stopPolling()
        }
        if (disposables != null) {
            disposables!!.clear()
        }
        release()
        super.onDetachedFromWindow()
    }


    interface Listener {
        fun onLoginSuccess()
        fun onLoginFailed()
    }

    fun showQrError() {
        qrImage.setImageDrawable(context!!.resources.getDrawable(R.drawable.ic_qr_error))
        ToastUtils.showToast("获取二维码信息失败")
    }


    fun showQrCode(qrCodeBean: QrCodeBean) {
        // The url and code are joined with no separator, so the url must already end where the
        // code begins.
        val qrData = "${qrCodeBean.url}${qrCodeBean.code}"
        disposables?.add(Observable.create<Bitmap> { e -> generateQrBitmap(qrData, e) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { bitmap -> showQrBitmap(bitmap) })

        // First code: bind, then wait 500 ms before polling. Later codes reuse the connected
        // service and stop the old poll before starting the new one. If the service is bound but
        // not connected, qrLoginService is null and the error image is shown.
        if (serviceConnection == null && !bound) {
            Logger2.info(TAG, "mQrService 开始绑定${SystemTimeManager.currentTimeMillis()}")
            bindLoginService()
            // give the service a moment to bind before polling starts
            disposables?.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t -> onQrPoll(qrCodeBean, t) })
        } else {
            if (qrLoginService != null) {
                qrLoginService!!.stopPolling()
                qrLoginService!!.startPolling(qrCodeBean.code!!)
            } else {
                showQrError()
            }
        }
    }

    fun stopLogin() {
        if (qrLoginService != null) {
            qrLoginService!!.stopPolling()
        }
    }

    fun release() {
        if (handler != null) {
            // Clears both message codes QrHandler reacts to, so no queued result arrives after
            // release.
            handler!!.removeMessages(0)
            handler!!.removeMessages(17)
        }

        if (serviceConnection != null && bound) {
            context!!.unbindService(serviceConnection!!)
        }
        // serviceConnection is kept, so after this reset only startQrLogin binds again; showQrCode
        // takes its else branch.
        bound = false
    }


    /**
     * Declared inner so it can reach listener and showQrError directly, while the dialog's own
     * methods are called through the WeakReference.
     */
    private inner class QrHandler constructor(loginDialog: QrLoginDialog) : Handler() {
        val loginDialogRef: WeakReference<QrLoginDialog>?

        init {
            loginDialogRef = WeakReference(loginDialog)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val dialogRef = loginDialogRef ?: return

            when (msg.what) {
                // Success path: stop polling, store the token, request login, then fetch user
                // info. On success, LoginSuccessEvent is posted on the bus before the listener is
                // told.
                0 -> {
                    dialogRef.get()?.stopLogin()
                    val ssoBean = msg.obj as SsoTokenBean
                    Logger2.info("TAG", ssoBean.toString())
                    UserInfoManager.peekInstance().saveSsoToken(ssoBean)
                    LoginRequester.requestLogin()
                    UserInfoManager.peekInstance().fetchUserInfo(object : UserInfoManager.LoginCallback {
                        override fun onSuccess() {
                            RxBusHolder.getBus().post(LoginSuccessEvent())
                            if (loginDialogRef != null) {
                                listener?.onLoginSuccess()
                            }
                        }

                        override fun onError(code: Int, msg: String) {
                            listener!!.onLoginFailed()
                        }
                    })
                }
                17 -> {
                    Logger2.infoNoTag("TAG", msg.arg1)
                    // -5 and -4 leave polling running; -2 and -1 stop it and request a new code;
                    // any other value stops polling and shows the error image.
                    when (msg.arg1) {
                        -5, -4 -> {
                            // no action for these states
                        }
                        -2, -1 -> {
                            if (dialogRef.get() != null) {
                                dialogRef.get()!!.stopLogin()
                                dialogRef.get()!!.requestQrCode()
                            }
                        }
                        else -> {
                            if (dialogRef.get() != null) {
                                dialogRef.get()!!.stopLogin()
                                showQrError()
                            }
                        }
                    }
                }
            }
        }
    }


    inner class QrCodeCallback : UserInfoManager.QrCodeCallback {
        /**
         * A failed code request after all retries shows the error image, and a received code goes
         * to showQrCode.
         */
        override fun onWaiting() {
            showQrError()
        }

        override fun onQrCode(url: QrCodeBean) {
            showQrCode(url)
        }
    }

    companion object {
        private val TAG = QrLoginDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

}
