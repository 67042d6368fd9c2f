/*
 * Holds one intimacy-task message as five string fields tagged Type.ITTP; the map constructor sets
 * the tag and then passes the instance and the map to MessagePack.getIntimateTaskBean. hashCode
 * depends on tid alone.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:亲密度任务
 */

public class IntimateTaskBean extends Response implements Serializable {

    private String tid;
    private String gfid;
    private String cgfc;
    private String rgfc;
    private String uid;

    /**
     * The no-arg form sets only the tag; all five fields stay null.
     */
    public IntimateTaskBean() {
        mType = Type.ITTP;
    }

    public IntimateTaskBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ITTP;
        MessagePack.getIntimateTaskBean(this, data);
    }

    public String getCgfc() {
        return cgfc;
    }

    public String getGfid() {
        return gfid;
    }

    public String getRgfc() {
        return rgfc;
    }

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // Messages with the same tid hash alike whatever their other fields hold; a null tid
        // hashes to 0.
        return tid == null ? 0 : tid.hashCode();
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Each value is joined by string concatenation, so a null field appears as the text null.
        return "IntimateTaskBean{" +
                "', tid=' " + tid +
                '\'' +
                ", gfid=" + gfid +
                '\'' +
                ", cgfc=" + cgfc +
                '\'' +
                ", rgfc=" + rgfc +
                '\'' +
                ", uid= " + uid +
                '\'' +
                '}';
    }
}
