package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

/** A room of the home page's follow tab: one the user follows, or one recommended to follow. */
public class FollowEntity {
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("room_name")
    private String roomName;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("online")
    private String online;
    @SerializedName("show_status")
    private String showStatus;
    @SerializedName("is_vertical")
    private int isVertical;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    /** "1" while the room is live. */
    public String getShowStatus() {
        return showStatus;
    }

    public int getIsVertical() {
        return isVertical;
    }
}
