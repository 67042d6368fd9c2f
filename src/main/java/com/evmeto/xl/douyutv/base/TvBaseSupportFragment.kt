/*
 * Keeps two visibility flags: dispatchVisible sets the visible flag, first clearing hidden through
 * onLazyStop, and dispatchInvisible does the reverse through onLazyPause, so after any dispatch at
 * most one flag is set.
 */
package com.evmeto.xl.douyutv.base

import com.evmeto.tv.frame.mvp.LazyFragment

abstract class TvBaseSupportFragment : LazyFragment() {
    private var isVisibleFlag: Boolean = false
    private var isHiddenFlag: Boolean = false

    open fun onLazyPause() {
        if (isVisibleFlag) isVisibleFlag = false
    }

    open fun onLazyStop() {
        if (isHiddenFlag) isHiddenFlag = false
    }

    open fun dispatchVisible() {
        if (!isVisibleFlag) {
            if (isHiddenFlag) onLazyStop()
            isVisibleFlag = true
        }
    }

    open fun dispatchInvisible() {
        if (!isHiddenFlag) {
            if (isVisibleFlag) onLazyPause()
            isHiddenFlag = true
        }
    }

}
