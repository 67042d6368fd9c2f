/*
 * Holds the fields of a quiz-theme audit message of type QUIZ_AUDIT as raw strings. The map
 * constructor lets MessagePack.getQuizThemeAudit fill them on this instance, while the no-argument
 * constructor leaves them null for the setters. No field is parsed or validated here. is_pass, for
 * example, stays text, so callers decide how to read it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class QuizThemeAuditBean extends Response implements Serializable {

    /**
     * This string is separate from the inherited mType. getType and setType touch only this field
     * and never change the message type set in the constructors.
     */
    private String type;
    private String rid;
    private String tuid;
    private String ftype;
    private String qid;
    /**
     * Kept as the raw string from the message. No boolean conversion happens in this class.
     */
    private String is_pass;
    private String atype;
    private String qtype;
    private String remark;

    /**
     * mType is set before MessagePack runs, so the helper receives an instance that already
     * reports QUIZ_AUDIT.
     */
    public QuizThemeAuditBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.QUIZ_AUDIT;
        MessagePack.getQuizThemeAudit(this,kv);
    }

    public String getAtype() {
        return atype;
    }

    public String getFtype() {
        return ftype;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public String getQid() {
        return qid;
    }

    public String getQtype() {
        return qtype;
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

    public String getType() {
        return type;
    }

    public void setAtype(String atype) {
        this.atype = atype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all nine fields in declaration order, and a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "QuizThemeAudit{" +
                "type='" + type + '\'' +
                ", rid='" + rid + '\'' +
                ", tuid='" + tuid + '\'' +
                ", ftype='" + ftype + '\'' +
                ", qid='" + qid + '\'' +
                ", is_pass='" + is_pass + '\'' +
                ", atype='" + atype + '\'' +
                ", qtype='" + qtype + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * Leaves all nine fields null.
     */
    public QuizThemeAuditBean() {
        mType = Type.QUIZ_AUDIT;
    }


}
