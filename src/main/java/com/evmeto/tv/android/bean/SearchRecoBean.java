/*
 * Gson maps the search recommendation answer into DataEntity, whose recom list holds one
 * RecomEntity per suggested room with its id, names and orientation. No field can be changed after
 * parsing.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The rooms the search screen recommends before a keyword is typed. */
public class SearchRecoBean {

    public static class DataEntity {
        @SerializedName("recom")
        private List<RecomEntity> recom;

        public List<RecomEntity> getRecom() {
            return recom;
        }

        public static class RecomEntity {
            @SerializedName("room_id")
            private String roomId;
            @SerializedName("room_name")
            private String roomName;
            @SerializedName("nickname")
            private String nickname;
            /**
             * Kept as a string, as in FavorRecBean, while BigDataRoomBean and RecoRoomBean use an
             * int.
             */
            @SerializedName("is_vertical")
            private String isVertical;

            public String getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getNickname() {
                return nickname;
            }

            public String getIsVertical() {
                return isVertical;
            }
        }
    }
}
