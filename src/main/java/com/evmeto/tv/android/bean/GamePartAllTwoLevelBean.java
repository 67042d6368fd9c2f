/*
 * Holds one game entry as Gson maps it from JSON, with each @SerializedName key filling the
 * matching string field directly by reflection rather than through the setters. Every field starts
 * as null, so a key missing from the response leaves its getter returning null. Callers read and
 * change the values through the getter and setter pairs, and toString prints them all.
 */
package com.evmeto.tv.android.bean;

import com.google.gson.annotations.SerializedName;

public class GamePartAllTwoLevelBean {

    @SerializedName("cate_id")
    private String cate_id = null;
    @SerializedName("game_name")
    private String game_name = null;
    @SerializedName("short_name")
    private String short_name = null;
    @SerializedName("game_url")
    private String game_url = null;
    @SerializedName("game_src")
    private String game_src = null;
    @SerializedName("game_icon")
    private String game_icon = null;
    /**
     * online_room and online_room_ios are kept as two independent strings; nothing here picks
     * between them, so the caller chooses which one to read.
     */
    @SerializedName("online_room")
    private String online_room = null;
    @SerializedName("online_room_ios")
    private String online_room_ios = null;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public String getGame_src() {
        return game_src;
    }

    public void setGame_src(String game_src) {
        this.game_src = game_src;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getOnline_room() {
        return online_room;
    }

    public void setOnline_room(String online_room) {
        this.online_room = online_room;
    }

    public String getOnline_room_ios() {
        return online_room_ios;
    }

    public void setOnline_room_ios(String online_room_ios) {
        this.online_room_ios = online_room_ios;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order with quotes, and a null field appears as 'null';
        // for example, cate_id "3" with nothing else set gives
        // GamePartAllTwoLevelBean{cate_id='3', game_name='null', ...}.
        return "GamePartAllTwoLevelBean{" +
                "cate_id='" + cate_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", short_name='" + short_name + '\'' +
                ", game_url='" + game_url + '\'' +
                ", game_src='" + game_src + '\'' +
                ", game_icon='" + game_icon + '\'' +
                ", online_room='" + online_room + '\'' +
                ", online_room_ios='" + online_room_ios + '\'' +
                '}';
    }
}
