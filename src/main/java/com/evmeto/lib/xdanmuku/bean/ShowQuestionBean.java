/*
 * Carries one question message typed Type.PQS with five string fields that start empty. The map
 * constructor passes the map to Response, sets the type and hands this bean and the map to
 * MessagePack.getQuestionBean. The no-argument constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ShowQuestionBean extends Response implements Serializable{

    /**
     * A public string constant; no code in this class refers to it.
     */
    public static final String CODE_COUNT_DOWN = "7";

    private String type = "";
    private String res = "";
    private String acid = "";
    private String qid = "";
    /**
     * cd is kept as text and is not parsed into a number here.
     */
    private String cd = "";

    public ShowQuestionBean(HashMap<String, String> map) {
        super(map);
        mType = Type.PQS;

        MessagePack.getQuestionBean(this, map);
    }

    public String getAcid() {
        // Turns a null acid into "", and it is the only getter here that does so. toString reads
        // the field directly and still prints a null acid as "null".
        return acid == null ? "" : acid;
    }

    public String getCd() {
        return cd;
    }

    public String getQid() {
        return qid;
    }

    public String getRes() {
        return res;
    }

    public String getType() {
        return type;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShowQuestionBean{");
        sb.append("type='").append(type).append('\'');
        sb.append(", res='").append(res).append('\'');
        sb.append(", acid='").append(acid).append('\'');
        sb.append(", qid='").append(qid).append('\'');
        sb.append(", cd='").append(cd).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public ShowQuestionBean() {
        mType = Type.PQS;
    }
}
