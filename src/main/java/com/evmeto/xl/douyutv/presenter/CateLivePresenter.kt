/*
 * Pages the live rooms of one category 16 at a time, filters them and appends them to the grid of
 * MainCateLiveFragment. loadLiveList sends liveOffset with page size 16. In the response,
 * showLiveList either ends paging or appends the filtered rooms and advances the offset. showCate
 * is written into every room during filtering, so setShowCate must be called before the load it
 * should affect. resetOffset restarts paging from the first page.
 */
package com.evmeto.xl.douyutv.presenter

import android.text.TextUtils
import app.log.Logger2
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateLiveFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

class CateLivePresenter : BasePresenter<MainCateLiveFragment>() {

    private var reachedEnd = false

    private var liveOffset = 0

    private var showCate = true

    /**
     * Keeps only rooms whose nrt equals "0" and stamps showCate onto every room, kept or not. For
     * example, rooms with nrt "0", "1" and "0" yield two items. The list is dereferenced with !!,
     * which depends on the null check in showLiveList.
     */
    private fun filterLives(liveModel: AllLiveModel): List<LiveBean> {
        val lives = ArrayList<LiveBean>()
        for (live in liveModel.list!!) {
            Logger2.info(TAG, live.toString())
            live.isShowCate = showCate
            if (TextUtils.equals(live.nrt, "0")) {
                lives.add(live)
            }
        }
        return lives
    }

    private fun showLiveList(liveModel: AllLiveModel?) {
        // A null or empty first page clears the grid. A later empty page sends
        // appendItemsFinal(null) so the grid stops asking for more.
        if (liveModel?.list == null || liveModel.list!!.isEmpty()) {
            if (liveOffset == 0) {
                reachedEnd = true
                v!!.resetGrid()
            } else {
                reachedEnd = true
                v!!.appendItemsFinal(null)
            }
            return
        }

        v!!.appendItemsWithMore(filterLives(liveModel))
        // The offset advances by the requested size 16, not by the filtered count, so rooms
        // dropped by the nrt filter still move the next offset forward.
        liveOffset += 16
    }


    fun loadLiveList(cateType: String, cateId: String) {
        Logger.t(TAG).d("getCateLiveList: $cateType, $cateId")
        // An empty cateType or cateId is sent as "0".
        TVApi.getAllLiveList(if (TextUtils.isEmpty(cateType)) "0" else cateType,
                if (TextUtils.isEmpty(cateId)) "0" else cateId, liveOffset, 16)
                .subscribe(object : NetObserver<AllLiveModel>() {

                    override fun onNext(liveModel: AllLiveModel) {
                        showLiveList(liveModel)
                    }

                    override fun onFail(e: NetError?) {
                        // A failure only ends the loading state. The offset and reachedEnd stay
                        // unchanged, so the next call retries the same page.
                        v!!.onLoadComplete()
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

    fun isReachedEnd(): Boolean {
        return reachedEnd
    }

    fun resetOffset() {
        liveOffset = 0
        reachedEnd = false
    }

    fun setShowCate(show: Boolean) {
        showCate = show
    }

    companion object {
        private val TAG = "MainCateLivePresenter"
    }

}
