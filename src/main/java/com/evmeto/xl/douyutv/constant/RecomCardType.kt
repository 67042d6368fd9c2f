/*
 * Maps the types of home recommendation cards to string codes. It also provides helpers that pick
 * displayable live rooms out of recommendation data and set whether each room shows its category.
 */
package com.evmeto.xl.douyutv.constant

import android.text.TextUtils
import com.evmeto.xl.douyutv.bean.LiveBean
import com.evmeto.xl.douyutv.bean.RecoLiveRoomModel
import com.evmeto.xl.douyutv.bean.RecommendCateDataModel

/**
 * <首页推荐 - 类型>
 *
 */
enum class RecomCardType(val value: String) {

    ROOM("1"), CATE("2"), VIDEO("3");

    companion object {
        fun isRoomType(type: String?): Boolean = TextUtils.equals(type, ROOM.value)

        fun filterRecoRooms(model: List<RecoLiveRoomModel>): ArrayList<LiveBean> {
            val list = arrayListOf<LiveBean>()
            model.forEach {
                // Keeps only type "1" entries with a non-null room whose nrt equals "0".
                // TextUtils.equals treats a null type or nrt as unequal, so such entries are
                // dropped.
                if (isRoomType(it.type) && it.room != null && TextUtils.equals(it.room!!.nrt, "0")) {
                    it.room!!.isShowCate = true
                    list.add(it.room!!)
                }
            }
            return list
        }

        fun filterCateRooms(model: RecommendCateDataModel.ListEntity): ArrayList<LiveBean> {
            val list = arrayListOf<LiveBean>()
            // rooms!! throws NullPointerException when the entity has no room list. Null entries
            // and rooms whose nrt is not "0" are skipped, and kept rooms hide their category.
            model.rooms!!.forEach {
                if (it != null && TextUtils.equals(it.nrt,"0")) {
                    it.isShowCate = false
                    list.add(it)
                }
            }
            return list
        }

    }

}
