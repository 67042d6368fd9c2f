/*
 * Loads three sections of the video screen (banner, a first page of videos, recommended
 * categories) in parallel and updates the view once all three have succeeded. Each loader sets its
 * key in mLoadFlag to false before its request and to true only in onNext. On failure the loader
 * clears the loading state and marks the view resumed without touching its key, so that round
 * never reaches the combined update. Further video pages come from loadMore, which steps offset by
 * PAGE_SIZE up to MAX_OFFSET and hands each page to appendVideos. reset restarts paging and drops
 * the cached models.
 */
package com.evmeto.xl.douyutv.presenter

import android.util.SparseBooleanArray
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.MainBannerModel
import com.evmeto.xl.douyutv.bean.RecomCateBean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.main.fragment.MainVideoFragment
import com.evmeto.xl.douyutv.constant.VideoType
import com.evmeto.xl.douyutv.manager.UserInfoManager
import com.evmeto.xl.douyutv.net.api.TVApi
import app.log.Logger2
import io.reactivex.disposables.Disposable

class MainVideoPresenter : BasePresenter<MainVideoFragment>() {
    companion object {
        private const val TAG = "MainVideoPresenter"
        /**
         * Used both as the item count of every video and category request and as the step for
         * offset.
         */
        private const val PAGE_SIZE = 9
        private const val MAX_OFFSET = 300
    }

    private var offset = 0
    /**
     * Only appendVideos changes it, setting it to true when a page comes back empty; reset sets it
     * back to false.
     */
    private var hasMore = false

    private var banner: MainBannerModel? = null
    private var videos: VideoModel? = null
    private var recomCates: List<RecomCateBean>? = null
    // keys: 0 banner, 1 videos, 2 recommended categories
    private val mLoadFlag = SparseBooleanArray(3)

    private fun resetFlags() {
        if (mLoadFlag.size() > 0) mLoadFlag.clear()
    }

    private fun updateWhenPrepared() {
        // size() >= 3 requires every key to have been put at least once, and get() then requires
        // each to be true.
        if (mLoadFlag.size() >= 3 && mLoadFlag.get(0) && mLoadFlag.get(1) && mLoadFlag.get(2)) {
            getView()!!.clearVisible()
            getView()!!.updateContent(this.banner, this.videos, this.recomCates)
        }
    }

    override fun detachView() {
        resetFlags()
        super.detachView()
    }

    /**
     * The failure path uses getView()!!, so the view must still be attached when the response
     * arrives.
     */
    fun loadBanner() {
        mLoadFlag.put(0, false)
        TVApi.getCateRecomBannerList()
                .subscribe(object : NetObserver<MainBannerModel>() {
                    override fun onNext(bannerModel: MainBannerModel) {
                        banner = bannerModel
                        mLoadFlag.put(0, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        getView()!!.clearVisible()
                        getView()!!.markResumed()
                    }
                })
    }

    fun loadRecomCates() {
        mLoadFlag.put(2, false)
        TVApi.getMainRecomCate(PAGE_SIZE)
                .subscribe(object : NetObserver<List<RecomCateBean>>() {
                    override fun onNext(list: List<RecomCateBean>) {
                        recomCates = list
                        mLoadFlag.put(2, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        getView()!!.clearVisible()
                        getView()!!.markResumed()
                    }
                })
    }

    fun loadVideos() {
        mLoadFlag.put(1, false)
        // The first video page is requested without an offset and does not read or change offset;
        // paging through loadMore starts from offset 0.
        TVApi.getMainRecomVideo("", "video-tv", PAGE_SIZE)
                .subscribe(object : NetObserver<VideoModel>() {
                    override fun onNext(videoModel: VideoModel) {
                        videos = videoModel
                        mLoadFlag.put(1, true)
                        updateWhenPrepared()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        getView()!!.clearVisible()
                        getView()!!.markResumed()
                    }
                })
    }

    fun loadMore() {
        Logger2.debug(TAG, "mOffset:" + offset)
        // Past the cap the view gets onRefreshSuccess(null) and no request is made.
        if (offset >= MAX_OFFSET) {
            getView()?.onRefreshSuccess(null)
            return
        }
        val ms = TVApi
                .getMainRecomVideo(if (UserInfoManager.instance.isLoggedIn()) UserInfoManager.instance.buildTokenKey() else "", "", PAGE_SIZE, offset)
        // retry(3) resubscribes up to three more times on error, so one call can make up to four
        // requests before onFail runs.
        ms.retry(3)
                .subscribe(object : NetObserver<VideoModel>() {
                    override fun onNext(videoModel: VideoModel) {
                        appendVideos(videoModel)
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onFail(err: NetError?) {
                        getView()!!.onLoadError(err!!)
                    }
                })
    }

    /**
     * An empty or null list calls finishLoadMore on the first page and onRefreshSuccess(null) on
     * later ones. A non-empty list advances offset by PAGE_SIZE whatever its real size: a 5-item
     * page still moves 0 to 9. Thirty-four successful pages bring it to 306, which reaches
     * MAX_OFFSET.
     */
    private fun appendVideos(videoModel: VideoModel) {
        val list = videoModel.list
        if (list == null || list.isEmpty()) {
            if (offset == 0) {
                hasMore = true
                getView()!!.finishLoadMore()
            } else {
                hasMore = true
                getView()!!.onRefreshSuccess(null)
            }
        } else {
            getView()!!.onLoadMoreSuccess(VideoType.extractVideos(videoModel))
            offset += PAGE_SIZE
        }
    }

    fun isHasMore(): Boolean {
        return hasMore
    }

    /**
     * Flags are left as they are; each loader sets its own key to false again when called.
     */
    fun reset() {
        offset = 0
        hasMore = false
        banner = null
        videos = null
        recomCates = null
    }
}
