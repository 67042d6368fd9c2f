/*
 * Holds an activity-reward message: room and user ids, box level, count, nickname and several
 * level and badge values. The map constructor tags it as ONLINEGIFT and has
 * MessagePack.getOnlineGiftBean fill it. The no-arg constructor only sets the tag, and the setters
 * fill the fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 领取活跃度
 *
 */

public class OnlineGiftBean extends Response implements Serializable {

    // 广播挂件
    public static final String BROADCAST_TYPE = "2";

    public OnlineGiftBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.ONLINEGIFT;
        MessagePack.getOnlineGiftBean(this, msg);
    }

    public OnlineGiftBean() {
        mType = Type.ONLINEGIFT;
    }

    /**
     * These initializers run right after super returns, before the constructor body, so
     * MessagePack finds "" in every field except icon. They are package-private, so code in the
     * same package can write them without the setters.
     */
    String rid = "";
    String uid = "";
    String sil = "";
    String boxlevel = "";
    String ct = "";
    String nn = "";
    String ur = "";
    String btype = "";
    // 用户等级
    private String level = "";
    // 用户徽章
    private String icon;
    // 粉丝等级
    private String rg = "";
    // 大于10的等级
    private String pg = "";
    // 用户等级（npv）
    private String gt = "";

    public String getBoxlevel() {
        return boxlevel;
    }

    public String getBtype() {
        return btype;
    }

    public String getCt() {
        return ct;
    }

    public String getGt() {
        return gt;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getNn() {
        return nn;
    }

    public String getPg() {
        return pg;
    }

    public String getRg() {
        return rg;
    }

    public String getRid() {
        return rid;
    }

    public String getSil() {
        return sil;
    }

    public String getUid() {
        return uid;
    }

    public String getUr() {
        return ur;
    }

    public void setBoxlevel(String boxlevel) {
        this.boxlevel = boxlevel;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSil(String sil) {
        this.sil = sil;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    /**
     * Prints all thirteen fields. A null icon appears as the text null.
     */
    @Override
    public String toString() {
        return "OnlineGiftBean{" +
                "rid='" + rid + '\'' +
                ", uid='" + uid + '\'' +
                ", sil='" + sil + '\'' +
                ", boxlevel='" + boxlevel + '\'' +
                ", ct='" + ct + '\'' +
                ", nn='" + nn + '\'' +
                ", ur='" + ur + '\'' +
                ", btype='" + btype + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                '}';
    }
}
