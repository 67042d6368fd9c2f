/*
 * Holds one task status message whose kind is chosen at construction from the map's "type" entry
 * among task_qmyq, task_qmbo and task_qmeo. The map constructor assigns mData directly instead of
 * calling super(data), picks mType by exact match, and then hands the instance and the map to
 * MessagePack.getInteractTaskBean. It shares most fields with InteractAnchorAcceptBean and adds
 * ktfid and tuid, but its hashCode depends on fid alone.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 任务掉线/结束
 */
public class InteractTaskStatusBean extends Response implements Serializable {

    private String type;
    private String rid;
    private String ftype;
    private String fid;
    private String uid;
    private String aid;
    private String tn;
    private String sn;
    private String gfid;
    private String gfc;
    private String ktfid;    // 任务ID
    private String tuid;    // 用户ID

    /**
     * Defaults to Type.TASK_QMYQ with every field null.
     */
    public InteractTaskStatusBean() {
        mType = Type.TASK_QMYQ;
    }

    public InteractTaskStatusBean(HashMap<String, String> data) {
        // data must be non-null, since the get in the first condition would throw on a null map.
        mData = data;
        // A "type" value other than the three listed, or a missing key, leaves mType unassigned by
        // this constructor; TextUtils.equals lets the missing-key case fall through without error.
        if (TextUtils.equals(data.get("type"), "task_qmyq")) {
            mType = Type.TASK_QMYQ;
        } else if (TextUtils.equals(data.get("type"), "task_qmbo")) {
            mType = Type.TASK_QMBO;
        } else if (TextUtils.equals(data.get("type"), "task_qmeo")) {
            mType = Type.TASK_QMEO;
        }
        MessagePack.getInteractTaskBean(this, data);
    }

    public String getAid() {
        return aid;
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

    public String getKtfid() {
        return ktfid;
    }

    public String getRid() {
        return rid;
    }

    public String getSn() {
        return sn;
    }

    public String getTn() {
        return tn;
    }

    public String getTuid() {
        return tuid;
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
        // Two instances with the same fid hash alike whatever their other fields hold; a null fid
        // hashes to 0.
        return fid == null ? 0 : fid.hashCode();
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public void setKtfid(String ktfid) {
        this.ktfid = ktfid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "InteractTaskStatusBean{" +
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
                ", ktfid='" + ktfid + '\'' +
                ", tuid='" + tuid + '\'' +
                '}';
    }

}
