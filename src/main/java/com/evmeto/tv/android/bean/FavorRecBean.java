/*
 * A plain Gson model: each field is filled from the JSON key in its annotation, held as a string,
 * and read back through its getter. Nothing sets a field after parsing, and every field must stay
 * serializable for the class to keep working with Java serialization.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A live room recommended to watch next in the player, as the room list gives it. */
public class FavorRecBean implements Serializable {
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
    /**
     * Held as a string, so a JSON number and a quoted value both parse into it; compare it as
     * text.
     */
    @SerializedName("is_vertical")
    private String isVertical;
    @SerializedName("room_src")
    private String roomSrc;
    @SerializedName("vertical_src")
    private String verticalSrc;
    /**
     * The key cate2_name lands in gameName, so the category name shown for the room comes from
     * getGameName.
     */
    @SerializedName("cate2_name")
    private String gameName;
    @SerializedName("cate_id")
    private String cateId;
    @SerializedName("ranktype")
    private String ranktype;
    /**
     * Uses the key recom_type, unlike the recomType key read by BigDataRoomBean and HomeRecoBean.
     */
    @SerializedName("recom_type")
    private String recomType;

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

    public String getShowStatus() {
        return showStatus;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCateId() {
        return cateId;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRecomType() {
        return recomType;
    }
}
