/*
 * Holds the strings of one message, tagged Type.GG by both constructors. The map constructor gives
 * the map to Response first, then passes this bean and the map to MessagePack.getFansGiftBean. All
 * fields start as empty strings, so getters return empty rather than null unless a setter stores
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class FansGiftBean extends Response implements Serializable {

    /** 消息类型（1不可以升级，2可以升级）*/
    private String type = "";
    /** 礼物名字*/
    private String gn = "";
    /** 主播牌名*/
    private String gbnn = "";
    /** 牌子等级*/
    private String gbl = "";
    /**
     * gbr and gpid start empty like the other fields and are read and written here only through
     * their getters and setters.
     */
    private String gbr = "";
    private String gpid = "";

    public FansGiftBean() {
        mType = Type.GG;
    }

    public FansGiftBean(HashMap<String, String> response) {
        super(response);
        mType = Type.GG;
        MessagePack.getFansGiftBean(this, response);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public String getGbnn() {
        return gbnn;
    }

    public void setGbnn(String gbnn) {
        this.gbnn = gbnn;
    }

    public String getGbl() {
        return gbl;
    }

    public void setGbl(String gbl) {
        this.gbl = gbl;
    }

    public String getGbr() {
        return gbr;
    }

    public void setGbr(String gbr) {
        this.gbr = gbr;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }
}
