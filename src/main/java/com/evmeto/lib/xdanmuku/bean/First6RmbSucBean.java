/*
 * Holds five strings of one message, tagged Type.FRS by both constructors. The map constructor
 * passes the map to Response, sets the tag, then gives this bean and the map to
 * MessagePack.getFirst6RmbSucBean. No field has an initializer, so each getter returns null until
 * a value is stored.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 首次6元开通房间粉丝牌成功bean
 */

public class First6RmbSucBean extends Response implements Serializable {

    private String oid;

    private String onn;

    private String bnn;

    private String bl;

    private String eid;

    public First6RmbSucBean() {
        mType = Type.FRS;
    }

    public First6RmbSucBean(HashMap<String, String> response) {
        super(response);
        mType = Type.FRS;
        MessagePack.getFirst6RmbSucBean(this, response);
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOnn() {
        return onn;
    }

    public void setOnn(String onn) {
        this.onn = onn;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Prints every field; any field that was never set shows as 'null' inside the quotes.
     */
    @Override public String toString() {
        return "First6RmbSucBean{" +
            "oid='" + oid + '\'' +
            ", onn='" + onn + '\'' +
            ", bnn='" + bnn + '\'' +
            ", bl='" + bl + '\'' +
            ", eid='" + eid + '\'' +
            '}';
    }
}
