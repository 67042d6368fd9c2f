/*
 * Loads the video catalog and pages of videos for VideoFilterFragment through TVApi, and registers
 * each subscription with the base presenter. A first-page load resets the offset and starts a new
 * generation. Each request remembers the generation it began in, and its page is shown only if no
 * first-page load has started since.
 */
package com.evmeto.xl.douyutv.mvp

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.fragment.VideoFilterFragment
import com.evmeto.xl.douyutv.model.CatalogModel
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * Loads the video catalog and, page by page, the videos of a second-level category in hot or new
 * order for VideoFilterFragment.
 */
class VideoFilterPresenter : BasePresenter<VideoFilterFragment>() {
    private var offset = 0
    /**
     * Counts first-page loads. For example, a category load runs as generation 3, then the user
     * picks another category and generation becomes 4, so the late reply of 3 is dropped in
     * onNext. Load-more requests keep the number, so their pages are accepted.
     */
    private var generation = 0
    private val pageSize = 15

    fun loadCatalog() {
        TVApi.getVideoAllCateRx().subscribe(object : NetObserver<List<VideoCate1Bean>>() {
            override fun onNext(list: List<VideoCate1Bean>) {
                view?.showCatalog(CatalogModel(list.toMutableList()))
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
     * loadMore asks for the page after the last one; otherwise the first page is loaded again.
     */
    fun loadVideos(cate2Id: String, type: String, loadMore: Boolean) {
        if (!loadMore) {
            offset = 0
            generation++
        }
        val requestGeneration = generation
        TVApi.getVideoListV2(if (cate2Id == "0") 0 else 2, cate2Id, type, offset, pageSize)
            .subscribe(object : NetObserver<VideoModel>() {
                override fun onNext(model: VideoModel) {
                    if (requestGeneration != generation) return
                    val list = model.list.orEmpty().toMutableList()
                    // Advances by the count received; a page of 15 or more reports that more may
                    // come.
                    offset += list.size
                    view?.showVideos(list, loadMore, list.size >= pageSize)
                }

                override fun onFail(e: NetError?) {
                    view?.showError(e?.getMessage("网络错误~") ?: "网络错误~")
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
