/*
 * Runs the user-center network calls for UserCenterFragment: fetching a login QR code, fetching
 * and saving the logged-in user, building a level icon URL, and logging out. Results go back
 * through UserInfoManager callbacks passed in by the caller, not through the view. Logout is the
 * one exception: it refreshes the view and posts events on the RxBus. Every request except logout
 * registers its subscription with addDisposable.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.LevelIconBean
import com.evmeto.xl.douyutv.bean.QrCodeBean
import com.evmeto.xl.douyutv.bean.UserBean
import com.evmeto.xl.douyutv.componet.user.UserCenterFragment
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable
import app.state.StateLoggedOut
import app.core.event.user.login.LogoutEvent
import app.bus.RxBusHolder
import app.log.Logger2

class UserCenterPresenter: BasePresenter<UserCenterFragment>(){
    companion object{
        val TAG = UserCenterPresenter::class.java.simpleName
    }
    override fun detachView() {
        super.detachView()
    }
    /**
     * 请求登录二维码
     */
    fun requestLoginQrCode(callback:UserInfoManager.QrCodeCallback?){
        val taskListener= object : NetObserver<QrCodeBean>() {
            override fun onFail(e: NetError?) {
                callback?.onWaiting()
            }

            override fun onNext(qrCodeBean: QrCodeBean) {
                //生成二维码
                callback?.onQrCode(qrCodeBean)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        }
        // retry(3) resubscribes up to three more times after an error, so onWaiting is called only
        // after all four attempts have failed.
        TVApi.scanCode().retry(3).subscribe(taskListener)
    }
    /**
     * 再请求远程获取登录信息
     */
    fun loadUserInfo(callback: UserInfoManager.LoginCallback?){

        TVApi.getUserInfo()
            .subscribe(object : NetObserver<UserBean>() {
                override fun onFail(error: NetError) {
                    Logger2.info(TAG, "onFail : " + error.error)
                    // Every failure is reported with code 0 and the same message, whatever
                    // error.error holds.
                    callback?.onError(0,"登录失败")
                }

                override fun onNext(userBean: UserBean) {
                    //登录成功
                    UserInfoManager.instance.saveUserInfo(userBean)
                    callback?.onSuccess()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
    fun loadLevelIcon(level: Int,callback:UserInfoManager.StringCallback?) {
        TVApi.getLevelIcon(level, 2).subscribe(object : NetObserver<LevelIconBean>() {
            // On failure the callback is never called, so the caller gets neither a URL nor an
            // error.
            override fun onFail(e:NetError?) {
            }

            override fun onNext(levIconModle: LevelIconBean) {
                // The URL is urlPre followed directly by icon, with no separator added. Example:
                // "a/" and "b.png" give "a/b.png".
                val bigLevelUrl = levIconModle.urlPre!! + levIconModle.icon!!
                callback?.onResult(bigLevelUrl)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }
    fun logout(){
        TVApi.logout().subscribe(object : NetObserver<Any>(){
            // Logout is local either way: success and failure both clear user info, refresh the
            // view and post StateLoggedOut and LogoutEvent (a new login QR code).
            override fun onFail(e: NetError?) {
                UserInfoManager.instance.clearUserInfo()
                view?.refreshLoginState()
                RxBusHolder.getBus().post(StateLoggedOut())
                RxBusHolder.getBus().post(LogoutEvent())
            }

            override fun onNext(t: Any) {
                UserInfoManager.instance.clearUserInfo()
                view?.refreshLoginState()
                RxBusHolder.getBus().post(StateLoggedOut())
                RxBusHolder.getBus().post(LogoutEvent())
            }

            // Nothing is registered here, so the logout request is not cleared with the
            // presenter's other subscriptions. The callbacks use view?. to allow for no attached
            // view.
            override fun onSubscribe(d: Disposable) {
                //退出请求不加入 disposable 管理
            }

        })
    }
}
