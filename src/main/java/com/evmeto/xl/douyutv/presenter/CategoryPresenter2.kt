/*
 * Loads the start configuration and publishes its first-level live categories both to the shared
 * CategoryManager and to the LiveCategoryFragment. Entries with an empty cate1Id or a cate1Id of
 * "18" are dropped. When the request fails or returns no list, the view only receives markResumed
 * and no rows.
 */
package com.evmeto.xl.douyutv.presenter

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.LiveCate1Bean
import com.evmeto.xl.douyutv.bean.StartConfigInfo
import com.evmeto.xl.douyutv.componet.main.fragment.LiveCategoryFragment
import com.evmeto.xl.douyutv.manager.CategoryManager
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class CategoryPresenter2: BasePresenter<LiveCategoryFragment?>() {
    fun loadCategories() {
        TVApi.loadStartConfig().subscribe(object : NetObserver<StartConfigInfo>() {
            override fun onFail(error: NetError) {
                // On failure, no rows are published and the view is just told to resume.
                if (view != null) {
                    view!!.markResumed()
                }
            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is registered with the presenter so that it is disposed along
                // with it.
                addDisposable(d)
            }

            override fun onNext(results: StartConfigInfo) {
                if (view != null) {
                    if (results.cate1List != null && results.cate1List!!.size > 0) {
                        val cate1Beans = ArrayList<LiveCate1Bean>() //过滤掉 id 为 18 的一级分类
                        var i = 0
                        val size = results.cate1List!!.size
                        while (i < size) {
                            // Example: cate1Ids "1", "18" and "" leave only "1" in cate1Beans.
                            if (!TextUtils.isEmpty(results.cate1List!![i].cate1Id) && results.cate1List!![i].cate1Id != "18") {
                                cate1Beans.add(results.cate1List!![i])
                            }
                            i++
                        }
                        // The filtered list is stored in the CategoryManager singleton before the
                        // view is populated, so other readers see the same filtered set.
                        CategoryManager.instance.categories = cate1Beans
                        view!!.populateRows(cate1Beans)
                    } else {
                        view!!.markResumed()
                    }
                }
            }

        })
    }
}
