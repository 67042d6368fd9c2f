/*
 * Per-party info for link PK messages: id, nl, cb, a terminal type clt and a room id, added on top
 * of LinkMicUserInfoBaseBean. Accessors fill in missing values: clt falls back to the vertical
 * code "0", and roomId falls back to an empty string. equals and hashCode depend on roomId alone.
 * setId also forwards the id to the base class through setUid.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

public class LinkPkUserInfo extends LinkMicUserInfoBaseBean {
    private String id;  //用户id
    private String nl;  //昵称
    private String cb;
    private String clt; //终端类型，0竖屏主播，1PC主播，2横屏主播
    private String roomId;  //房间id

    public static final String CLT_TYPE_VERTICAL = "0"; // 竖屏
    public static final String CLT_TYPE_LANDSCAPE = "2"; // 横屏
    public static final String CLT_TYPE_PC = "1"; // PC

    public String getId() {
        return id;
    }

    public String getNl() {
        return nl;
    }

    public String getCb() {
        return cb;
    }

    /**
     * An empty or null clt is replaced by "0" and stored, so this getter never returns null or
     * empty, and the isClt checks treat an unset party as vertical.
     */
    public String getClt() {
        if (TextUtils.isEmpty(clt)) {
            clt = CLT_TYPE_VERTICAL;
        }
        return clt;
    }

    public void setClt(String clt) {
        // setClt applies the same fallback when writing, so setClt(null) or setClt("") stores "0".
        this.clt = TextUtils.isEmpty(clt) ? CLT_TYPE_VERTICAL : clt;
    }

    public String getRoomId() {
        // A null roomId becomes "" and is stored, so after this call it compares as "" in equals
        // and hashCode.
        if (roomId == null) {
            roomId = "";
        }
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isCltVertical() {
        return CLT_TYPE_VERTICAL.equals(getClt());
    }

    public boolean isCltLand() {
        return CLT_TYPE_LANDSCAPE.equals(getClt());
    }
    public boolean isCltPc() {
        return CLT_TYPE_PC.equals(getClt());
    }


    public void setId(String id) {
        this.id = id;
        // This also sets the base class uid to the same value, but calling setUid directly does
        // not update id.
        setUid(id);
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means an instance of any subclass never equals a LinkPkUserInfo.
        if (o == null || LinkPkUserInfo.class != o.getClass()) {
            return false;
        }
        LinkPkUserInfo that = (LinkPkUserInfo) o;
        // Only roomId decides equality, and id, nl, cb and clt are ignored, so any two parties
        // with the same roomId compare equal.
        return roomId != null ? roomId.equals(that.roomId) : that.roomId == null;
    }

    @Override
    public int hashCode() {
        // This agrees with equals because both use roomId only, and a null roomId hashes to 0.
        return roomId != null ? roomId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // This reads the clt and roomId fields directly, not through the getters, so unset values
        // print as null.
        return "LinkPkUserInfo{" +
                "id='" + id + '\'' +
                ", nl='" + nl + '\'' +
                ", cb='" + cb + '\'' +
                ", roomId='" + roomId + '\'' +
                ", clt='" + clt + '\'' +
                "} " + super.toString();
    }
}
