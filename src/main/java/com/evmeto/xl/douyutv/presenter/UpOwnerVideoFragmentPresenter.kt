/*
 * Loads an uploader's videos page by page for UpOwnerVideoFragment, from either the new-videos
 * list or the recommended list, selected by a type string. Both loaders share one offset, start
 * the request at it, and add 18 after each non-empty page. An empty page at offset 0 calls
 * markPaused, while an empty page later goes to appendData. Failures call markResumed only while
 * offset is still 0. Each subscription is passed to addDisposable.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.VodDetailBean
import com.evmeto.xl.douyutv.componet.upowner.fragment.UpOwnerVideoFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class UpOwnerVideoFragmentPresenter: BasePresenter<UpOwnerVideoFragment>() {
    companion object {
        /**
         * Page size sent with each request; the offset step in onNext uses the same 18 as a
         * literal.
         */
        private val PAGE_SIZE = 18
    }

    // paging offset, advanced after each non-empty page
    private var offset = 0

    /**
     * uid!! throws if uid is null, before any request is made.
     */
    private fun loadAuthorNewVideos(uid: String?) {
        TVApi.getAuthorNewVideoList(uid!!, offset, PAGE_SIZE, 1)
                .subscribe(object : NetObserver<List<VodDetailBean>>() {
                    override fun onNext(result: List<VodDetailBean>) {
                        // The offset grows by 18 per non-empty page whatever its length, e.g. 0,
                        // 18, 36 after two pages.
                        if (result.isNotEmpty()) {
                            view!!.showData(result)
                            offset += 18
                        } else {
                            // At offset 0 an empty answer means there is nothing to show, so
                            // markPaused is called.
                            if (offset == 0) {
                                view!!.markPaused()
                            } else {
                                // Past the first page, the empty list is handed to appendData.
                                view!!.appendData(result)
                            }
                        }
                    }

                    override fun onFail(e: NetError) {
                        if (view != null && offset == 0) {
                            view!!.markResumed()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription lets BasePresenter dispose it along with
                        // the view.
                        addDisposable(d)
                    }
                })
    }

    private fun loadAuthorRecVideos(uid: String?) {
        // Mirrors loadAuthorNewVideos against the recommended-videos endpoint and shares the same
        // offset.
        TVApi.getAuthorRecVideoList(uid!!, offset, PAGE_SIZE, 1)
                .subscribe(object : NetObserver<List<VodDetailBean>>() {
                    override fun onNext(result: List<VodDetailBean>) {
                        if (result.isNotEmpty()) {
                            view!!.showData(result)
                            offset += 18
                        } else {
                            if (offset == 0) {
                                view!!.markPaused()
                            } else {
                                view!!.appendData(result)
                            }
                        }
                    }

                    override fun onFail(e: NetError) {
                        // As with the new-videos list, a failure calls markResumed only while no
                        // page has loaded yet.
                        if (view != null && offset == 0) {
                            view!!.markResumed()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    fun loadVideosByType(uid: String?, type: String?) {
        // Any other type, including null, starts no request.
        if (type == "list_type_video") loadAuthorNewVideos(uid)
        else if (type == "list_type_relate") loadAuthorRecVideos(uid)
    }
}
