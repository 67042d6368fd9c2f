/*
 * Drives the follow tab: it pages in followed live rooms, loads up to ten regular categories, and
 * runs a QR-code login. For login, requestQrCode fetches a code, and showQrLogin renders the
 * bitmap off the main thread, binds QRLoginService on first use and starts polling after a 500 ms
 * delay. The service reports back through LoginHandler: message 0 carries a token and message 17
 * carries a status in arg1. context must be set before any QR work or release. release drops
 * pending handler messages and unbinds the service.
 */
package com.evmeto.xl.douyutv.presenter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Handler
import android.os.IBinder
import android.os.Message
import app.bus.RxBusHolder
import app.log.Logger2
import app.base.model.user.event.LoginStateEvent
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.R
import com.evmeto.xl.douyutv.bean.LiveModel
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.RegularCateListModel
import com.evmeto.xl.douyutv.bean.SsoTokenBean
import com.evmeto.xl.douyutv.componet.main.fragment.FollowFragment
import com.evmeto.xl.douyutv.db.regularcate.RegularCateManager
import com.evmeto.xl.douyutv.manager.SystemTimeManager
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.service.QRLoginService
import com.evmeto.xl.douyutv.utils.LoginRequester
import com.evmeto.xl.douyutv.utils.QrCodeUtils
import com.evmeto.xl.douyutv.widget.QrLoginDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FollowPresenter : BasePresenter<FollowFragment?>() {
    /**
     * Set in onServiceConnected. It stays null until the binding completes and again after a
     * disconnect.
     */
    private var loginService: QRLoginService? = null
    private var connection: ServiceConnection? = null
    /**
     * Holds what bindService returned. release unbinds only while this is true.
     */
    private var bound = false
    /**
     * While a room request is pending, further loadRooms calls return at once, including the one
     * from refreshFollow.
     */
    private var loading = false

    var context: Context? = null

    val handler: Handler? = LoginHandler()

    companion object {

        // Runs on the io scheduler. Width and height both come from R.dimen.x190. A null bitmap
        // emits nothing, so the view keeps its old image.
        private fun generateQrCode(content: String, presenter: FollowPresenter, n1: ObservableEmitter<Bitmap>) {
            val bitmap = QrCodeUtils.createQrCode(
                content,
                presenter.context!!.resources.getDimension(R.dimen.x190).toInt(),
                presenter.context!!.resources.getDimension(R.dimen.x190).toInt(),
                null
            )
            if (null != bitmap) {
                n1.onNext(bitmap)
            }
        }

        private fun showQrCode(presenter: FollowPresenter, bitmap: Bitmap?) {
            if (null != bitmap) {
                presenter.view?.setQrBitmap(bitmap)
            }
        }

        // Runs 500 ms after binding starts. If the service has not connected by then, loginService
        // is null and the view shows the QR error.
        private fun pollLoginStatus(presenter: FollowPresenter, qrCodeBean: QrCodeBean, l: Long?) {
            if (presenter.loginService != null) {
                presenter.loginService!!.startPolling(qrCodeBean.code!!)
                presenter.loginService?.setHandler(presenter.handler)
            } else {
                presenter.view?.showQrError()
            }
        }
    }

    private fun bindLoginService() {
        connection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                val binder: QRLoginService.LocalBinder = service as QRLoginService.LocalBinder
                loginService = binder.service
                // Giving the service the handler routes its status messages into LoginHandler.
                loginService!!.setHandler(handler)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                loginService = null
            }
        }

        val i = Intent(context, QRLoginService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bound = context!!.bindService(i, connection!!, Context.BIND_AUTO_CREATE)
    }

    private fun loadRegularCates() {
        val cates = RegularCateManager.getInstance().queryAllOrderByWatchNum()

        var cateIds = StringBuffer()
        // With no stored categories, the view gets null and no request is made.
        if (null == cates || cates.size == 0) {
            view!!.setCateList(null)
            return
        }
        // At most ten ids are sent. Example: cateIds 5, 7 and 9 build "5,7,9,", and deleting the
        // last character gives "5,7,9".
        val count = if (cates.size > 10) 10 else cates.size
        for (i in 0..count - 1) {
            cateIds.append(cates.get(i).cateId + ",")
        }
        cateIds.deleteCharAt(cateIds.length - 1)
        TVApi.getRegularCateList(cateIds.toString())
            .subscribe(object : NetObserver<List<RegularCateListModel>>() {
                override fun onNext(t: List<RegularCateListModel>) {
                    view?.setCateList(t)
                }

                override fun onFail(error: NetError?) {
                    view?.setCateList(null)
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

            })
    }

    fun release() {
        if (handler != null) {
            // Removing the pending 0 and 17 messages stops any login handling from running after
            // release.
            handler.removeMessages(0)
            handler.removeMessages(17)
        }
        if (connection != null && bound) {
            context!!.unbindService(connection!!)
        }
        // connection is left non-null, so a later showQrLogin takes the else branch and does not
        // bind again.
        bound = false
    }

    fun requestQrCode() {
        TVApi.scanCode()
            .retry(3)
            .subscribe(object : NetObserver<QrCodeBean>() {
                override fun onNext(qrCodeBean: QrCodeBean) {
                    showQrLogin(qrCodeBean)
                }

                override fun onFail(error: NetError?) {
                    view?.showQrError()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    fun refreshFollow() {
        // Offset 0 shows the loading view and, on an empty result, the "not following" message.
        loadRooms(0, "loadLive")
        loadRegularCates()
    }

    fun loadRooms(offset: Int, loadType: String) {
        if (loading) {
            return
        }
        loading = true
        if (offset == 0) {
            view?.showLoadingView()
        }
        // Rooms are requested in pages of 18 starting at offset.
        TVApi.getLiveRoomList("0", "0", offset, 18)
            .subscribe(object : NetObserver<LiveModel>() {
                override fun onNext(model: LiveModel) {
                    view?.hideLoadingView()
                    // The flag is cleared on both success and failure, so the next page can be
                    // requested.
                    loading = false
                    if (null != model.list && !model.list!!.isEmpty()) {
                        view?.setLiveModel(model)
                    } else {
                        // An empty page after the first one leaves the rooms already shown in
                        // place.
                        if (offset == 0) {
                            view?.showEmptyInfo("您还没有关注")
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onFail(error: NetError?) {
                    view?.hideLoadingView()
                    loading = false
                    view?.showEmptyInfo(error!!.getMessage("网络错误"))
                }
            })
    }

    fun showQrLogin(qrCodeBean: QrCodeBean) {
        // The QR content is the url with the code appended directly.
        val content = qrCodeBean.url + qrCodeBean.code
        Logger2.info(QrLoginDialog.getTag(), content)
        addDisposable(Observable.create(io.reactivex.ObservableOnSubscribe<Bitmap> {
            generateQrCode(content, this, it)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer {
                showQrCode(this, it)
            })
        )


        // Only the first call binds. Polling is then started by the timer, which gives the
        // asynchronous bind time to finish.
        if (connection == null && !bound) {
            Logger2.info(QrLoginDialog.getTag(), "mQrService 开始绑定" + SystemTimeManager.currentTimeMillis())
            bindLoginService()
            addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    pollLoginStatus(this, qrCodeBean, it)
                }))
        } else {
            if (loginService != null) {
                // Polling is restarted with the new code, replacing whichever code the service was
                // polling before.
                loginService!!.stopPolling()
                loginService!!.startPolling(qrCodeBean.code!!)
                loginService?.setHandler(handler)
            } else {
                view?.showQrError()
            }
        }
    }

    fun stopQrService() {
        if (loginService != null) {
            loginService!!.stopPolling()
        }
    }


    private inner class LoginHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message 0 carries an SsoTokenBean. Polling stops, the token is saved, a login
                // request and a user-info fetch run, and a LoginStateEvent is posted only when the
                // fetch succeeds. Errors are ignored.
                0 -> {
                    stopQrService()
                    val token = msg.obj as SsoTokenBean
                    Logger2.info("TAG", token.toString())
                    val userInfoManager: UserInfoManager = UserInfoManager.peekInstance()
                    userInfoManager.saveSsoToken(token)
                    LoginRequester.requestLogin()

                    UserInfoManager.peekInstance().fetchUserInfo(object : UserInfoManager.LoginCallback {
                        override fun onSuccess() {
                            RxBusHolder.getBus().post(LoginStateEvent())
                        }

                        override fun onError(i: Int, msg: String) {
                        }
                    })
                }
                17 -> {
                    Logger2.infoNoTag("TAG", msg.arg1)
                    // For statuses -1 and -2, a fresh code is requested, which loops back into
                    // showQrLogin. -4 and -5 keep polling. Any other status stops polling and
                    // shows the error.
                    when (msg.arg1) {
                        -5, -4 -> {
                            // these codes need no action
                        }
                        -1, -2 -> {
                            stopQrService()
                            requestQrCode()
                        }
                        else -> {
                            stopQrService()
                            view?.showQrError()
                        }
                    }
                }

            }
        }
    }
}
