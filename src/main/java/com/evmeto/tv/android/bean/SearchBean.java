/*
 * Holds one parsed search response for Gson: a single idmatch object plus four lists (room, cate,
 * anchor, recom), each element mapped onto a static nested entity by its @SerializedName keys.
 * Gson fills fields by reflection, so keys missing from the JSON leave lists and objects null and
 * ints at 0, and callers must null-check each list before iterating. Setters for display text
 * (nickname, room name, category name, short and tag names) route the value through
 * ResponseUtils.filter, but that runs only on setter calls, not on Gson's direct field writes. The
 * toString methods nest: each list prints through its elements' own toString.
 */
package com.evmeto.tv.android.bean;

import com.evmeto.tv.android.utils.ResponseUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, which Gson uses, so a fresh instance starts with
 * every field null until the parser or a setter fills it.
 */
public class SearchBean {


    /**
     * A single object rather than a list; a JSON array under idmatch would make Gson fail the
     * parse of the whole response, not just this field.
     */
    @SerializedName("idmatch")
    private IdmatchEntity idmatch;
    /**
     * Gson takes the element type RoomEntity from the generic field signature; a JSON null or an
     * absent key leaves this null rather than an empty list.
     */
    @SerializedName("room")
    private List<RoomEntity> room;
    /**
     * Elements here are CateEntity, whose shape differs from the room-like entities, so items of
     * this list cannot be handled by the same code as room, anchor or recom items.
     */
    @SerializedName("cate")
    private List<CateEntity> cate;
    /**
     * Anchor elements carry the room fields plus avatar, so a room list item and an anchor item
     * are not interchangeable types even where their keys match.
     */
    @SerializedName("anchor")
    private List<AnchorEntity> anchor;
    /**
     * Same field set as RoomEntity but a separate class, so a key added to one is not picked up by
     * the other.
     */
    @SerializedName("recom")
    private List<RecomEntity> recom;

    public IdmatchEntity getIdmatch() {
        return idmatch;
    }

    public void setIdmatch(IdmatchEntity idmatch) {
        this.idmatch = idmatch;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean and in any later toString.
     */
    public List<RoomEntity> getRoom() {
        return room;
    }

    /**
     * Keeps the caller's list by reference and accepts null; later changes to that list are seen
     * through getRoom.
     */
    public void setRoom(List<RoomEntity> room) {
        this.room = room;
    }

    public List<CateEntity> getCate() {
        return cate;
    }

    public void setCate(List<CateEntity> cate) {
        this.cate = cate;
    }

    public List<AnchorEntity> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<AnchorEntity> anchor) {
        this.anchor = anchor;
    }

    public List<RecomEntity> getRecom() {
        return recom;
    }

    public void setRecom(List<RecomEntity> recom) {
        this.recom = recom;
    }

    @Override
    public String toString() {
        // A null field prints as the word null and each list prints through List.toString, which
        // calls every element's toString; with only an empty room list set, the result is
        // SearchBean{idmatch=null, room=[], cate=null, anchor=null, recom=null}.
        return "SearchBean{" +
                "idmatch=" + idmatch +
                ", room=" + room +
                ", cate=" + cate +
                ", anchor=" + anchor +
                ", recom=" + recom +
                '}';
    }

