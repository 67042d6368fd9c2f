/*
 * Response subclass tagged CGBC holding three string fields, dn, drid and tn, set through setters
 * and read through getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyAnchorTaskBroadcastBean extends Response implements Serializable {
    private String dn;
    private String drid;
    private String tn;

    public EnergyAnchorTaskBroadcastBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.CGBC;
        MessagePack.getEnergyBroadcastBean(this, maps);
    }

    /**
     * The accessor pair for drid is spelled DRid, so getDRid and setDRid are the names to use when
     * reading or writing it.
     */
    public String getDRid() {
        return this.drid;
    }

    public String getDn() {
        return this.dn;
    }

    public String getTn() {
        return this.tn;
    }

    public void setDRid(String drid) {
        this.drid = drid;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public EnergyAnchorTaskBroadcastBean() {
        this.mType = Type.CGBC;
    }
}
