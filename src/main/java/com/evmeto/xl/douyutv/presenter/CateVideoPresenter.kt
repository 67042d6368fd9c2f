/*
 * Pages hot-sorted videos of one category 16 at a time and feeds them to MainCateVideoFragment.
 * loadVideoList builds the request from videoOffset and retries it up to three times.
 * showVideoList then either ends paging or appends the filtered videos and advances the offset.
 * Empty results and failures are both split by videoOffset: the first page hides the progress,
 * while later pages report onMoreItemsFailed(null). Only an empty result sets reachedEnd, and
 * resetOffset clears both fields.
 */
package com.evmeto.xl.douyutv.presenter

import android.text.TextUtils
import app.log.Logger2
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.VideoBean
import com.evmeto.xl.douyutv.bean.VideoModel
import com.evmeto.xl.douyutv.componet.main.fragment.MainCateVideoFragment
import com.evmeto.xl.douyutv.constant.ActionType
import com.evmeto.xl.douyutv.constant.VideoType
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class CateVideoPresenter : BasePresenter<MainCateVideoFragment>() {

    private var reachedEnd = false

    private var videoOffset = 0

    /**
     * Keeps the entries that VideoType.isVideoType accepts and unwraps their video with !!, so an
     * accepted entry without a video throws. The list is also dereferenced with !!.
     */
    private fun filterVideos(videoModel: VideoModel): List<VideoBean> {
        val videos = ArrayList<VideoBean>()
        for (videoInfo in videoModel.list!!) {
            Logger2.info(TAG, videoInfo.toString())
            if (VideoType.isVideoType(videoInfo.type)) {
                videos.add(videoInfo.video!!)
            }
        }
        return videos
    }

    private fun showVideoList(videoModel: VideoModel?) {
        // Null or isNull models take the end-of-list branch. Unlike a failure, this branch sets
        // reachedEnd, so later load requests should stop.
        if (videoModel == null || videoModel.isNull) {
            if (videoOffset == 0) {
                reachedEnd = true
                v!!.hideProgress()
            } else {
                reachedEnd = true
                v!!.onMoreItemsFailed(null)
            }
            return
        }

        v!!.onMoreItemsLoaded(filterVideos(videoModel))
        // The offset advances by the requested 16 whatever the filtered count, so skipped
        // non-video entries still move paging forward.
        videoOffset += 16
    }

    /**
     * 获取视频列表
     */
    fun loadVideoList(cateType: String, cateId: String) {
        // An empty cateType becomes 0. A non-empty, non-numeric cateType makes toInt throw
        // NumberFormatException before any request is sent.
        val cate: Int = if (!TextUtils.isEmpty(cateType)) cateType.toInt() else 0
        // retry(3) resubscribes up to three times after an error before onFail runs, so one call
        // can send up to four requests for the same offset.
        TVApi.getVideoListV2(cate, if (TextUtils.isEmpty(cateId)) "0" else cateId
                , ActionType.HOT.value, videoOffset, 16)
                .retry(3)
                .subscribe(object : NetObserver<VideoModel>() {

                    override fun onNext(videoModel: VideoModel) {
                        // v is checked because the response can arrive after the view is gone.
                        if (v != null) {
                            showVideoList(videoModel)
                        }
                    }

                    override fun onFail(e: NetError?) {
                        if (e != null) {
                            Logger2.error(TAG, e.message + ", " + e.error)
                        }
                        if (v != null) {
                            // On failure the first page hides the progress; later pages report the failure.
                            if (videoOffset == 0) {
                                v!!.hideProgress()
                            } else {
                                v!!.onMoreItemsFailed(null)
                            }
                        }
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
     * Clears reachedEnd as well as the offset, so paging resumes after a reload from the top.
     */
    fun resetOffset() {
        videoOffset = 0
        reachedEnd = false
    }

    companion object {
        private val TAG = "MainCateVideoPresenter"
    }
}
