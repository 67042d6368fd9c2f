/*
 * Holds the eight strings of one message, tagged Type.GBI by both constructors. The map
 * constructor gives the map to Response first, sets the tag, then passes this bean and the map to
 * MessagePack.getGbiBean. Every field starts as an empty string. No getter computes or checks one
 * value from another, so fim, nfim, afim and mafim are kept exactly as they were stored.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 礼物升级信息
 */

public class GbiBean extends Response implements Serializable {

    /** 消息类型（1不可以升级，2可以升级）*/
    private String type = "";
    /** 主播牌名*/
    private String bnn = "";
    /** 粉丝亲密度 */
    private String fim = "";
    /** 等级*/
    private String bl = "";
    /** 升级所需亲密度 */
    private String nfim = "";
    /** 差值 */
    private String afim = "";
    /** 升级后所需亲密度 */
    private String mafim = "";
    /** 一次性升11级百分比 */
    private String hc = "";

    public GbiBean() {
        mType = Type.GBI;
    }

    public GbiBean(HashMap<String, String> response) {
        super(response);
        mType = Type.GBI;
        MessagePack.getGbiBean(this, response);
    }

    /**
     * Returns the raw string. By the field's comment the expected values are "1" and "2", but
     * nothing here checks that, so any stored string comes back unchanged.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getNfim() {
        return nfim;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public String getAfim() {
        return afim;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public String getMafim() {
        return mafim;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    /**
     * Lists all eight fields; a field never given a value shows as empty quotes.
     */
    @Override
    public String toString() {
        return "GbiBean{" +
                "type='" + type + '\'' +
                ", bnn='" + bnn + '\'' +
                ", fim='" + fim + '\'' +
                ", bl='" + bl + '\'' +
                ", nfim='" + nfim + '\'' +
                ", afim='" + afim + '\'' +
                ", mafim='" + mafim + '\'' +
                ", hc='" + hc + '\'' +
                '}';
    }
}
