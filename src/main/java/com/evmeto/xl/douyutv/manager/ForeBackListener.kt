package com.evmeto.xl.douyutv.manager

import com.evmeto.lib.foreback.ForebackFilter

class ForeBackListener : ForebackFilter {
    /**
     * Lets both start and stop through, so the dot SDK's lifecycle listeners hear of them.
     */
    override fun allowStart(): Boolean {
        return true
    }

    override fun allowStop(): Boolean {
        return true
    }

}
