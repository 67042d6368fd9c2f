/*
 * Holds one audit result as six string fields tagged Type.TASK_QMRA; the map constructor sets the
 * tag and then passes the instance and the map to MessagePack.getInteractAnchorAuditBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Interact anchor audit
 */
public class InteractAnchorAuditBean extends Response implements Serializable {

    /**
     * String forms of is_pass; getIs_pass returns the raw string, so a check such as
     * IS_PASS_OK.equals(getIs_pass()) compares by value and is also false when is_pass is null.
     */
    public static final String IS_PASS_OK = "1";
    public static final String IS_PASS_FAIL = "0";

    private String rid;
    private String tuid;
    private String id;
    private String is_pass;
    private String ftype;
    private String remark;    // 未通过原因

    /**
     * The no-arg form sets only the tag, leaving all six fields null.
     */
    public InteractAnchorAuditBean() {
        mType = Type.TASK_QMRA;
    }

    public InteractAnchorAuditBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_QMRA;
        MessagePack.getInteractAnchorAuditBean(this, data);
    }

    public String getFtype() {
        return ftype;
    }

    public String getId() {
        return id;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public String getRemark() {
        return remark;
    }

    public String getRid() {
        return rid;
    }

    public String getTuid() {
        return tuid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

}
