/*
 * Carries five string values taken from a message map: room type, room id, user id, sc and idx.
 * Both constructors tag the bean with Type.SETADMINRES; the map constructor then hands itself and
 * the map to MessagePack.getMemberRankInfoBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MemberRankInfoBean extends Response implements Serializable {



    /**
     * These fields are package-private with no initializer, so each is null until set, and
     * toString prints "null" for it.
     */
    String cate_id;//房间类型
    String rid;//房间号
    String uid;//用户id
    String sc;
    String idx;//房间配置

    public MemberRankInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SETADMINRES;
        MessagePack.getMemberRankInfoBean(this, map);
    }

    public MemberRankInfoBean() {
        mType = Type.SETADMINRES;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "MemberRankInfoBean{" +
                "cate_id='" + cate_id + '\'' +
                ", rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", sc='" + sc + '\'' +
                ", idx='" + idx + '\'' +
                '}';
    }
}
