/*
 * Describes one live room as Gson decodes it from JSON: room id, title, host nickname, viewer and
 * fan counts, cover images, category and display status. Gson writes the fields directly, so
 * values loaded from JSON skip the ResponseUtils.sanitize calls in the setters. getName, getNick
 * and getGameName apply sanitize when the value is read, while the other getters return the stored
 * value unchanged. A name set through setName and then read through getName therefore passes
 * through sanitize twice.
 */
package com.evmeto.tv.android.bean;

import com.evmeto.tv.android.utils.ResponseUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveBean implements Serializable {
    @SerializedName("room_id")
    private String room_id = null;
    @SerializedName("room_name")
    private String room_name = null;
    @SerializedName("nickname")
    private String nickname = null;
    @SerializedName("online")
    private String online = null;
    @SerializedName("fans")
    private String fans = null;
    @SerializedName("room_src")
    private String room_src = null;

    /**
     * Stored as an int, so a missing isVertical key leaves 0; this key is camelCase while the
     * other keys here use underscores.
     */
    @SerializedName("isVertical")
    private int isVertical;
    //垂直直播间封面
    @SerializedName("vertical_src")
    private String verticalsrc;

    public String getVerticalsrc() {
        return verticalsrc;
    }

    public void setVerticalsrc(String verticalsrc) {
        this.verticalsrc = verticalsrc;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(int isVertical) {
        this.isVertical = isVertical;
    }

    @Override
    public String toString() {
        // Prints the room, category and game fields only; isVertical, verticalsrc and show_status
        // do not appear in this output.
        return "LiveBean{" +
                "room_id='" + room_id + '\'' +
                ", room_name='" + room_name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", online='" + online + '\'' +
                ", fans='" + fans + '\'' +
                ", room_src='" + room_src + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", gameName='" + game_name + '\'' +
                '}';
    }

    public String getCate_id() {
        return cate_id;
    }

    /**
     * Like setVerticalsrc and setShow_status, stores its argument without calling sanitize.
     */
    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    // 游戏分类id
    @SerializedName("cate_id")
    private String cate_id;
    // 游戏名称
    @SerializedName("game_name")
    private String game_name;

    @SerializedName("show_status")
    private String show_status;


    public String getGameName() {
        return ResponseUtils.sanitize( game_name );
    }

    public void setGameName(String gameName) {
        game_name = ResponseUtils.sanitize( gameName );
    }

    /**
     * Returns room_id as stored, without the sanitize that the name getters apply on read.
     */
    public String getId() {
        return room_id;
    }

    public void setId(String id) {
        room_id = ResponseUtils.sanitize( id );
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = ResponseUtils.sanitize( fans );
    }

    public String getSrc() {
        return room_src;
    }

    public void setSrc(String src) {
        room_src = ResponseUtils.sanitize( src );
    }

    public String getName() {
        return ResponseUtils.sanitize( room_name );
    }

    public void setName(String name) {
        room_name = ResponseUtils.sanitize( name );
    }

    public String getNick() {
        return ResponseUtils.sanitize( nickname );
    }

    public void setNick(String nick) {
        nickname = ResponseUtils.sanitize( nick );
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = ResponseUtils.sanitize( online );
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
