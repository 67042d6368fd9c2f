/*
 * Carries one message typed Type.RII with five string fields that all start empty. The map
 * constructor passes the map to Response, sets the type and hands this bean and the map to
 * MessagePack.getRoomIllegalNotifyBean. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomIllegalNotifyBean extends Response implements Serializable {

    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the setters.
     */
    String rid = "";
    String ii = "";
    String content = "";
    String timestamp = "";
    String now = "";

    public String getContent() {
        return content;
    }

    public String getIi() {
        // TextUtils.isEmpty is true for both null and "", so a null stored through setIi comes
        // back as "" here. The other getters return null if null was set.
        return TextUtils.isEmpty(ii) ? "" : ii;
    }

    public String getNow() {
        return now;
    }

    public String getRid() {
        return rid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIi(String ii) {
        this.ii = ii;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RoomIllegalNotifyBean{");
        sb.append("rid='").append(rid).append('\'');
        // Reads ii directly, so a null ii prints as "null" even though getIi would give "".
        sb.append(", ii='").append(ii).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", timestamp='").append(timestamp).append('\'');
        sb.append(", now='").append(now).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public RoomIllegalNotifyBean() {
        mType = Type.RII;
    }

    public RoomIllegalNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RII;
        MessagePack.getRoomIllegalNotifyBean(this, map);
    }
}
