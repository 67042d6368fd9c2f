/*
 * Carries one message typed Type.RNEWBC made of nine string fields. The map constructor passes the
 * map to Response, sets the type and then hands this bean and the map to
 * MessagePack.getRnewbcBean. The no-argument constructor only sets the type. There is no toString
 * override here, so any text form comes from the base class or Object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 送礼红包广播
 */

public class RnewbcBroadcastBean extends Response implements Serializable {


    /**
     * Every field starts null, unlike beans whose fields default to empty strings, so callers must
     * null-check each getter result until a value is set.
     */
    private String bt;
    private String donk;
    private String drid;
    private String gvnk;
    private String gvuid;
    private String nl;
    private String uic;
    private String uid;
    private String unk;

    public RnewbcBroadcastBean() {
        mType = Type.RNEWBC;
    }

    public String getBt() {
        return bt;
    }

    public String getDonk() {
        return donk;
    }

    public String getDrid() {
        return drid;
    }

    public String getGvnk() {
        return gvnk;
    }

    public String getGvuid() {
        return gvuid;
    }

    public String getNl() {
        return nl;
    }

    public String getUic() {
        return uic;
    }

    public String getUid() {
        return uid;
    }

    public String getUnk() {
        return unk;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setDonk(String donk) {
        this.donk = donk;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setGvnk(String gvnk) {
        this.gvnk = gvnk;
    }

    public void setGvuid(String gvuid) {
        this.gvuid = gvuid;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public RnewbcBroadcastBean(HashMap<String, String> map) {
        super(map);

        // Set after super(map), so the base constructor cannot leave a different type in place.
        mType = Type.RNEWBC;
        MessagePack.getRnewbcBean(this, map);
    }
}
