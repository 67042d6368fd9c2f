/*
 * Gson fills these objects from the home page's recommendation answer. The outer class has no
 * fields and only names the DataEntity element type, which HotCateBean also uses for each
 * category's rooms. Gson sets every DataEntity field by its key, and the getters only read them;
 * there are no setters.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

/** The home page's rooms picked for the user: the hot rooms and the rooms of each recommended category. */
public class BigDataRoomBean {

    public static class DataEntity {
        @SerializedName("room_id")
        private String roomId;
        @SerializedName("room_name")
        private String roomName;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("online")
        private String online;
        @SerializedName("cate_id")
        private String cateId;
        /**
         * An int here, while FavorRecBean and HomeRecoBean read the same key as a string; a
         * missing key leaves Java's default 0.
         */
        @SerializedName("is_vertical")
        private int isVertical;
        /** The recommendation's rank type, recommendation type and position, for the dots. */
        @SerializedName("ranktype")
        private int ranktype;
        /**
         * Read from the camel-case key recomType, not recom_type as in FavorRecBean.
         */
        @SerializedName("recomType")
        private String recomType;
        @SerializedName("rpos")
        private String rpos;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOnline() {
            return online;
        }

        public String getCateId() {
            return cateId;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public int getRanktype() {
            return ranktype;
        }

        public String getRecomType() {
            return recomType;
        }

        public String getRpos() {
            return rpos;
        }
    }
}
