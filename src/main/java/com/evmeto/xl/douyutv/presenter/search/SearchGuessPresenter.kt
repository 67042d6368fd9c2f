/*
 * Fetches suggestions for a partial keyword and gives them to SearchGuessFragment, keeping an
 * all-digit keyword selectable even when the server does not return it. An empty keyword is
 * ignored without any message.
 */
package com.evmeto.xl.douyutv.presenter.search

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.componet.search.fragment.SearchGuessFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import io.reactivex.disposables.Disposable
import java.util.regex.Pattern

/**
 * Description : 猜你想搜 presenter
 */
class SearchGuessPresenter : BasePresenter<SearchGuessFragment>() {


    fun searchGuess(keyword: String?) {
        if (TextUtils.isEmpty(keyword)) return
        clearDisposables()
        TVApi.getGuessList(keyword!!).subscribe(object : NetObserver<ArrayList<String>>() {
            override fun onNext(data: ArrayList<String>) {
                // With no suggestions, an all-digit keyword such as "1234" still becomes a
                // one-item list, while any other keyword only produces an info message.
                if (data.isEmpty()) {
                    if (isDigits(keyword!!)) {
                        val list = ArrayList<String>()
                        list.add(keyword!!)
                        this@SearchGuessPresenter.view!!.updateGuessList(list)
                    } else {
                        this@SearchGuessPresenter.view!!.displayInfo("未获取到数据")
                    }
                } else {
                    // 纯数字关键词（房间号）不在结果中时放到首位
                    if (isDigits(keyword)) {
                        // The keyword goes in at index 0 only when no entry equals it, so "1234"
                        // with ["abc"] becomes ["1234", "abc"], and with ["abc", "1234"] the list
                        // is left as it is.
                        if (data.none { !TextUtils.isEmpty(it) && it == keyword }) {
                            data.add(0, keyword)
                        }
                    }
                    this@SearchGuessPresenter.view!!.updateGuessList(data)
                }
            }

            override fun onFail(e: NetError) {
                if (this@SearchGuessPresenter.view != null) {
                    this@SearchGuessPresenter.view!!.displayInfo("网络错误")
                }
            }

            override fun onSubscribe(d: Disposable) {
                this@SearchGuessPresenter.addDisposable(d)

            }
        })
    }

    /**
     * matches() requires the whole string to be digits, so "12a" fails. The pattern also accepts
     * the empty string, which searchGuess never passes.
     */
    fun isDigits(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        return isNum.matches()
    }
}
