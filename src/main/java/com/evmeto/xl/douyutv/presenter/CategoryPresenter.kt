/*
 * Fetches all video categories once and hands them to CategoryFragment. On success the fragment's
 * visible items are cleared before the new categories are loaded, and on failure the fragment is
 * only marked resumed. Both callbacks check view for null first, so a result that arrives with no
 * attached view is dropped.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.VideoCate1Bean
import com.evmeto.xl.douyutv.componet.main.fragment.CategoryFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class CategoryPresenter : BasePresenter<CategoryFragment>() {
    fun loadCategories() {
        TVApi.getVideoAllCateRx()
            .subscribe(object : NetObserver<List<VideoCate1Bean>>() {
                override fun onNext(results: List<VideoCate1Bean>) {
                    if (view != null) {
                        view!!.clearVisible()
                        view!!.loadCategories(results)
                    }
                }

                override fun onFail(e: NetError?) {
                    if (view != null) {
                        view!!.markResumed()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }
            })
    }
}
