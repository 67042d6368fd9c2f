/*
 * Gson-mapped room hit, used for SearchAllModel.idmatch, with the live hit's fields except that
 * noRed is also typed Any?.
 */
package com.evmeto.xl.douyutv.bean

class SearchRoomDataModel {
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
    /**
     * Any? lets this hold a string, number or object as sent, so callers must check its type
     * before using it as text.
     */
    var noRed: Any? = null
    var isVertical: Int = 0
    var nrNickname: Any? = null
    var tagId: Int = 0
    var ownerUid: Int = 0
    var desc: Any? = null
    var noRedDesc: Any? = null
    var vipId: Int = 0

    override fun toString(): String {
        return "SearchRoomDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity," +
                " follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed," +
                " isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc," +
                " noRedDesc=$noRedDesc, vipId=$vipId)"
    }
}
