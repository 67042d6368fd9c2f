/*
 * Loads one page of anchors for a keyword and appends them to SearchAnchorFragment, turning an
 * empty page into a message that depends on whether it is the first page.
 */
package com.evmeto.xl.douyutv.presenter.search

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.SearchAnchorModel
import com.evmeto.xl.douyutv.componet.search.fragment.SearchAnchorFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

/**
 * Description : Anchor检索Presenter
 */
class SearchAnchorPresenter : BasePresenter<SearchAnchorFragment>() {
    /**
     * Items requested per page; the caller supplies the page number.
     */
    private val pageSize = 20

    fun searchAnchors(keyword: String?, page: Int) {
        if (TextUtils.isEmpty(keyword)) {
            view!!.showError("数据有误")
            return
        }
        clearDisposables()
        TVApi.getAnchorListByKeyword(keyword!!, page, pageSize).subscribe(object : NetObserver<SearchAnchorModel>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onNext(data: SearchAnchorModel) {
                if (view != null) {
                    // A null or empty anchor list counts as no results. On page 1 it means nothing
                    // matched; on a later page, such as 3, it means the earlier pages were the
                    // last, so the no-more-data message is shown instead.
                    if (data.anchor == null || data.anchor!!.size == 0) {
                        if (page != 1) {
                            view!!.showError("没有更多数据了")
                        } else {
                            view!!.showError("未获取到数据")
                        }
                    } else {
                        view!!.appendResults(data.anchor!!)
                    }
                }
            }

            override fun onFail(e: NetError) {
                if (view != null) {
                    view!!.showError("网络错误")
                }
            }
        })
    }
}
