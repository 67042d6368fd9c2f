/*
 * Describes one room's details as Gson decodes them: ids, category ids and name, title, host
 * identity and avatar, show status and times, credit values, city, danmaku delay, nested danmaku
 * server info and an event page URL. Gson writes fields directly by reflection, so values read
 * from JSON bypass the ResponseUtils.sanitize calls that most setters make; only values set
 * through those setters pass through it. isOwnerRoom and isVertical derive a result, while every
 * other accessor just reads or writes a field.
 */
package com.evmeto.tv.android.bean;

import android.text.TextUtils;

import com.evmeto.tv.android.utils.ResponseUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomInfoBean implements Serializable{
    @SerializedName("room_id")
    private String roomId;

    @SerializedName("room_src")
    private String roomSrc;

    @SerializedName("vertical_src")
    private String verticalSrc;

    /**
     * Kept as the raw string; isVertical turns it into a boolean, while getIsVertical returns it
     * unchanged.
     */
    @SerializedName( "is_vertical" )
    private String isVertical;

    /**
     * cid1, cid2 and cid3 are three separate category ids, each stored and sanitized on its own;
     * only cate2Name has a matching name field.
     */
    @SerializedName( "cid1" )
    private String cid1;

    @SerializedName( "cid2" )
    private String cid2;

    @SerializedName( "cid3" )
    private String cid3;

    @SerializedName( "cate2_name" )
    private String cate2Name;

    @SerializedName( "room_name" )
    private String roomName;

    @SerializedName( "nickname" )
    private String nickname;

    @SerializedName( "owner_uid" )
    private String ownerUid;

    @SerializedName( "owner_avatar" )
    private String ownerAvatar;

    private String owerWeight = "";
    @SerializedName( "vod_quality" )
    private String vodQuality;

    @SerializedName( "show_status" )
    private String showStatus;

    /**
     * show_time is kept as a string, and no parsing or time handling happens here.
     */
    @SerializedName( "show_time" )
    private String showTime;

    @SerializedName( "show_details" )
    private String showDetails;

    /**
     * The four credit values are stored as strings with no numeric checks; any numeric comparison
     * between them needs parsing first, since as text "9" sorts after "10".
     */
    @SerializedName( "credit_illegal" )
    private String creditIllegal;

    @SerializedName( "credit_is_white" )
    private String creditIsWhite;

    @SerializedName( "credit_low" )
    private String creditLow;

    @SerializedName( "credit_cur" )
    private String creditCur;

    @SerializedName( "anchor_city" )
    private String anchorCity;

    @SerializedName( "room_dm_delay" )
    private String roomDmDelay;

    private String online = "";
    private String fans = "";

    // 房间弹幕信息
    @SerializedName( "servers" )
    private RoomDanmuInfo roomDanmuInfo;


    @SerializedName("h5_event_url")
    private String h5EventUrl;


    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        // Only setter calls pass through sanitize; a room id filled in by Gson from room_id is
        // returned by getRoomId exactly as received.
        this.roomId = ResponseUtils.sanitize( roomId );
    }

    public String getRoomSrc() {
        return roomSrc;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = ResponseUtils.sanitize( roomSrc );
    }

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        // Like setH5EventUrl and setRoomDanmuInfo, stores the value without calling sanitize.
        this.verticalSrc = verticalSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = ResponseUtils.sanitize( isVertical );
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = ResponseUtils.sanitize( cid1 );
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = ResponseUtils.sanitize( cid2 );
    }

    public String getCid3() {
        return cid3;
    }

    public void setCid3(String cid3) {
        this.cid3 = ResponseUtils.sanitize( cid3 );
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = ResponseUtils.sanitize( cate2Name );
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = ResponseUtils.sanitize( roomName );
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = ResponseUtils.sanitize( nickname );
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ResponseUtils.sanitize( ownerUid );
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ResponseUtils.sanitize( ownerAvatar );
    }

    public String getVodQuality() {
        return vodQuality;
    }

    public void setVodQuality(String vodQuality) {
        this.vodQuality = ResponseUtils.sanitize( vodQuality );
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = ResponseUtils.sanitize( showStatus );
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = ResponseUtils.sanitize( showTime );
    }

    public String getShowDetails() {
        return showDetails;
    }

    public void setShowDetails(String showDetails) {
        this.showDetails = ResponseUtils.sanitize( showDetails );
    }

    public String getCreditIllegal() {
        return creditIllegal;
    }

    public void setCreditIllegal(String creditIllegal) {
        this.creditIllegal = ResponseUtils.sanitize( creditIllegal );
    }

    public String getCreditIsWhite() {
        return creditIsWhite;
    }

    public void setCreditIsWhite(String creditIsWhite) {
        this.creditIsWhite = ResponseUtils.sanitize( creditIsWhite );
    }

    public String getCreditLow() {
        return creditLow;
    }

    public void setCreditLow(String creditLow) {
        this.creditLow = ResponseUtils.sanitize( creditLow );
    }

    public String getCreditCur() {
        return creditCur;
    }

    public void setCreditCur(String creditCur) {
        this.creditCur = ResponseUtils.sanitize( creditCur );
    }

    public String getAnchorCity() {
        return anchorCity;
    }

    public void setAnchorCity(String anchorCity) {
        this.anchorCity = ResponseUtils.sanitize( anchorCity );
    }

    public String getRoomDmDelay() {
        return roomDmDelay;
    }

    public void setRoomDmDelay(String roomDmDelay) {
        this.roomDmDelay = ResponseUtils.sanitize( roomDmDelay );
    }

        /**
     * 要用ownerUid来判断就用此方法
     * @param uid 用户的uid
     * @return 是否是房主的房间
     */
    public boolean isOwnerRoom(String uid) {
        // A null ownerUid always gives false; otherwise this is exact string equality, so ownerUid
        // "1001" matches uid "1001" but not " 1001" or null.
        return ownerUid != null && ownerUid.equals(uid);
    }

    public String getOwerWeight() {
        return owerWeight;
    }

    public void setOwerWeight(String owerWeight) {
        this.owerWeight =ResponseUtils.sanitize( owerWeight );
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = ResponseUtils.sanitize( online );
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = ResponseUtils.sanitize( fans );
    }

    public boolean isVertical() {
        // TextUtils.equals handles nulls, so a null or missing is_vertical gives false; only
        // exactly "1" gives true, while "0", "true" and "01" are all false.
        return TextUtils.equals("1", isVertical);
    }

    public RoomDanmuInfo getRoomDanmuInfo() {
        // Returns the nested object as Gson built it; its server list and interval may themselves
        // be null when their keys were absent.
        return roomDanmuInfo;
    }

    public void setRoomDanmuInfo(RoomDanmuInfo roomDanmuInfo) {
        this.roomDanmuInfo = roomDanmuInfo;
    }

    public String getH5EventUrl() {
        return h5EventUrl;
    }

    public void setH5EventUrl(String h5EventUrl) {
        this.h5EventUrl = h5EventUrl;
    }

    @Override
    public String toString() {
        // Quotes every JSON-backed field, but leaves out owerWeight, online and fans.
        // roomDanmuInfo is joined by string concatenation, which gives Object's default
        // class-name-and-hash form because RoomDanmuInfo defines no toString.
        return "RoomInfoBean{" +
                "roomId='" + roomId + '\'' +
                ", roomSrc='" + roomSrc + '\'' +
                ", verticalSrc='" + verticalSrc + '\'' +
                ", isVertical='" + isVertical + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", cid3='" + cid3 + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", roomName='" + roomName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", ownerUid='" + ownerUid + '\'' +
                ", ownerAvatar='" + ownerAvatar + '\'' +
                ", vodQuality='" + vodQuality + '\'' +
                ", showStatus='" + showStatus + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showDetails='" + showDetails + '\'' +
                ", creditIllegal='" + creditIllegal + '\'' +
                ", creditIsWhite='" + creditIsWhite + '\'' +
                ", creditLow='" + creditLow + '\'' +
                ", creditCur='" + creditCur + '\'' +
                ", anchorCity='" + anchorCity + '\'' +
                ", roomDmDelay='" + roomDmDelay + '\'' +
                ", roomDanmuInfo=" + roomDanmuInfo +
                ", h5EventUrl='" + h5EventUrl + '\'' +
                '}';
    }
}
