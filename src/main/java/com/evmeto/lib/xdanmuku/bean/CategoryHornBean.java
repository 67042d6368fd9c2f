/*
 * Carries a CTHN horn message as strings. The map constructor passes itself and the map to
 * MessagePack.getCategoryHorn. The String constructor only stores its argument in the type field,
 * and mType stays CTHN on both paths.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CategoryHornBean extends Response implements Serializable {

    /**
     * No field has an initializer, so any field that is never set stays null and its getter
     * returns null.
     */
    private String type;//_房间类型
    private String nl;//_主播等级
    private String gid;//_游戏gid
    private String rid;//_房间号
    private String ts;//_时间，单位为秒
    private String onk;//_主播昵称
    private String unk;//_发送者昵称
    private String drid;//_目标房间号
    private String uid;//_发送者uid
    private String chatmsg;//_喇叭消息内容

    public CategoryHornBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.CTHN;
        MessagePack.getCategoryHorn(this, objHashMap);
    }

    public String getChatmsg() {
        return chatmsg;
    }

    public String getDrid() {
        return drid;
    }

    public String getGid() {
        return gid;
    }

    public String getNl() {
        return nl;
    }

    public String getOnk() {
        return onk;
    }

    public String getRid() {
        return rid;
    }

    public String getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUnk() {
        return unk;
    }

    public void setChatmsg(String chatmsg) {
        this.chatmsg = chatmsg;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setOnk(String onk) {
        this.onk = onk;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    /**
     * Changes only the room-type field; mType is left untouched.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    /**
     * The argument fills the room-type field, not mType, and every other field stays null.
     * MessagePack is not called on this path.
     */
    public CategoryHornBean(String type) {
        super();
        this.type = type;
        mType = Type.CTHN;
    }

}
