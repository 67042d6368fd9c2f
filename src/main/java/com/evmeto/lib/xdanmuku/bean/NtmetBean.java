/*
 * Holds three string values, met, otype and mtype, for an NTMET message. The map constructor tags
 * the object and passes it with the map to MessagePack.getNtmetBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class NtmetBean extends Response implements Serializable {
    public NtmetBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NTMET;
        MessagePack.getNtmetBean(this, msg);
    }

    public NtmetBean() {
        mType = Type.NTMET;
    }

    /**
     * Declared below the constructors, but Java runs field initializers right after super returns.
     * MessagePack therefore sees "" here, not null, before it assigns anything.
     */
    String met = "";
    String otype = "";
    String mtype = "";

    public String getMet() {
        return met;
    }

    public String getMtype() {
        return mtype;
    }

    public String getOtype() {
        return otype;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    @Override
    public String toString() {
        return "NtmetBean{" +
                "met='" + met + '\'' +
                ", otype='" + otype + '\'' +
                ", mtype='" + mtype + '\'' +
                '}';
    }
}
