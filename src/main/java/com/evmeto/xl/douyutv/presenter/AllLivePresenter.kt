/*
 * Pages through the full live list 16 rooms at a time for AllLiveFragment. loadLives asks for the
 * page at offset, and handleLives either appends it and moves offset forward or, on an empty page,
 * sets reachedEnd and tells the view to refresh or to finish. Call reset before reloading from the
 * top, because offset and reachedEnd otherwise carry over.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.componet.main.fragment.AllLiveFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class AllLivePresenter : BasePresenter<AllLiveFragment>() {
    private var reachedEnd = false
    fun loadLives() {
        TVApi.getAllLiveList("0", "0", offset, 16).subscribe(
            object : NetObserver<AllLiveModel>() {
                override fun onNext(model: AllLiveModel) {
                    handleLives(model)
                }

                override fun onFail(e: NetError?) {
                    // A failed request leaves offset and reachedEnd unchanged, so the next
                    // loadLives asks for the same page again.
                    view!!.onLoadFinished()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    private var offset = 0

    private fun handleLives(model: AllLiveModel?) {
        val list = model?.list
        if (!list.isNullOrEmpty()) {
            view!!.appendLiveList(list)
            // Example: pages at offsets 0 and 16 succeed and offset becomes 32, so an empty page
            // after that goes to appendAndMarkLoaded(null).
            offset += 16
        } else {
            if (offset == 0) {
                reachedEnd = true
                view!!.onRefreshRequested()
            } else {
                reachedEnd = true
                view!!.appendAndMarkLoaded(null)
            }
        }
    }

    fun isReachedEnd() = reachedEnd

    fun reset() {
        offset = 0
        reachedEnd = false
    }
}
