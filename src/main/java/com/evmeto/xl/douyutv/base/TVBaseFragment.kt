/*
 * Base lazy-loading MVP fragment that logs every pause and resume to DyLog under the runtime class
 * name, after the superclass handles it.
 */
package com.evmeto.xl.douyutv.base

import com.evmeto.lib.dylog.DyLog
import com.evmeto.tv.frame.mvp.BaseLazyFragment

abstract class TVBaseFragment<P> : BaseLazyFragment<P>() {

    override fun onPause() {
        super.onPause()
        DyLog.log("Fragment_onPause", javaClass.name)
    }

    override fun onResume() {
        super.onResume()
        DyLog.log("Fragment_onResume", javaClass.name)
    }
}
