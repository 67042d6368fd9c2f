/*
 * Carries the blackres reply as strings. The map constructor sets mType to NEWBLACKRES and passes
 * itself and the map to MessagePack.getBlackResBean; the no-arg constructor only sets the type.
 * ret is text, so callers compare it with the RESULT_ constants using String equality. Every field
 * starts as "" except icon, which starts null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * blackres
 * ret:_bncmd返回码(0:操作成功，264：被老封印手环保护， 377：被守护手环，非主播)
 * rid:_
 * otype:_操作类别
 * snic：操作者昵称
 * dnic:被操作者昵称
 * sid:_操作者uid
 * did:_被操作者uid
 * endtime:_解禁时间戳，单位为秒，
 * 0值优先表示添加房管，非0则是解禁时间
 * dUid：被操作者uid
 * level：被操作者等级
 * rg:禁言往期
 * pg:禁言当期
 * gt:禁言时长
 */

public class BlackResBean extends Response implements Serializable {
    /**
     * 被守护手环，该手环未开通守护权限
     */
    public static final String RESULT_GUARD = "377";
    /**
     * 被佩戴封印手环，主播免疫黑名单，房管免疫禁言
     */
    public static final String RESULT_PROTECTED = "264";

    /**
     * RESULT_SUCC.equals(getRet()) is true only for the exact text "0", not for "00" or " 0".
     */
    public static final String RESULT_SUCC = "0";

    /**
     * Has no initializer, so icon stays null until it is set, and toString prints null for it
     * where the other fields print "".
     */
    private String icon;//头像
    private String ret = "";  //bncmd返回码(0:操作成功，264：被老封印手环保护， 377：被守护手环，非主播)
    private String rid = "";
    private String otype = "";//操作类别
    private String snic = "";//操作者昵称
    private String dnic = "";//被操作者昵称
    private String sid = "";  //操作者uid
    private String did = "";//被操作者uid
    private String endtime = "";//解禁时间戳，单位为秒，0值优先表示添加房管，非0则是解禁时间
    private String dUid = "";   //被操作uid
    private String level = "";     //被操作者等级
    private String rg = ""; //禁言往期
    private String pg = ""; //禁言当期
    private String gt = ""; //禁言时长

    /**
     * super runs first, and mType is fixed to NEWBLACKRES before MessagePack.getBlackResBean
     * receives the bean.
     */
    public BlackResBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.NEWBLACKRES;
        MessagePack.getBlackResBean(this,objHashMap);
    }

    /**
     * Builds an empty reply with "" fields and a null icon, to be filled through the setters.
     */
    public BlackResBean(){
        super();
        mType = Type.NEWBLACKRES;
    }

    public String getDid() {
        return did;
    }

    public String getDnic() {
        return dnic;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getGt() {
        return gt;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getOtype() {
        return otype;
    }

    public String getPg() {
        return pg;
    }

    public String getRet() {
        return ret;
    }

    public String getRg() {
        return rg;
    }

    public String getRid() {
        return rid;
    }

    public String getSid() {
        return sid;
    }

    public String getSnic() {
        return snic;
    }

    /**
     * dUid is kept apart from did, though both are described as the target's uid. Each has its own
     * setter, and neither is derived from the other.
     */
    public String getdUid() {
        return dUid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }

    public void setdUid(String dUid) {
        this.dUid = dUid;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields, with icon placed after level rather than in declaration
        // order.
        return "BlackResBean{" +
                "ret='" + ret + '\'' +
                ", rid='" + rid + '\'' +
                ", otype='" + otype + '\'' +
                ", snic='" + snic + '\'' +
                ", dnic='" + dnic + '\'' +
                ", sid='" + sid + '\'' +
                ", did='" + did + '\'' +
                ", endtime='" + endtime + '\'' +
                ", dUid='" + dUid + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                '}';
    }
}
