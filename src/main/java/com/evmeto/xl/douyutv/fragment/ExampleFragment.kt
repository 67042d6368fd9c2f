package com.evmeto.xl.douyutv.fragment

import cn.droidlover.xrecyclerview.XRecyclerContentLayout
import com.evmeto.tv.frame.mvp.LazyFragment
import com.evmeto.xl.douyutv.R

/**
 * The template page of the older generation: its layout holds the content layout that
 * ExampleFragment_ViewBinding binds when the view is created.
 */
open class ExampleFragment : LazyFragment() {
    @JvmField
    var contentLayout: XRecyclerContentLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_example
    }
}
