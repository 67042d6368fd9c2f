/*
 * Static checks of the channel id from ChannelUtils against TvChannelType values: isLeshi matches
 * only LESHI, isLeshiOrNvidia matches LESHI or NVIDIA, and any other id gives false.
 */
package com.evmeto.xl.douyutv.utils

import com.evmeto.lib.utils.ChannelUtils
import com.evmeto.xl.douyutv.constant.TvChannelType

class TvChannelChecks {
    companion object {

        //乐视渠道
        fun isLeshi(): Boolean {
            return TvChannelType.LESHI.value == ChannelUtils.getChannelId()
        }

        //乐视或者英伟达渠道
        fun isLeshiOrNvidia(): Boolean {
            return when (ChannelUtils.getChannelId()) {
                TvChannelType.LESHI.value -> true
                TvChannelType.NVIDIA.value -> true
                else -> false
            }
        }
    }


}
