/*
 * Loads watch history for WatchHistoryFragment and reports it through HistoryCallback rather than
 * the view. Live history takes two steps: loadCachedHistory reads the stored room ids from
 * UserLiveHistoryManager on an IO thread, then requestLiveHistory fetches data for those ids from
 * the server. Video history is read only from VideoHistoryManager, also off the main thread. Each
 * load method calls clearDisposables before registering its own subscription.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.LiveHistoryBean
import com.evmeto.xl.douyutv.bean.LiveHistoryModel
import com.evmeto.xl.douyutv.bean.VideoHistoryBean
import com.evmeto.xl.douyutv.componet.main.fragment.WatchHistoryFragment
import com.evmeto.xl.douyutv.manager.UserLiveHistoryManager
import com.evmeto.xl.douyutv.manager.VideoHistoryManager
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log.Logger2

class WatchHistoryPresenter : BasePresenter<WatchHistoryFragment>() {

    companion object {
        val TAG = WatchHistoryPresenter::class.java.simpleName
    }

    /**
     * The two loaded callbacks only ever receive non-empty lists. onHistoryEmpty covers empty
     * results and, for live history, failed requests too.
     */
    interface HistoryCallback {
        fun onLiveHistoryLoaded(list: List<LiveHistoryBean>)
        fun onVideoHistoryLoaded(list: List<VideoHistoryBean>)
        fun onHistoryEmpty()
    }

    private val watchHistoryManager = VideoHistoryManager()

    private val liveHistoryManager = UserLiveHistoryManager()

    fun loadCachedHistory(callBack: HistoryCallback) {
        clearDisposables()
        // Emits the id string once without completing, and the subscriber then starts the server
        // request with it on the main thread.
        val disposable = Observable.create<String> {
            val ids = liveHistoryManager.getAllIds()
            Logger2.info(TAG, ids)
            it.onNext(ids)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestLiveHistory(it, callBack)
            }
        addDisposable(disposable)
    }

    fun requestLiveHistory(ids: String, callBack: HistoryCallback?) {
        clearDisposables()
        TVApi.getLiveHistoryData(ids).subscribe(object : NetObserver<LiveHistoryModel>() {
            override fun onNext(t: LiveHistoryModel) {
                val list = t.list
                if (list.isNullOrEmpty()) {
                    callBack!!.onHistoryEmpty()
                } else {
                    callBack!!.onLiveHistoryLoaded(list)
                }
            }

            override fun onFail(e: NetError?) {
                Logger2.info(TAG, "onFailure")
                // A failure is reported as empty, so the callback cannot tell a network error from
                // having no live history.
                callBack?.onHistoryEmpty()
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }


    fun loadVideoHistory(callBack: HistoryCallback?) {
        clearDisposables()
        // Reads all video records on the IO scheduler and delivers them on the main thread. Null
        // and empty results both go to onHistoryEmpty.
        val disposable = Observable.create<MutableList<VideoHistoryBean>> {
            it.onNext(watchHistoryManager.all)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isNullOrEmpty()) {
                    callBack?.onHistoryEmpty()
                } else {
                    callBack?.onVideoHistoryLoaded(it)
                }
            }
        addDisposable(disposable)
    }

    /**
     * The has* checks call the managers directly on the caller's thread, unlike the load methods.
     */
    fun hasLiveHistory(): Boolean {
        return liveHistoryManager.hasRecords()
    }

    fun hasVideoHistory(): Boolean {
        return watchHistoryManager.hasRecords()
    }


}
