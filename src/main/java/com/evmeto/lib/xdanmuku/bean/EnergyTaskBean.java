/*
 * Describes one task entry tagged CTP with seven string fields kept exactly as received, none
 * parsed or defaulted. It is built either from the raw map, passed to MessagePack after the tag is
 * set, or empty and filled with setters; EnergyTaskListBean holds these entries in a list.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskBean extends Response implements Serializable {
    private String cgfc;
    private String fu;
    private String gfid;
    private String mt;
    private String rgfc;
    private String tfid;
    private String tn;

    public EnergyTaskBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.CTP;
        MessagePack.getEnergyTaskBean(this, maps);
    }

    public String getCgfc() {
        return this.cgfc;
    }

    public String getFu() {
        return this.fu;
    }

    public String getGfid() {
        return this.gfid;
    }

    public String getMt() {
        return this.mt;
    }

    public String getRgfc() {
        return this.rgfc;
    }

    public String getTfid() {
        return this.tfid;
    }

    public String getTn() {
        return this.tn;
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public void setFu(String fu) {
        this.fu = fu;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String toString() {
        // Prints the seven own fields in the order cgfc, fu, gfid, rgfc, tfid, mt, tn, leaving out
        // anything inherited from Response.
        return "EnergyTaskBean{cgfc='" + this.cgfc + '\'' + ", fu='" + this.fu + '\'' + ", gfid='" + this.gfid + '\'' + ", rgfc='" + this.rgfc + '\'' + ", tfid='" + this.tfid + '\'' + ", mt='" + this.mt + '\'' + ", tn='" + this.tn + '\'' + '}';
    }

    /**
     * Hash depends on tfid alone, with 0 for null, so two entries with the same tfid hash alike
     * whatever their other fields; changing tfid after putting the bean in a hash-based collection
     * changes its hash.
     */
    public int hashCode() {
        return this.tfid == null ? 0 : this.tfid.hashCode();
    }

    public EnergyTaskBean() {
        this.mType = Type.CTP;
    }
}
