/*
 * Builds the header rows of the main screen from two independent requests, hot categories and
 * tabs, which loadHeaders starts back to back. Each callback, on success or failure, sets its
 * loaded flag and calls showHeaders. showHeaders does nothing until both flags are true, so the
 * rows are built once both requests have answered, in either order. The result holds at most one
 * hot category, chosen from locally stored categories, followed by all tabs. If both lists are
 * empty, default rows are shown instead. The flags are never cleared, so after a repeat
 * loadHeaders each callback rebuilds the rows from whatever lists are stored.
 */
package com.evmeto.xl.douyutv.presenter

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.HeaderCateModel
import com.evmeto.xl.douyutv.componet.main.fragment.MainHeadersFragment
import com.evmeto.xl.douyutv.db.regularcate.RegularCateManager
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable

class HeaderPresenter : BasePresenter<MainHeadersFragment>() {

    private var tabCates: List<HeaderCateModel>? = null

    private var hotCates: List<HeaderCateModel>? = null

    private var tabsLoaded: Boolean = false

    private var hotLoaded: Boolean = false

    fun showHeaders() {
        // This check is the gate that waits for both responses. The first callback to arrive
        // returns here without touching the view.
        if (tabsLoaded && hotLoaded) {
            val result = ArrayList<HeaderCateModel>()
            if (hotCates == null || hotCates!!.isEmpty()) {
                // no category
            } else {
                // Walks the stored categories in the order the query returns them and picks the
                // first one whose cateId equals a hot category's cate_id converted to text. For
                // example, stored ids "12" then "7" against hot ids 7 and 12 pick 12.
                val cates = RegularCateManager.getInstance().queryAllOrderByWatchNum()
                if (cates != null && cates.isNotEmpty()) {
                    var found = false
                    for (c in cates) {
                        if (!found) {
                            for (m in hotCates!!) {
                                if (c.cateId == "" + m.cate_id) {
                                    // Setting level to 2 modifies the model object inside hotCates
                                    // itself, not a copy.
                                    m.level = 2
                                    result.add(m)
                                    found = true
                                    break
                                }
                            }
                        } else {
                            break
                        }
                    }
                    // When no stored category matches, or nothing is stored (else branch), the
                    // first hot category is used.
                    if (!found) {
                        hotCates!![0].level = 2
                        result.add(hotCates!![0])
                    }
                } else {
                    hotCates!![0].level = 2
                    result.add(hotCates!![0])
                }
            }
            // Tabs are appended after the hot entry in received order, with their level left as
            // the server sent it.
            if (tabCates != null && !tabCates!!.isEmpty()) {
                for (m in tabCates!!) result.add(m)
            }
            if (result.size > 0) {
                v?.showCategories(result)
            } else {
                v?.showDefaultRows()
            }
        }
    }

    fun loadHeaders() {
        loadHotCates()
        loadTabs()
    }

    fun loadHotCates() {
        TVApi.getHeaderHotCate()
                .subscribe(object : NetObserver<List<HeaderCateModel>>() {

                    override fun onNext(models: List<HeaderCateModel>) {
                        hotLoaded = true
                        hotCates = models
                        showHeaders()
                    }

                    // A failure still counts as loaded so the other request's data can be shown.
                    // hotCates keeps its previous value, which is null on the first load.
                    override fun onFail(e: NetError?) {
                        hotLoaded = true
                        showHeaders()
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }


    fun loadTabs() {
        TVApi.getHeaderTabs()
                .subscribe(object : NetObserver<List<HeaderCateModel>>() {

                    override fun onNext(models: List<HeaderCateModel>) {
                        tabsLoaded = true
                        tabCates = models
                        showHeaders()
                    }

                    // Same as for hot categories: a failed tab request still opens the gate, and
                    // tabCates keeps its previous value.
                    override fun onFail(e: NetError?) {
                        tabsLoaded = true
                        showHeaders()
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
    }

}
