/*
 * Represents a Response of kind Response.Type.WSP with four string fields: rid, gid, tid and gfc.
 * The map constructor forwards the map to Response, sets the kind, then hands this object and the
 * map to MessagePack.getWheelSurfProgressBean. The empty constructor sets only the kind.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfProgressBean extends Response implements Serializable {
    private String rid;
    private String gid;
    private String tid;
    private String gfc;

    public WheelSurfProgressBean() {
        mType = Response.Type.WSP;
    }

    public WheelSurfProgressBean(HashMap<String, String> map) {
        super(map);
        mType = Response.Type.WSP;
        MessagePack.getWheelSurfProgressBean(this, map);
    }


    public String getGfc() {
        return gfc;
    }

    public String getGid() {
        return gid;
    }

    public String getRid() {
        return rid;
    }

    public String getTid() {
        return tid;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Lists only the four own fields in declaration order, each in single quotes, and a null field
     * shows as 'null'. For example, rid "7" with the others unset gives
     * WheelSurfProgressBean{rid='7', gid='null', tid='null', gfc='null'}.
     */
    @Override
    public String toString() {
        return "WheelSurfProgressBean{" +
                "rid='" + rid + '\'' +
                ", gid='" + gid + '\'' +
                ", tid='" + tid + '\'' +
                ", gfc='" + gfc + '\'' +
                '}';
    }
}
