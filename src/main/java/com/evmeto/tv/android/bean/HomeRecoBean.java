/*
 * Gson parses the home recommendation answer into DataEntity items, each pairing an is_favor flag
 * with a nested RoomEntity that holds what the card shows. The outer class has no fields of its
 * own. DataEntity is only read. RoomEntity has setters for its display fields, so those values can
 * be replaced after parsing, while rankType, recomType and rpos stay as parsed.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

/** An entry of the home page's recommendations: a room, and whether it is one the user follows. */
public class HomeRecoBean {

    public static class DataEntity {
        /** "1" for a room the user follows; an entry without it is a plain recommendation. */
        @SerializedName("is_favor")
        private String isFavor = "0";
        @SerializedName("room")
        private RoomEntity room;

        public String getIsFavor() {
            return isFavor;
        }

        public RoomEntity getRoom() {
            return room;
        }

        /** The room as the home page shows it; the preview player puts the room it moved to here. */
        public static class RoomEntity {
            @SerializedName("room_id")
            private String roomId;
            @SerializedName("nickname")
            private String nickname;
            @SerializedName("room_name")
            private String roomName;
            @SerializedName("online")
            private String online;
            @SerializedName("show_status")
            private String showStatus;
            /**
             * A string here, unlike the int is_vertical of BigDataRoomBean and FollowEntity; a
             * JSON number still parses into it as text.
             */
            @SerializedName("is_vertical")
            private String isVertical;
            /**
             * roomSrc and verticalSrc are two separate picture fields for the room; nothing in
             * this class picks between them.
             */
            @SerializedName("room_src")
            private String roomSrc;
            @SerializedName("vertical_src")
            private String verticalSrc;
            /**
             * The key cate2_name is stored as gameName, so setGameName and getGameName read and
             * write the category name.
             */
            @SerializedName("cate2_name")
            private String gameName;
            /** The recommendation's rank type, recommendation type and position, for the click dots. */
            @SerializedName("ranktype")
            private String rankType;
            @SerializedName("recomType")
            private String recomType;
            @SerializedName("rpos")
            private String rpos;

            /**
             * rankType, recomType and rpos have getters only, so a room whose values are replaced
             * through the setters keeps the recommendation data it was parsed with.
             */
            public String getRankType() {
                return rankType;
            }

            public String getRecomType() {
                return recomType;
            }

            public String getRpos() {
                return rpos;
            }

            public String getRoomId() {
                return roomId;
            }

            /**
             * Each setter overwrites one parsed value in place, so every holder of this same
             * RoomEntity reference sees the change.
             */
            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public String getShowStatus() {
                return showStatus;
            }

            public void setShowStatus(String showStatus) {
                this.showStatus = showStatus;
            }

            public String getIsVertical() {
                return isVertical;
            }

            public void setIsVertical(String isVertical) {
                this.isVertical = isVertical;
            }

            public String getRoomSrc() {
                return roomSrc;
            }

            public void setRoomSrc(String roomSrc) {
                this.roomSrc = roomSrc;
            }

            public String getVerticalSrc() {
                return verticalSrc;
            }

            public void setVerticalSrc(String verticalSrc) {
                this.verticalSrc = verticalSrc;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }
        }
    }
}
