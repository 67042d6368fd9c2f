/*
 * Gson fills DataEntity with a category's cate2 id, its name and its room list. Each room reuses
 * BigDataRoomBean.DataEntity, so both answers share one room model.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A category the home page recommends, with its live rooms. */
public class HotCateBean {

    public static class DataEntity {
        @SerializedName("cate2_id")
        private String cateId;
        @SerializedName("cate2_name")
        private String cateName;
        @SerializedName("rooms")
        private List<BigDataRoomBean.DataEntity> rooms;

        public String getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public List<BigDataRoomBean.DataEntity> getRooms() {
            return rooms;
        }
    }
}
