/*
 * Represents a Response of kind Type.WSI with six string fields, readable and writable through
 * getters and setters. The map constructor forwards the map to Response, sets the kind, and then
 * hands this object and the map to MessagePack.getWheelSurfInfoBean. toString renders the six own
 * fields on one line.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfInfoBean extends Response implements Serializable {
    private String stat;
    private String tid;
    private String gfc;
    private String et;
    private String dt;
    private String mp;

    public WheelSurfInfoBean() {
        mType = Type.WSI;
    }

    /**
     * The kind is assigned after super(map), which Java requires first, and before the MessagePack
     * call.
     */
    public WheelSurfInfoBean(HashMap<String, String> map) {
        super(map);
        mType = Type.WSI;
        MessagePack.getWheelSurfInfoBean(this, map);
    }

    public String getDt() {
        return dt;
    }

    public String getEt() {
        return et;
    }

    public String getGfc() {
        return gfc;
    }

    public String getMp() {
        return mp;
    }

    public String getStat() {
        return stat;
    }

    public String getTid() {
        return tid;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Each field is quoted, and a null field prints as the word null inside the quotes: with stat
     * "1" and the rest null, the output begins WheelSurfInfoBean{stat='1', tid='null'. Nothing
     * from Response, mType included, appears.
     */
    @Override
    public String toString() {
        return "WheelSurfInfoBean{" +
                "stat='" + stat + '\'' +
                ", tid='" + tid + '\'' +
                ", gfc='" + gfc + '\'' +
                ", et='" + et + '\'' +
                ", dt='" + dt + '\'' +
                ", mp='" + mp + '\'' +
                '}';
    }
}
