package com.evmeto.xl.douyutv.manager

import com.evmeto.lib.foreback.ForebackFilter

class ForeBackListener : ForebackFilter {
    /**
     * Always false, for both start and stop.
     */
    override fun allowStart(): Boolean {
        return false
    }

    override fun allowStop(): Boolean {
        return false
    }

}
