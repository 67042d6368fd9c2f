/*
 * Suspends a coroutine until an RxJava request that emits BaseModel delivers, then turns it into a
 * Result. Error code 0 gives Ok with the data. Any other code, or a failure reported to onFail,
 * gives Exception with a NetError. The request is subscribed on NetManager's scheduler, and
 * cancelling the coroutine disposes that subscription.
 */
package com.evmeto.xl.douyutv.extension

import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetManager
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.tv.frame.net.model.BaseModel
import com.evmeto.xl.douyutv.net.Result
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <T> Observable<BaseModel<T>>.await(): Result<T> =
        suspendCancellableCoroutine { continuation ->
            var disposable: Disposable? = null
            subscribeOn(NetManager.getScheduler())
                    .subscribe(object : NetObserver<BaseModel<T>>() {
                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }

                        override fun onNext(t: BaseModel<T>) {
                            // For example, error 0 with data D gives Ok(D), and error 5 gives
                            // Exception(NetError(msg, 5)).
                            val result = if (t.error == 0) {
                                Result.Ok(t.data)
                            } else {
                                Result.Exception(NetError(t.msg, t.error))
                            }
                            continuation.resume(result)
                        }

                        override fun onFail(e: NetError?) {
                            if (continuation.isCancelled) return
                            continuation.resume(Result.Exception(e!!))
                        }
                    })
            // RxJava calls onSubscribe synchronously inside subscribe, so disposable is already
            // set when cancellation is bound here.
            disposable?.bindCancellation(continuation)
        }

/**
 * Cancelling the caller disposes the request's subscription. PublishedApi lets the public inline
 * await call this internal function.
 */
@PublishedApi
internal fun Disposable.bindCancellation(continuation: CancellableContinuation<*>) =
        continuation.invokeOnCancellation { dispose() }
