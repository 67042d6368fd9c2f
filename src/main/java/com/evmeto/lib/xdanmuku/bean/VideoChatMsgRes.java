/*
 * Holds one Response of kind Response.Type.VCHATMSGRES as fifteen string fields with plain getters
 * and setters. It is built either from a type string alone or from a decoded key-value map. The
 * map constructor passes the map to the Response constructor, sets the kind, and then hands this
 * object and the same map to MessagePack.getVideoChatMsgRes. Each field stays null until a setter
 * or that call assigns it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgRes extends Response implements Serializable {

    private String type;
    private String ct;
    private String ctt;
    private String cd;
    private String tl;
    private String nn;
    private String nl;
    private String rl;
    private String pg;
    private String res;
    private String col;
    private String ft;
    private String sts;
    private String vg;
    /**
     * Distinct from the inherited mType, which differs only in case: mtype is a plain string
     * field, and neither constructor touches it.
     */
    private String mtype;

    public String getCd() {
        return cd;
    }

    public String getCol() {
        return col;
    }

    public String getCt() {
        return ct;
    }

    public String getCtt() {
        return ctt;
    }

    public String getFt() {
        return ft;
    }

    public String getMtype() {
        return mtype;
    }

    public String getNl() {
        return nl;
    }

    public String getNn() {
        return nn;
    }

    public String getPg() {
        return pg;
    }

    public String getRes() {
        return res;
    }

    public String getRl() {
        return rl;
    }

    public String getSts() {
        return sts;
    }

    public String getTl() {
        return tl;
    }

    public String getType() {
        return type;
    }

    public String getVg() {
        return vg;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVg(String vg) {
        this.vg = vg;
    }

    /**
     * Needs no map: it runs the implicit no-argument Response constructor, stores the given type
     * and marks the kind, so the other fourteen fields stay null.
     */
    public VideoChatMsgRes(String type) {
        this.type = type;
        mType = Response.Type.VCHATMSGRES;
    }

    /**
     * super(map) must be the first statement, so the kind is assigned only after the superclass
     * constructor returns, replacing whatever that constructor left in mType. The MessagePack call
     * comes last, so it receives an object whose kind is already set.
     */
    public VideoChatMsgRes(HashMap<String, String> map) {
        super(map);
        mType = Response.Type.VCHATMSGRES;
        MessagePack.getVideoChatMsgRes(this, map);
    }

}
