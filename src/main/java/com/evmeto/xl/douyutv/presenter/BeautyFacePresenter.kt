/*
 * Pages two lists for the beauty-face home tab, live rooms and videos, fetching each through TVApi
 * and passing the results to the fragment v. Each list has its own offset. The offset grows only
 * after a page is shown, so the next load call asks for the following page. reachedEnd is a single
 * flag shared by both lists: only the live path sets it, and either reset clears it. Network
 * failures only show the error view and leave the offsets alone, so a retry asks for the same page
 * again.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AllLiveModel
import com.evmeto.xl.douyutv.bean.VideoBeautyModel
import com.evmeto.xl.douyutv.componet.main.fragment.MainBeautyFaceFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * 首页颜值列表
 */
class BeautyFacePresenter : BasePresenter<MainBeautyFaceFragment>() {

    private var reachedEnd = false

    private var liveOffset = 0

    private var videoOffset = 0

    private fun showLiveList(beautyModel: AllLiveModel?) {
        // A null or empty page ends paging. Only on the first page (offset 0) is the empty view
        // shown; a later empty page just stops paging and keeps the items already on screen.
        if (beautyModel?.list == null || beautyModel.list!!.isEmpty()) {
            if (liveOffset == 0) {
                reachedEnd = true
                v!!.showEmptyVideos()
            } else {
                reachedEnd = true
            }
            return
        }

        v!!.showLiveList(beautyModel.list!!)
        // The step matches the page size 20 sent in loadLiveList, so requests go out at offsets 0,
        // 20, 40 and so on.
        liveOffset += 20
    }

    private fun showVideoList(videoModel: VideoBeautyModel?) {
        if (videoModel != null) {
            val videos = videoModel.list
            val total = videoModel.count
            v!!.showVideoList(videos, total)
            // The offset advances by 16 after any non-null model, however many videos it held. The
            // null branch never touches reachedEnd, so the video path alone cannot end paging.
            videoOffset += 16
        } else {
            if (videoOffset == 0) {
                v!!.showEmptyVideos()
            }
        }
    }


    fun loadLiveList(level: String, cateId: String) {
        // liveOffset is read when the request is built and only advanced in the response, so two
        // overlapping calls ask for the same page.
        TVApi.getAllLiveList(level, cateId, liveOffset, 20)
                .subscribe(object : NetObserver<AllLiveModel>() {

                    override fun onNext(beautyModel: AllLiveModel) {
                        showLiveList(beautyModel)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }

                    override fun onFail(e: NetError?) {
                        v!!.showNetworkError()
                    }
                })
    }


    fun loadVideoList() {
        TVApi.getVideoBeautyList(videoOffset)
                .subscribe(object : NetObserver<VideoBeautyModel>() {

                    override fun onNext(t: VideoBeautyModel) {
                        showVideoList(t)
                    }

                    override fun onFail(e: NetError?) {
                        v!!.showNetworkError()
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

    fun isReachedEnd(): Boolean {
        return reachedEnd
    }

    /**
     * Clears the shared reachedEnd as well, which also re-enables paging for the video list.
     */
    fun resetLiveOffset() {
        liveOffset = 0
        reachedEnd = false
    }

    fun resetVideoOffset() {
        videoOffset = 0
        reachedEnd = false
    }


}
