/*
 * Carries one message typed Type.JTG with three string fields: uid, sUid and nn. The map
 * constructor passes the map to Response, sets the type, then hands this bean and the map to
 * MessagePack.getReceiveAttackPropBean. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.util.HashMap;

public class ReceiveAttackPropBean extends Response {

    /**
     * All three fields start as null, so getters return null and toString prints "null" for each
     * field until it is assigned.
     */
    private String uid;
    private String sUid;
    private String nn;

    public ReceiveAttackPropBean(HashMap<String, String> map) {
        super(map);
        mType = Type.JTG;
        MessagePack.getReceiveAttackPropBean(this, map);
    }

    public String getNn() {
        return nn;
    }

    public String getUid() {
        return uid;
    }

    public String getsUid() {
        return sUid;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReceiveAttackPropBean{");
        sb.append("uid='").append(uid).append('\'');
        sb.append("sUid='").append(sUid).append('\'');
        sb.append("nn='").append(nn).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public ReceiveAttackPropBean() {

        mType = Type.JTG;
    }
}
