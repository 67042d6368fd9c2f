/*
 * Holds four string values from a mute-info message map, each defaulting to "". Both constructors
 * tag the bean with Type.MUTEINFO; the map constructor hands itself and the map to
 * MessagePack.getMuteInfoBean after super(map).
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class MuteInfoBean extends Response implements Serializable {

    /**
     * Because of the "" defaults, a getter returns null only after a setter has stored null. otype
     * and mtype are fields of their own, separate from the inherited mType.
     */
    private String met = "";
    private String npv = "";
    private String otype = "";
    private String mtype = "";

    public MuteInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MUTEINFO;
        MessagePack.getMuteInfoBean(this, map);
    }

    public MuteInfoBean() {
        mType = Type.MUTEINFO;
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNpv() {
        return npv;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    @Override
    public String toString() {
        return "MuteInfoBean{" +
                "met='" + met + '\'' +
                ", npv='" + npv + '\'' +
                ", otype='" + otype + '\'' +
                ", mtype='" + mtype + '\'' +
                '}';
    }
}
