/*
 * Carries a blab message as plain string fields. The map constructor sets mType to BLAB and hands
 * the instance and the map to MessagePack.getBlabBean. The no-arg constructor only sets mType,
 * leaving every field at "" until the setters run.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * blab /username/: /rid/: /lbl/: /bl/: /ba/: /type/: /bnn/: /uid/
 */
public class BlabBean extends Response implements Serializable {
    /**
     * These three strings are the codes listed for the type field. They are compared as text, for
     * example BROADCAST_TYPE_ALL.equals(getType()).
     */
    public static final String BROADCAST_TYPE_CHAT = "1";//文字
    public static final String BROADCAST_TYPE_VIDEO = "2";//视频
    public static final String BROADCAST_TYPE_ALL = "3";//所有

    private String type = "";//_广播类型(1:文字谈话，2:视频广播，3:文字和视频广播)
    private String uid = "";//_PC或PDA客户端uid
    private String nn = "";//_PC或PDA客户端昵称
    private String lbl = "";//_PC或PDA客户端等级
    private String bl = "";//_24小时内广播剩余时间(秒)
    private String ba = "";//_预留字段(暂无作用)
    private String bnn = "";//_预留字段，服务端内部转发自定义昵称
    private String rid = "";//roomid

    /**
     * mType is assigned after super, so the BLAB type is already set when MessagePack.getBlabBean
     * receives the bean.
     */
    public BlabBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.BLAB;
        MessagePack.getBlabBean(this, objHashMap);
    }

    public BlabBean() {
        super();
        mType = Type.BLAB;
    }

    public String getBa() {
        return ba;
    }

    public String getBl() {
        return bl;
    }

    public String getBnn() {
        return bnn;
    }

    public String getLbl() {
        return lbl;
    }

    public String getNn() {
        return nn;
    }

    public String getRid() {
        return rid;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setBa(String ba) {
        this.ba = ba;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public void setLbl(String lbl) {
        this.lbl = lbl;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
