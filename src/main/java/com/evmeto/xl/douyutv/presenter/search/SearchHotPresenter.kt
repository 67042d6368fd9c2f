/*
 * Supplies SearchHotFragment with two lists: hot keywords fetched through TVApi and the stored
 * search history read through SearchHistory.
 */
package com.evmeto.xl.douyutv.presenter.search

import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.componet.search.fragment.SearchHotFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.xl.douyutv.utils.SearchHistory
import io.reactivex.disposables.Disposable

/**
 * Description : 热搜词请求Presenter.
 */
class SearchHotPresenter : BasePresenter<SearchHotFragment>() {

    fun loadHotSearch() {
        TVApi.getHotSearchList().subscribe(object : NetObserver<List<String>>() {
            override fun onSubscribe(d: Disposable) {
                this@SearchHotPresenter.addDisposable(d)
            }

            // An empty keyword list hides the hot-search section with a no-data message rather
            // than showing it empty.
            override fun onNext(data: List<String>) {
                if (data.isEmpty()) {
                    this@SearchHotPresenter.view!!.hideHotSearch("未获取到数据")
                } else {
                    this@SearchHotPresenter.view!!.showHotKeywords(data)
                }
            }

            override fun onFail(e: NetError?) {
                if (this@SearchHotPresenter.view != null) {
                    // The section is hidden with the text from NetError.getMessage, called with
                    // the network-error message as its argument.
                    this@SearchHotPresenter.view!!.hideHotSearch(e!!.getMessage("网络错误"))
                }
            }
        })
    }
    fun showSearchHistory(){
        // Reads the history synchronously with no request, so it does not depend on loadHotSearch
        // having run.
        view!!.showHistory(SearchHistory.getSearchHistory())
    }
}
