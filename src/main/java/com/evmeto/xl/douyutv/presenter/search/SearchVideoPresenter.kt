/*
 * Pages through live-room and video results for a keyword for SearchVideoFragment. Both methods
 * follow the same pattern: reject an empty keyword with a message, request the page, register its
 * disposable, then append non-empty results or show a message.
 */
package com.evmeto.xl.douyutv.presenter.search

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.SearchLiveModel
import com.evmeto.xl.douyutv.bean.SearchVideoModel
import com.evmeto.xl.douyutv.componet.search.fragment.SearchVideoFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * Description : 直播与视频检索Presenter
 */
class SearchVideoPresenter : BasePresenter<SearchVideoFragment>() {
    /**
     * Shared by searchLive and searchVideo, so both request 15 items per page.
     */
    private val pageSize = 15
    fun searchLive(keyword: String, page: Int) {
        if (TextUtils.isEmpty(keyword)) {
            view!!.showError("数据有误")
            return
        }
        TVApi.getLiveListByKeyword(keyword, page, pageSize).subscribe(object : NetObserver<SearchLiveModel>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(model: SearchLiveModel) {
                // Unlike searchVideo, an empty live page shows the same no-data message whatever
                // the page number is.
                if (model.live == null || model.live!!.size == 0) {
                    view!!.showError("未获取到数据")
                } else {
                    view!!.appendLiveResults(model.live!!)
                }
            }

            override fun onFail(e: NetError) {
                view!!.showError("网络错误")
            }
        })
    }

    fun searchVideo(keyword: String, page: Int) {
        if (TextUtils.isEmpty(keyword)) {
            view!!.showError("数据有误")
            return
        }
        TVApi.getVideoListByKeyword(keyword, page, pageSize).subscribe(object : NetObserver<SearchVideoModel>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(model: SearchVideoModel) {
                // A null or empty video list on page 1 means nothing matched. On a later page,
                // such as 2, it means the previous page was the last, so the no-more-data message
                // is shown.
                if (model.video == null || model.video!!.size == 0) {
                    if (page != 1) {
                        view!!.showError("没有更多数据了")
                    } else {
                        view!!.showError("未获取到数据")
                    }
                } else {
                    view!!.appendVideoResults(model.video!!)
                }
            }

            override fun onFail(e: NetError) {
                view!!.showError("网络错误")
            }
        })
    }
}
