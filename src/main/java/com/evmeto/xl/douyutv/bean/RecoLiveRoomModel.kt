/*
 * Pairs a recommendation type with one live room.
 */
package com.evmeto.xl.douyutv.bean

import com.google.gson.annotations.SerializedName

class RecoLiveRoomModel {
    @SerializedName("type")
    var type: String? = null
    @SerializedName("room")
    var room: LiveBean? = null
}
