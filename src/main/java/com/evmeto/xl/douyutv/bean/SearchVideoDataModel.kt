/*
 * Holds one video search result as plain mutable properties: numeric ones default to 0 and text
 * ones to null, so an absent value and a real 0 look the same. No property carries
 * @SerializedName, so a name-based mapper such as Gson would match keys to the property names
 * exactly as spelled here.
 */
package com.evmeto.xl.douyutv.bean

class SearchVideoDataModel {
    var vid = 0
    var title: String? = null
    var highLightTitle: String? = null
    var video_duration = 0
    var nickname: String? = null
    var highLightNickname: String? = null
    var video_pic: String? = null
    var update_time = 0
    var createdTime = 0
    var cate: String? = null
    var tag: String? = null
    var cid1 = 0
    var cid2 = 0
    var collected = 0
    var durationLv = 0
    var view_num = 0
    var is_vertical = 0
    var video_url: String? = null
    var is_short: Int = 0
    var contents: String? = null
    /**
     * Prints every property in one line, including the four declared below this method; null text
     * shows as the word null.
     */
    override fun toString(): String {
        return ("SearchVideoDataModel(vid=$vid, title=$title, highLightTitle=$highLightTitle, video_duration=$video_duration, nickname=$nickname, highLightNickname=$highLightNickname, video_pic=$video_pic, update_time=$update_time, createdTime=$createdTime, cate=$cate, tag=$tag, cid1=$cid1, cid2=$cid2, collected=$collected, durationLv=$durationLv, view_num=$view_num, is_vertical=$is_vertical, video_url=$video_url, titleNr=$titleNr, nicknameNr=$nicknameNr, is_short=$is_short, contents=$contents, nickNameNoRed=$nickNameNoRed, icon=$icon)")
    }

    var titleNr: String? = null


    var nicknameNr: String? = null


    var nickNameNoRed: String? = null
    var icon: String? = null


}
