/*
 * Gson-mapped live-room search hit with the same fields as the anchor hit, except that nrNickname
 * is typed Any? rather than String?.
 */
package com.evmeto.xl.douyutv.bean

class SearchLiveDataModel {
    var room_id: Int = 0
    var nickname: String? = null
    var room_name: String? = null
    var popularity: Int = 0
    var follow: Int = 0
    var hn: Int = 0
    var isLive: Int = 0
    var roomSrc: String? = null
    var cateName: String? = null
    var icon: String? = null
    var noRed: String? = null
    var isVertical: Int = 0
    var nrNickname: Any? = null
    var tagId: Int = 0
    var ownerUid: Int = 0
    /**
     * desc, noRedDesc and nrNickname are typed Any?, so Gson fills them with whatever JSON value
     * arrives, such as a String, a map or a Double.
     */
    var desc: Any? = null
    var noRedDesc: Any? = null
    var vipId: Int = 0

    override fun toString(): String {
        return "SearchLiveDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity," +
                " follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed," +
                " isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc," +
                " noRedDesc=$noRedDesc, vipId=$vipId)"
    }
}
