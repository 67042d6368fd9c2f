package com.evmeto.xl.douyutv.bean

/**
 * The notice and last show time (seconds) of an author's room that is not live.
 */
class ClosedRoomRecoBean {
    var closeNotice: String? = null
    var showTime: String? = null
}
