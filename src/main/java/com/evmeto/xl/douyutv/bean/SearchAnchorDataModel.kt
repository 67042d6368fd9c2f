/*
 * Gson-mapped anchor hit from a search; because the class has a no-argument constructor, keys
 * missing from the JSON leave their fields at 0 or null.
 */
package com.evmeto.xl.douyutv.bean

class SearchAnchorDataModel {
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
    var nrNickname: String? = null
    var tagId: Int = 0
    var ownerUid: Int = 0
    /**
     * Typed Any? so Gson keeps whatever JSON shape arrives: a string stays a String, an object
     * becomes a map, and a number becomes a Double.
     */
    var desc: Any? = null
    var noRedDesc: Any? = null
    var vipId: Int = 0

    override fun toString(): String {
        return "SearchAnchorDataModel(room_id=$room_id, nickname=$nickname, room_name=$room_name, popularity=$popularity," +
                " follow=$follow, hn=$hn, isLive=$isLive, roomSrc=$roomSrc, cateName=$cateName, icon=$icon, noRed=$noRed," +
                " isVertical=$isVertical, nrNickname=$nrNickname, tagId=$tagId, ownerUid=$ownerUid, desc=$desc," +
                " noRedDesc=$noRedDesc, vipId=$vipId)"
    }
}