    /**
     * Static nested, so Gson can create it without a SearchBean instance; it reads the same eleven
     * keys as RoomEntity and RecomEntity.
     */
    public static class IdmatchEntity {
        /**
         * The JSON key is snake case while the field is camel case; only the annotation string
         * decides which key is read, so renaming the field alone changes nothing in parsing.
         */
        @SerializedName("room_id")
        private int roomId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("room_name")
        private String roomName;
        /**
         * An int, so a JSON value with a fraction or outside int range makes Gson fail the whole
         * parse; a quoted whole number such as "42" still reads as 42.
         */
        @SerializedName("popularity")
        private int popularity;
        @SerializedName("follow")
        private int follow;
        /**
         * Stored as an int, not a boolean; a JSON true or false here would fail the parse, and an
         * absent key reads as 0.
         */
        @SerializedName("isLive")
        private int isLive;
        @SerializedName("roomSrc")
        private String roomSrc;
        @SerializedName("cateName")
        private String cateName;
        @SerializedName("icon")
        private String icon;
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON: a string becomes
         * String, a number a Double by default, an object a map and an array a list; callers must
         * check the type before casting.
         */
        @SerializedName("noRed")
        private Object noRed;
        /**
         * An absent key leaves 0, the same as an explicit 0 in the JSON, so the two cases cannot
         * be told apart after parsing.
         */
        @SerializedName("isVertical")
        private int isVertical;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Stores the output of ResponseUtils.filter rather than the argument; Gson does not call
         * this setter, so a nickname parsed from JSON stays as received until code sets it here.
         */
        public void setNickname(String value) {
            this.nickname = ResponseUtils.filter(value);
        }

        public String getRoomName() {
            return roomName;
        }

