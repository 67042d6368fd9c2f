/*
 * Sends TVApi.loginTask and ignores its outcome. LoginSubscriber does nothing on a value, a
 * failure or a subscription, so callers get no result and keep no handle to cancel the request.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

object LoginRequester {
    class LoginSubscriber : NetObserver<Any>() {
        override fun onNext(t: Any) {
            // 暂时不处理登录的返回字段
        }

        override fun onSubscribe(d: Disposable) {
            // 暂时不处理其他字段
        }

        override fun onFail(e: NetError?) {
            // 暂不处理
        }

    }

    fun requestLogin() {
        TVApi.loginTask().subscribe(LoginSubscriber())
    }


}
