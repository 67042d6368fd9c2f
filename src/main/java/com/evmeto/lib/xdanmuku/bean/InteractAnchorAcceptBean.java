/*
 * Holds one task message whose kind is picked at construction from the map's "type" entry,
 * covering seven task_qm kinds. The map constructor stores the map in mData itself, logs the type
 * value, sets mType by exact string match, and then passes the instance and the map to
 * MessagePack.getInteractAnchorAcceptBean. All payload fields are plain strings with setters.
 * hashCode keys on qmtid when it is present and falls back to fid.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 任务开播/接受
 */
public class InteractAnchorAcceptBean extends Response implements Serializable {

    private String type;
    private String rid;
    private String ftype;
    private String fid;
    private String uid;
    private String aid;
    private String tn;
    private String tfid;
    private String sn;
    private String gfid;
    private String gfc;
    private String qmtid;
    private String cdt;
    private String at;
    private String etype;
    private String itype;
    private String is_pass;
    private String snp;

    /**
     * The no-arg form defaults to Type.TASK_QMIR and leaves every field null.
     */
    public InteractAnchorAcceptBean() {
        mType = Type.TASK_QMIR;
    }

    public InteractAnchorAcceptBean(HashMap<String, String> data) {
        // This constructor does not call super(data), so the map reaches the inherited state only
        // through this direct assignment to mData.
        mData = data;
        // data must be non-null: this first get would throw NullPointerException on a null map.
        Logger.d("InteractTaskStatusBean", data.get("type"));
        // TextUtils.equals is null-safe, so a map without "type" falls through every branch; for
        // "task_qmcd" the fifth branch sets Type.TASK_QMCD. When no string matches, this
        // constructor assigns no mType at all.
        if (TextUtils.equals(data.get("type"), "task_qmir")) {
            mType = Type.TASK_QMIR;
        } else if (TextUtils.equals(data.get("type"), "task_qmar")) {
            mType = Type.TASK_QMAR;
        } else if (TextUtils.equals(data.get("type"), "task_qmts")) {
            mType = Type.TASK_QMTS;
        } else if (TextUtils.equals(data.get("type"), "task_qmte")) {
            mType = Type.TASK_QMTE;
        } else if (TextUtils.equals(data.get("type"), "task_qmcd")) {
            mType = Type.TASK_QMCD;
        } else if (TextUtils.equals(data.get("type"), "task_qmii")) {
            mType = Type.TASK_QMII;
        } else if (TextUtils.equals(data.get("type"), "task_qmap")) {
            mType = Type.TASK_QMAP;
        }
        // The MessagePack call comes after mType is chosen, so it runs with the kind already in
        // place.
        MessagePack.getInteractAnchorAcceptBean(this, data);
    }

    public String getAid() {
        return aid;
    }

    public String getAt() {
        return at;
    }

    public String getCdt() {
        return cdt;
    }

    public String getEtype() {
        return etype;
    }

    public String getFid() {
        return fid;
    }

    public String getFtype() {
        return ftype;
    }

    public String getGfc() {
        return gfc;
    }

    public String getGfid() {
        return gfid;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public String getItype() {
        return itype;
    }

    public String getQmtid() {
        return qmtid;
    }

    public String getRid() {
        return rid;
    }

    public String getSn() {
        return sn;
    }

    public String getSnp() {
        return snp;
    }

    public String getTfid() {
        return tfid;
    }

    public String getTn() {
        return tn;
    }

    /**
     * The constructor reads the "type" key into mType but does not assign this field itself.
     */
    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // qmtid takes precedence: qmtid "12" with fid "7" hashes "12", qmtid null with fid "7"
        // hashes "7", and both null give 0.
        String tmpkey = qmtid != null ? qmtid : fid;
        return tmpkey == null ? 0 : tmpkey.hashCode();
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setQmtid(String qmtid) {
        this.qmtid = qmtid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnp(String snp) {
        this.snp = snp;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "InteractAnchorAcceptBean{" +
                "type='" + type + '\'' +
                ", rid='" + rid + '\'' +
                ", ftype='" + ftype + '\'' +
                ", fid='" + fid + '\'' +
                ", uid='" + uid + '\'' +
                ", aid='" + aid + '\'' +
                ", tn='" + tn + '\'' +
                ", sn='" + sn + '\'' +
                ", gfid='" + gfid + '\'' +
                ", gfc='" + gfc + '\'' +
                ", qmtid='" + qmtid + '\'' +
                ", cdt='" + cdt + '\'' +
                ", is_pass='" + is_pass + '\'' +
                ", snp='" + snp + '\'' +
                '}';
    }

}
