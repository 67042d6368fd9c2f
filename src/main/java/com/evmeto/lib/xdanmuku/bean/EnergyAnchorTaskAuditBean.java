/*
 * Response subclass tagged TASK_AUDIT holding five string fields, ftype, inst_id, is_pass, remark
 * and rid, kept as raw strings with no parsing. The map constructor delegates to Response, sets
 * the tag and passes itself with the map to MessagePack's getEnergyAnchorAudit.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class EnergyAnchorTaskAuditBean extends Response implements Serializable {
    /**
     * No initial values, so every getter returns null until the matching setter is called.
     */
    private String ftype;
    private String inst_id;
    private String is_pass;
    private String remark;
    private String rid;

    public EnergyAnchorTaskAuditBean(HashMap<String, String> maps) {
        super(maps);
        this.mType = Type.TASK_AUDIT;
        MessagePack.getEnergyAnchorAudit(this, maps);
    }

    public String getFtype() {
        return this.ftype;
    }

    public String getInst_id() {
        return this.inst_id;
    }

    public String getIs_pass() {
        return this.is_pass;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getRid() {
        return this.rid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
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

    public EnergyAnchorTaskAuditBean() {
        this.mType = Type.TASK_AUDIT;
    }
}
