/*
 * Loads four sections of the recommend screen (banner, hot categories, recommended rooms, category
 * data) in parallel and shows them together once all have answered. Each loader sets its key in
 * loadFlag to false before its request. It sets the key to true when the request succeeds or
 * fails, and stores the model only on success. Each callback then calls updateWhenPrepared, which
 * pushes every cached model to the view only once all four keys are true. Recommended rooms are
 * also paged through offset up to MAX_OFFSET, and reset clears the flags, offset and cached models
 * before a new round.
 */
package com.evmeto.xl.douyutv.presenter

import android.util.SparseBooleanArray
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.HotCateModel
import com.evmeto.xl.douyutv.bean.MainBannerModel
import com.evmeto.xl.douyutv.bean.MainHistoryModel
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel
import com.evmeto.xl.douyutv.bean.RecommendCateDataModel
import com.evmeto.xl.douyutv.componet.main.fragment.MainRecommendFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.ChannelInfo
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

class MainRecommendPresenter : BasePresenter<MainRecommendFragment>() {
    companion object {
        private const val TAG = "MainRecommendPresenter"
        /**
         * Upper bound for offset: once 300 or more rooms have been received, loadRecommendList
         * stops calling the network.
         */
        private const val MAX_OFFSET = 300
    }

    /**
     * Count of rooms received so far, advanced by each page's real size, so pages of 20 and 18
     * leave it at 38; it is also sent as the start position of the next page.
     */
    private var offset = 0

    private var history: MainHistoryModel? = null
    private var banner: MainBannerModel? = null
    private var hotCate: HotCateModel? = null
    private var cateData: RecommendCateDataModel? = null
    private var recoRooms: List<RecoLiveRoomModel>? = null
    // keys: 1 banner, 2 hot categories, 3 recommended rooms, 4 category data
    private val loadFlag = SparseBooleanArray()

    private fun resetFlags() {
        if (loadFlag.size() > 0) loadFlag.clear()
    }

    private fun updateWhenPrepared() {
        // A failed section still counts as answered, so its model is passed on as it stands (null
        // after reset) and does not hold back the others.
        if (loadFlag.size() > 0 && loadFlag.get(1) && loadFlag.get(2) && loadFlag.get(3) && loadFlag.get(4)) {
            getView()?.updateContent(history, banner, hotCate, recoRooms, cateData)
            getView()?.clearVisible()
        }
    }

    /**
     * Flags are cleared before the base class detaches, so the next round does not start with
     * stale true keys.
     */
    override fun detachView() {
        resetFlags()
        super.detachView()
    }


    fun loadCateData() {
        // Marking false first stops a true key left from an earlier round from letting the update
        // fire before this response arrives.
        loadFlag.put(4, false)
        TVApi.getCateDataList()
                .subscribe(object : NetObserver<RecommendCateDataModel>() {
                    override fun onNext(cateDataModel: RecommendCateDataModel) {
                        cateData = cateDataModel
                        loadFlag.put(4, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Handing the subscription to the base presenter via addDisposable ties it
                        // to the presenter's subscription list.
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        loadFlag.put(4, true)
                        updateWhenPrepared()
                    }
                })
    }

    fun loadRecommendList() {
        Logger.t(TAG).d("mOffset:$offset")
        // At or past the cap the view only gets an empty row; key 3 is not touched, so this call
        // never triggers the combined update.
        if (offset >= MAX_OFFSET) {
            getView()?.addEmptyRow(null)
            return
        }
        loadFlag.put(3, false)
        // Integer.valueOf throws NumberFormatException if the channel id string is not numeric.
        TVApi.getRecList(Integer.valueOf(ChannelInfo.getChannelId()), offset)
                .subscribe(object : NetObserver<List<RecoLiveRoomModel>>() {
                    override fun onNext(model: List<RecoLiveRoomModel>) {
                        loadFlag.put(3, true)
                        recoRooms = model
                        offset += model.size
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        loadFlag.put(3, true)
                        updateWhenPrepared()
                        // On failure the loading state is cleared even when other sections are
                        // still pending.
                        getView()?.clearVisible()
                    }
                })
    }

    fun loadBanner() {
        loadFlag.put(1, false)
        TVApi.getCateRecomBannerList()
                .subscribe(object : NetObserver<MainBannerModel>() {
                    override fun onNext(bannerModel: MainBannerModel) {
                        banner = bannerModel
                        loadFlag.put(1, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        loadFlag.put(1, true)
                        updateWhenPrepared()
                    }
                })
    }

    fun loadHotCate() {
        loadFlag.put(2, false)
        TVApi.getHotCateList()
                .subscribe(object : NetObserver<HotCateModel>() {
                    override fun onNext(hotCateModel: HotCateModel) {
                        hotCate = hotCateModel
                        loadFlag.put(2, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        loadFlag.put(2, true)
                        updateWhenPrepared()
                    }
                })
    }

    /**
     * Loaders set only their own key to false, so reloading just one section without this would
     * reuse the three stale true keys and the old models.
     */
    fun reset() {
        resetFlags()
        offset = 0
        banner = null
        hotCate = null
        recoRooms = null
        cateData = null
    }
}
