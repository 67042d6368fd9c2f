/*
 * Loads the secondary categories of one primary tab and hands them to MainCatePrimaryFragment as
 * cards. An empty tab_id skips the request but still calls onFragmentShown. An empty result also
 * calls onFragmentShown and sets reachedEnd. A filled result populates the cards and advances
 * cate2Offset by 16. A network failure calls onFragmentHidden.
 */
package com.evmeto.xl.douyutv.presenter

import android.text.TextUtils
import com.evmeto.tv.frame.mvp.BasePresenter
import com.evmeto.tv.frame.net.NetError
import com.evmeto.tv.frame.net.NetObserver
import com.evmeto.xl.douyutv.bean.TabCate2Model
import com.evmeto.xl.douyutv.componet.main.fragment.MainCatePrimaryFragment
import com.evmeto.xl.douyutv.net.api.TVApi
import com.evmeto.lib.utils.NumberUtils
import com.orhanobut.logger.Logger
import io.reactivex.disposables.Disposable

/**
 * 一级分区页面逻辑
 */
class CatePrimaryPresenter : BasePresenter<MainCatePrimaryFragment>() {

    private var reachedEnd = false

    private var cate2Offset = 0

    /**
     * 加载一级分区对应的所有二级分区
     */
    fun loadCate2List(tab_id: String) {
        Logger.t(TAG).d("getTabCate2List: $tab_id")
        if (TextUtils.isEmpty(tab_id)) {
            Logger.t(TAG).d("$tab_id ------ tab_id 非法")
            v!!.onFragmentShown()
            return
        }

        // tab_id arrives as text and is converted with NumberUtils.parseInt before the request.
        TVApi.getTabCate2List(NumberUtils.parseInt(tab_id))
            .subscribe(object : NetObserver<TabCate2Model>() {

                override fun onNext(model: TabCate2Model) {
                    if (model.cate2Beans == null || model.cate2Beans!!.isEmpty()) {
                        reachedEnd = true
                        v!!.onFragmentShown()
                        return
                    }
                    // Cards are populated before clearVisible is called. The offset grows by 16
                    // only after a non-empty list.
                    v!!.populateCards(model)
                    v!!.clearVisible()
                    cate2Offset += 16
                }

                override fun onFail(e: NetError?) {
                    // Only this callback checks v for null; onNext dereferences it with !!.
                    if (v != null) {
                        v!!.onFragmentHidden()
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
    }

    companion object {
        private val TAG = "MainCatePrimaryPresenter"
    }
}
