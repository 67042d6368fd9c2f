/*
 * Single-method listener that receives the LiveBean chosen through onLiveSelected.
 */
package com.evmeto.xl.douyutv.contract

import com.evmeto.xl.douyutv.bean.LiveBean

interface LiveItemClickListener {
    fun onLiveSelected(liveBean: LiveBean)
}
