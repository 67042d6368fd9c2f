/*
 * Loads the start-config catalog and pages of live rooms or videos for FilterFragment through
 * TVApi, and registers each subscription with the base presenter. The two list loaders share one
 * offset. For a first page, startPage resets the offset and drops the running requests before the
 * request reads it. showPage then advances it by what the server served and tells the view whether
 * another page may follow. Errors from every load go to the view's showError, with the fixed
 * fallback text when no error object arrives.
 */
package com.evmeto.xl.douyutv.mvp

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.StartConfigInfo
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.fragment.FilterFragment
import com.evmeto.xl.douyutv.fragment.VideoFilterFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * Loads the live catalog and, page by page, the live rooms or the hot videos of a second-level
 * category for FilterFragment.
 */
class FilterPresenter : BasePresenter<FilterFragment>() {
    /**
     * Start of the next page. Lives and videos share it, so switching between them needs a
     * first-page load to reset it.
     */
    private var offset = 0
    private val pageSize = 15

    fun loadCatalog() {
        TVApi.loadStartConfig().subscribe(object : NetObserver<StartConfigInfo>() {
            override fun onNext(results: StartConfigInfo) {
                view?.showCatalog(results.cate1List.orEmpty())
            }

            override fun onFail(e: NetError?) {
                view?.showError(e?.getMessage("网络错误~") ?: "网络错误~")
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    fun loadLives(cate2Id: String, loadMore: Boolean) {
        startPage(loadMore)
        TVApi.getAllLiveList(if (cate2Id == "0") "0" else "2", cate2Id, offset, pageSize)
            .subscribe(object : NetObserver<AllLiveModel>() {
                override fun onNext(model: AllLiveModel) {
                    val list = model.list.orEmpty()
                    showPage(list, list.size, loadMore)
                }

                override fun onFail(e: NetError?) {
                    view?.showError(e?.getMessage("网络错误~") ?: "网络错误~")
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    fun loadVideos(cate2Id: String, loadMore: Boolean) {
        startPage(loadMore)
        TVApi.getVideoListV2(if (cate2Id == "0") 0 else 2, cate2Id, VideoFilterFragment.hotType, offset, pageSize)
            .subscribe(object : NetObserver<VideoModel>() {
                override fun onNext(model: VideoModel) {
                    // Only video entries are shown, but the unfiltered size goes to showPage, so
                    // paging follows the server's count. For example, 15 served with 3 non-video
                    // entries shows 12, advances the offset by 15 and still reports more.
                    val list = model.list.orEmpty()
                    // 过滤非video
                    showPage(list.filter { it.type == "video" }, list.size, loadMore)
                }

                override fun onFail(e: NetError?) {
                    view?.showError(e?.getMessage("网络错误~") ?: "网络错误~")
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }

    /**
     * A first page drops the requests still running, so a list of the other type or category
     * never lands in the new grid.
     */
    private fun startPage(loadMore: Boolean) {
        if (!loadMore) {
            offset = 0
            clearDisposables()
        }
    }

    private fun showPage(list: List<Any>, served: Int, loadMore: Boolean) {
        offset += served
        // served >= pageSize means a full page came back, so another may exist; 14 served ends
        // paging.
        view?.showItems(list, loadMore, served >= pageSize)
    }
}
