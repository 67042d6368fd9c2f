/*
 * Runs the combined keyword search and hands each section of one SearchAllModel response to
 * SearchAllFragment: room match, categories, anchors, live and video lists, the last three with
 * their counts. An empty keyword shows a message and sends no request. Otherwise clearDisposables
 * runs first, the new request's disposable is registered in onSubscribe, and results or failures
 * reach the view only while it is attached. After filling the sections, it moves focus to the
 * first one that has data.
 */
package com.evmeto.xl.douyutv.presenter.search

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.SearchAllModel
import com.evmeto.xl.douyutv.componet.search.fragment.SearchAllFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * Description : SearchAll页的presenter相关
 */
class SearchAllPresenter : BasePresenter<SearchAllFragment>() {


    /**
     * Always requests page 1 with 20 items, so this overview search has no paging of its own.
     */
    fun searchAll(keyword: String) {
        if (TextUtils.isEmpty(keyword)) {
            this.view!!.showMessage("数据有误")
        } else {
            clearDisposables()

            TVApi.getAllResultByKeyword(keyword, 1, 20).subscribe(object : NetObserver<SearchAllModel>() {
                override fun onFail(e: NetError) {
                    if (this@SearchAllPresenter.view != null) {
                        this@SearchAllPresenter.view!!.showMessage("网络错误")
                    }
                }

                override fun onNext(data: SearchAllModel) {
                    if (this@SearchAllPresenter.view != null) {
                        val f = this@SearchAllPresenter.view
                        f!!.showRoom(data.idmatch)
                        f.showTypes(data.cate)
                        f.showAnchors(data.anchor, data.anchorcnt)
                        f.showLives(data.live, data.livecnt)
                        f.showVideos(data.video, data.videocnt)

                        // 焦点落在第一个有数据的列表上
                        if (data.idmatch!=null&&data.idmatch!!.size > 0) {
                            f.focusListByIndex(0)
                        } else if (data.cate!= null&&data.cate!!.size > 0) {
                            f.focusListByIndex(1)
                        } else if (data.anchor!=null&&data.anchor!!.size > 0) {
                            f.focusListByIndex(2)
                        } else if (data.live != null&&data.live!!.size > 0) {
                            f.focusListByIndex(3)
                        } else if (data.video != null&&data.video!!.size > 0) {
                            f.focusListByIndex(4)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    this@SearchAllPresenter.addDisposable(d)

                }
            })
        }
    }
}
