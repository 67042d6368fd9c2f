/*
 * Holds the string fields of a message of type RBCE. The map constructor lets
 * MessagePack.getRbceSerialBean fill them on this instance. Every field starts as "". The setters
 * accept null, and getBgl is the only getter that turns a stored null back into "". The
 * no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RbceSerialBean extends Response implements Serializable {

    /**
     * Fields default to "" so an instance built without a map returns empty strings rather than
     * null.
     */
    private String sn = "";

    private String dn = "";

    private String gfid = "";

    private String gn = "";

    private String ceid = "";

    private String hc = "";

    private String drid = "";

    private String gs = "";

    private String giftUrl = "";

    private String bgl = "";


    /**
     * mType is assigned before the MessagePack call, so the helper receives an instance already
     * typed RBCE.
     */
    public RbceSerialBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.RBCE;
        MessagePack.getRbceSerialBean(this, kv);
    }


    /**
     * Example: after setBgl(null) this returns "", while getGn() after setGn(null) returns null.
     * No other getter has this guard.
     */
    public String getBgl() {
        if (bgl == null) {
            return "";
        }
        return bgl;
    }

    public String getCeid() {
        return ceid;
    }

    public String getDn() {
        return dn;
    }

    public String getDrid() {
        return drid;
    }

    public String getGfid() {
        return gfid;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGn() {
        return gn;
    }

    public String getGs() {
        return gs;
    }

    public String getHc() {
        return hc;
    }

    public String getSn() {
        return sn;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Prints eight fields. gn and giftUrl are not included.
        return "RbceSerialBean{" +
                "sn='" + sn + '\'' +
                ", dn='" + dn + '\'' +
                ", gfid='" + gfid + '\'' +
                ", ceid='" + ceid + '\'' +
                ", hc='" + hc + '\'' +
                ", drid='" + drid + '\'' +
                ", gs='" + gs + '\'' +
                ", bgl='" + bgl + '\'' +
                '}';
    }

    /**
     * Skips the map path. All fields keep their "" defaults until the setters run.
     */
    public RbceSerialBean() {
        mType = Type.RBCE;
    }
}
