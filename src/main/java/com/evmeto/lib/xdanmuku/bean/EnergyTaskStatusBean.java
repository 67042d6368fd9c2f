/*
 * Response subclass tagged CTS pairing a tfid with a tst value, both raw strings that start as
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskStatusBean extends Response implements Serializable {
    private String tfid;
    private String tst;

    public EnergyTaskStatusBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.CTS;
        MessagePack.getEnergyTaskStatusBean(this, maps);
    }

    public String getTfid() {
        return this.tfid;
    }

    public String getTst() {
        return this.tst;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public void setTst(String tst) {
        this.tst = tst;
    }

    /**
     * Hash uses tfid only, as EnergyTaskBean does, so a status bean and an EnergyTaskBean with
     * equal tfid produce the same hash; a null tfid gives 0.
     */
    public int hashCode() {
        return this.tfid == null ? 0 : this.tfid.hashCode();
    }

    public String toString() {
        return "EnergyTaskStatusBean{', tfid='" + this.tfid + '\'' + ", tst='" + this.tst + '\'' + '}';
    }

    public EnergyTaskStatusBean() {
        this.mType = Type.CTS;
    }
}