        /**
         * Filtered the same way as nickname; only code paths that go through this setter get the
         * filtered form.
         */
        public void setRoomName(String value) {
            this.roomName = ResponseUtils.filter(value);
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public String getRoomSrc() {
            return roomSrc;
        }

        /**
         * Unlike the text setters, roomSrc is stored exactly as given, with no filtering.
         */
        public void setRoomSrc(String roomSrc) {
            this.roomSrc = roomSrc;
        }

        public String getCateName() {
            return cateName;
        }

        /**
         * The third filtered field of this entity; icon and roomSrc next to it are stored
         * unfiltered.
         */
        public void setCateName(String value) {
            this.cateName = ResponseUtils.filter(value);
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Object getNoRed() {
            return noRed;
        }

        public void setNoRed(Object noRed) {
            this.noRed = noRed;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(int isVertical) {
            this.isVertical = isVertical;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while ints and noRed are not, so a null
            // nickname prints as nickname='null' and a Double in noRed prints as noRed=1.0.
            return "IdmatchEntity{" +
                    "roomId=" + roomId +
                    ", nickname='" + nickname + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", popularity=" + popularity +
                    ", follow=" + follow +
                    ", isLive=" + isLive +
                    ", roomSrc='" + roomSrc + '\'' +
                    ", cateName='" + cateName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", noRed=" + noRed +
                    ", isVertical=" + isVertical +
                    '}';
        }
    }

    /**
     * Element type of the room list; it mirrors IdmatchEntity field for field, keys and filtered
     * setters included, so a change to one usually needs the same change in the other.
     */
    public static class RoomEntity {
        @SerializedName("room_id")
        private int roomId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("room_name")
        private String roomName;
        /**
         * An int like the other counters here; a popularity value above the int limit would fail
         * the parse of the whole search response.
         */
        @SerializedName("popularity")
        private int popularity;
        @SerializedName("follow")
        private int follow;
        @SerializedName("isLive")
        private int isLive;
        @SerializedName("roomSrc")
        private String roomSrc;
        @SerializedName("cateName")
        private String cateName;
        @SerializedName("icon")
        private String icon;
        /**
         * The same loose Object typing as in IdmatchEntity; the value's class follows each JSON
         * element, so two rooms in one list can hold different types here.
         */
        @SerializedName("noRed")
        private Object noRed;
        @SerializedName("isVertical")
        private int isVertical;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String value) {
            // Filtered on set as in IdmatchEntity; Gson-parsed rooms keep the raw nickname until
            // this setter is called.
            this.nickname = ResponseUtils.filter(value);
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String value) {
            // Filtered the same way; callers that copy names between entities should go through
            // the setters to keep the filtered form.
            this.roomName = ResponseUtils.filter(value);
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public String getRoomSrc() {
            return roomSrc;
        }

        public void setRoomSrc(String roomSrc) {
            this.roomSrc = roomSrc;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String value) {
            this.cateName = ResponseUtils.filter(value);
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Stored unfiltered, like roomSrc.
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Object getNoRed() {
            return noRed;
        }

        public void setNoRed(Object noRed) {
            this.noRed = noRed;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(int isVertical) {
            this.isVertical = isVertical;
        }

        @Override
        public String toString() {
            // Same layout as IdmatchEntity.toString apart from the class name prefix, so log lines
            // from the two read alike.
            return "RoomEntity{" +
                    "roomId=" + roomId +
                    ", nickname='" + nickname + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", popularity=" + popularity +
                    ", follow=" + follow +
                    ", isLive=" + isLive +
                    ", roomSrc='" + roomSrc + '\'' +
                    ", cateName='" + cateName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", noRed=" + noRed +
                    ", isVertical=" + isVertical +
                    '}';
        }
    }

    /**
     * Element type of the cate list; nearly every field is a String, even ones named like scores,
     * counts and flags, while count, countIos and shownum are ints.
     */
    public static class CateEntity {
        /**
         * Gson's string reading also accepts a JSON number here, turning 12 into "12"; a JSON
         * object or array would fail the parse.
         */
        @SerializedName("tag_id")
        private String tagId;
        @SerializedName("short_name")
        private String shortName;
        @SerializedName("tag_name")
        private String tagName;
        @SerializedName("pic_name")
        private String picName;
        @SerializedName("pic_name2")
        private String picName2;
        @SerializedName("icon_name")
        private String iconName;
        @SerializedName("small_icon_name")
        private String smallIconName;
        @SerializedName("orderdisplay")
        private String orderdisplay;
        /**
         * Kept as text, so comparing two scores compares strings: "9" sorts after "10" unless
         * callers parse them first.
         */
        @SerializedName("rank_score")
        private String rankScore;
        @SerializedName("night_rank_score")
        private String nightRankScore;
        /**
         * A String, unlike the int count below, so the two cannot be compared or summed without
         * converting this one.
         */
        @SerializedName("nums")
        private String nums;
        @SerializedName("push_ios")
        private String pushIos;
        @SerializedName("push_home")
        private String pushHome;
        @SerializedName("is_game_cate")
        private String isGameCate;
        @SerializedName("cate_id")
        private String cateId;
        @SerializedName("is_del")
        private String isDel;
        @SerializedName("is_relate")
        private String isRelate;
        @SerializedName("push_vertical_screen")
        private String pushVerticalScreen;
        @SerializedName("push_qqapp")
        private String pushQqapp;
        @SerializedName("broadcast_limit")
        private String broadcastLimit;
        @SerializedName("pic_url")
        private String picUrl;
        @SerializedName("pic_url2")
        private String picUrl2;
        @SerializedName("url")
        private String url;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("small_icon_url")
        private String smallIconUrl;
        /**
         * An int, unlike the string-typed nums; a quoted numeric string such as "5" still parses,
         * but a non-numeric one fails the parse.
         */
        @SerializedName("count")
        private int count;
        @SerializedName("count_ios")
        private int countIos;
        @SerializedName("shownum")
        private int shownum;
        @SerializedName("pc_pic_name")
        private String pcPicName;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getShortName() {
            return shortName;
        }

        /**
         * One of the only two filtered setters in this class; the raw value from JSON stays until
         * this is called.
         */
        public void setShortName(String value) {
            this.shortName = ResponseUtils.filter(value);
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String value) {
            // Filtered like shortName; picture, icon and URL fields are all stored as given.
            this.tagName = ResponseUtils.filter(value);
        }

        public String getPicName() {
            return picName;
        }

        public void setPicName(String picName) {
            // Stored as given, with no filtering, like every picture and icon name here.
            this.picName = picName;
        }

        public String getPicName2() {
            return picName2;
        }

        public void setPicName2(String picName2) {
            this.picName2 = picName2;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getSmallIconName() {
            return smallIconName;
        }

        public void setSmallIconName(String smallIconName) {
            this.smallIconName = smallIconName;
        }

        public String getOrderdisplay() {
            return orderdisplay;
        }

        public void setOrderdisplay(String orderdisplay) {
            this.orderdisplay = orderdisplay;
        }

        public String getRankScore() {
            return rankScore;
        }

        public void setRankScore(String rankScore) {
            this.rankScore = rankScore;
        }

        public String getNightRankScore() {
            return nightRankScore;
        }

        public void setNightRankScore(String nightRankScore) {
            this.nightRankScore = nightRankScore;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getPushIos() {
            return pushIos;
        }

        public void setPushIos(String pushIos) {
            this.pushIos = pushIos;
        }

        public String getPushHome() {
            return pushHome;
        }

        public void setPushHome(String pushHome) {
            this.pushHome = pushHome;
        }

        public String getIsGameCate() {
            return isGameCate;
        }

        public void setIsGameCate(String isGameCate) {
            this.isGameCate = isGameCate;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsRelate() {
            return isRelate;
        }

        public void setIsRelate(String isRelate) {
            this.isRelate = isRelate;
        }

        public String getPushVerticalScreen() {
            return pushVerticalScreen;
        }

        public void setPushVerticalScreen(String pushVerticalScreen) {
            this.pushVerticalScreen = pushVerticalScreen;
        }

        public String getPushQqapp() {
            return pushQqapp;
        }

        public void setPushQqapp(String pushQqapp) {
            this.pushQqapp = pushQqapp;
        }

        public String getBroadcastLimit() {
            return broadcastLimit;
        }

        public void setBroadcastLimit(String broadcastLimit) {
            this.broadcastLimit = broadcastLimit;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicUrl2() {
            return picUrl2;
        }

        public void setPicUrl2(String picUrl2) {
            this.picUrl2 = picUrl2;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            // Stored as given; nothing in this class checks that it is a well-formed URL.
            this.url = url;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getSmallIconUrl() {
            return smallIconUrl;
        }

        public void setSmallIconUrl(String smallIconUrl) {
            this.smallIconUrl = smallIconUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCountIos() {
            return countIos;
        }

        public void setCountIos(int countIos) {
            this.countIos = countIos;
        }

        public int getShownum() {
            return shownum;
        }

        public void setShownum(int shownum) {
            this.shownum = shownum;
        }

        public String getPcPicName() {
            return pcPicName;
        }

        public void setPcPicName(String pcPicName) {
            this.pcPicName = pcPicName;
        }

        @Override
        public String toString() {
            // Prints all 29 fields in declaration order; every String is wrapped in single quotes
            // and the three ints are not.
            return "CateEntity{" +
                    "tagId='" + tagId + '\'' +
                    ", shortName='" + shortName + '\'' +
                    ", tagName='" + tagName + '\'' +
                    ", picName='" + picName + '\'' +
                    ", picName2='" + picName2 + '\'' +
                    ", iconName='" + iconName + '\'' +
                    ", smallIconName='" + smallIconName + '\'' +
                    ", orderdisplay='" + orderdisplay + '\'' +
                    ", rankScore='" + rankScore + '\'' +
                    ", nightRankScore='" + nightRankScore + '\'' +
                    ", nums='" + nums + '\'' +
                    ", pushIos='" + pushIos + '\'' +
                    ", pushHome='" + pushHome + '\'' +
                    ", isGameCate='" + isGameCate + '\'' +
                    ", cateId='" + cateId + '\'' +
                    ", isDel='" + isDel + '\'' +
                    ", isRelate='" + isRelate + '\'' +
                    ", pushVerticalScreen='" + pushVerticalScreen + '\'' +
                    ", pushQqapp='" + pushQqapp + '\'' +
                    ", broadcastLimit='" + broadcastLimit + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", picUrl2='" + picUrl2 + '\'' +
                    ", url='" + url + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", smallIconUrl='" + smallIconUrl + '\'' +
                    ", count=" + count +
                    ", countIos=" + countIos +
                    ", shownum=" + shownum +
                    ", pcPicName='" + pcPicName + '\'' +
                    '}';
        }
    }

    /**
     * Element type of the anchor list: the eleven room keys plus avatar, twelve in all.
     */
    public static class AnchorEntity {
        @SerializedName("room_id")
        private int roomId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("room_name")
        private String roomName;
        @SerializedName("popularity")
        private int popularity;
        @SerializedName("follow")
        private int follow;
        @SerializedName("isLive")
        private int isLive;
        @SerializedName("roomSrc")
        private String roomSrc;
        @SerializedName("cateName")
        private String cateName;
        @SerializedName("icon")
        private String icon;
        @SerializedName("noRed")
        private Object noRed;
        @SerializedName("isVertical")
        private int isVertical;
        /**
         * An absent key leaves this null while the other eleven fields may still be filled, so
         * callers should check it before loading an image from it.
         */
        @SerializedName("avatar")
        private String avatar;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String value) {
            // Filtered on set, as in the other room-like entities.
            this.nickname = ResponseUtils.filter(value);
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String value) {
            this.roomName = ResponseUtils.filter(value);
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public String getRoomSrc() {
            return roomSrc;
        }

        public void setRoomSrc(String roomSrc) {
            this.roomSrc = roomSrc;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String value) {
            this.cateName = ResponseUtils.filter(value);
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Object getNoRed() {
            return noRed;
        }

        public void setNoRed(Object noRed) {
            this.noRed = noRed;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(int isVertical) {
            this.isVertical = isVertical;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            // Stored without filtering, like icon.
            this.avatar = avatar;
        }

        @Override
        public String toString() {
            // Same layout as the other room-like entities, with avatar appended last in single
            // quotes.
            return "AnchorEntity{" +
                    "roomId=" + roomId +
                    ", nickname='" + nickname + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", popularity=" + popularity +
                    ", follow=" + follow +
                    ", isLive=" + isLive +
                    ", roomSrc='" + roomSrc + '\'' +
                    ", cateName='" + cateName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", noRed=" + noRed +
                    ", isVertical=" + isVertical +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }

    /**
     * Element type of the recom list, with the same eleven keys and filtered setters as
     * RoomEntity.
     */
    public static class RecomEntity {
        @SerializedName("room_id")
        private int roomId;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("room_name")
        private String roomName;
        @SerializedName("popularity")
        private int popularity;
        @SerializedName("follow")
        private int follow;
        @SerializedName("isLive")
        private int isLive;
        @SerializedName("roomSrc")
        private String roomSrc;
        @SerializedName("cateName")
        private String cateName;
        @SerializedName("icon")
        private String icon;
        @SerializedName("noRed")
        private Object noRed;
        @SerializedName("isVertical")
        private int isVertical;

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String value) {
            // Filtered on set; the raw nickname from JSON is kept until this runs.
            this.nickname = ResponseUtils.filter(value);
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String value) {
            this.roomName = ResponseUtils.filter(value);
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public String getRoomSrc() {
            return roomSrc;
        }

        public void setRoomSrc(String roomSrc) {
            this.roomSrc = roomSrc;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String value) {
            this.cateName = ResponseUtils.filter(value);
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public Object getNoRed() {
            return noRed;
        }

        public void setNoRed(Object noRed) {
            this.noRed = noRed;
        }

        public int getIsVertical() {
            return isVertical;
        }

        public void setIsVertical(int isVertical) {
            this.isVertical = isVertical;
        }

        @Override
        public String toString() {
            // Same field order and quoting as RoomEntity.toString under the RecomEntity prefix.
            return "RecomEntity{" +
                    "roomId=" + roomId +
                    ", nickname='" + nickname + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", popularity=" + popularity +
                    ", follow=" + follow +
                    ", isLive=" + isLive +
                    ", roomSrc='" + roomSrc + '\'' +
                    ", cateName='" + cateName + '\'' +
                    ", icon='" + icon + '\'' +
                    ", noRed=" + noRed +
                    ", isVertical=" + isVertical +
                    '}';
        }
    }
}
