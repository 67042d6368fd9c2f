/*
 * Pages through an author's replay list five items at a time and appends each page to the view.
 * page is the start position sent with the request and grows by PAGE_SIZE after a full page. Empty
 * or failed first pages switch the view's state instead of appending.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.AuthorShowListBean
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerReplayFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class UpOwnerReplayPresenter : BasePresenter<UpOwnerReplayFragment>() {

    /**
     * Works as an item offset rather than a page index: 0, 5, 10, and so on.
     */
    var page = 0
    private val PAGE_SIZE = 5
    fun loadReplays(rid: String?) {
        // rid!! throws a NullPointerException when rid is null, before any request is made.
        TVApi.getAuthorShowList(rid!!, page, PAGE_SIZE)
                .subscribe(object : NetObserver<AuthorShowListBean>() {
                    override fun onNext(authorShowListBean: AuthorShowListBean) {
                        val view = getView() ?: return
                        val replays = authorShowListBean.authorReplayList
                        if (replays != null) {
                            // An empty first page calls markPaused, while a null list on the first
                            // page calls markResumed; a null list on later pages does nothing.
                            if (replays.size == 0 && page == 0) {
                                view.markPaused()
                            } else {
                                // A full page passes true and advances page; a short page passes
                                // false and leaves page unchanged, so another call asks for the
                                // same position again.
                                if (replays.size == PAGE_SIZE) {
                                    view.appendReplayRows(replays, true)
                                    page += PAGE_SIZE
                                } else {
                                    view.appendReplayRows(replays, false)
                                }
                            }
                        } else {
                            if (page == 0) view.markResumed()
                        }
                    }

                    override fun onFail(err: NetError?) {
                        val view = getView()
                        // Failures change the view only on the first page.
                        if (view != null && page == 0) view.markResumed()
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }
}
