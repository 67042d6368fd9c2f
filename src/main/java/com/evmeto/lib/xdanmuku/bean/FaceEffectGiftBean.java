/*
 * Holds the values of one message as strings plus a list of EffectBean, and both constructors tag
 * it Type.BGD. The map constructor passes the raw key/value map to Response, sets the tag, then
 * hands this bean and the same map to MessagePack.getFaceEffectGiftBean. The no-arg constructor
 * leaves every field at its default for the setters to fill. gfid, gfcnt, hits, uid, src_ncnm and
 * dw start null, the other strings start empty, and bg starts as "0". getNobleLevel turns the
 * string nl into an int, and isNoble builds on that result.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 脸萌礼物特效
 */

public class FaceEffectGiftBean extends Response implements Serializable {

    /** 礼物id */
    private String gfid;
    /** 规定时间段礼物数量 */
    private String gfcnt;
    /** 礼物等级 */
    private String hits;
    /** 送礼人uid */
    private String uid;
    /** 用户昵称 */
    private String src_ncnm;
    /** 头衔等级 */
    private String dw;
    /** 用户等级 */
    private String level = "";
    /** 主播role id */
    private String rpid = "";
    /** 主播role name */
    private String rpidn = "";
    /** 开始时间 */
    private String slt = "";
    /** 结束时间 */
    private String elt = "";
    /**
     * Like the other optional fields it starts as an empty string, so getPg returns empty, not
     * null, until a setter changes it.
     */
    private String pg = "";
    /** deployrevision */
    private String rg = "";
    /** 头像url */
    private String ic = "";
    /** 用户等级url */
    private String cm = "";
    /** 挂件url */
    private String ct = "";
    /** 房间id */
    private String eid = "";
    /** 贵族等级 */
    private String nl = "";
    /** 粉丝牌名称 */
    private String bnn = "";
    /** 粉丝牌等级 */
    private String bl = "";
    /** 主播房间id */
    private String brid = "";
    /** 是否开启了粉丝牌 1是*/
    private String hc = "";
    /** 是否可以发粉丝专属弹幕 1可以*/
    private String sahf = "";
    /** 是否展示粉丝牌 1展示 0不展示*/
    private String bg = "0";
    /** 渲染所需*/
    private String fc = "";
    /** 赠送者佩戴粉丝牌名*/
    private String pbnn = "";
    /** 赠送者佩戴粉丝牌的主播id*/
    private String prid = "";
    /** 渲染所需*/
    private String clubId = "";
    /** vip*/
    private String vipfan = "";

    /**
     * Starts as an empty list, so getEl is non-null until setEl stores null. Java serialization of
     * this bean also writes each EffectBean held here, which needs that class to be Serializable.
     */
    private ArrayList<EffectBean> el = new ArrayList<>();

    /**
     * Sets the same type tag as the map constructor, so a bean built by hand and one built from a
     * map both carry Type.BGD.
     */
    public FaceEffectGiftBean() {
        mType = Type.BGD;
    }

    /**
     * The order is fixed as written: the superclass receives the map first, then mType is set, and
     * only then does MessagePack.getFaceEffectGiftBean get this bean and the same map. Whatever
     * that call does, it already sees the superclass state and the tag.
     */
    public FaceEffectGiftBean(HashMap<String, String> response) {
        super(response);
        mType = Type.BGD;
        MessagePack.getFaceEffectGiftBean(this, response);
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getGfcnt() {
        return gfcnt;
    }

    public void setGfcnt(String gfcnt) {
        this.gfcnt = gfcnt;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSrc_ncnm() {
        return src_ncnm;
    }

    public void setSrc_ncnm(String src_ncnm) {
        this.src_ncnm = src_ncnm;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getRpidn() {
        return rpidn;
    }

    public void setRpidn(String rpidn) {
        this.rpidn = rpidn;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }

    public String getElt() {
        return elt;
    }

    public void setElt(String elt) {
        this.elt = elt;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes to it change this bean.
     */
    public ArrayList<EffectBean> getEl() {
        return el;
    }

    /**
     * Stores the given reference as it is; passing null makes getEl return null.
     */
    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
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

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getBg() {
        return bg;
    }

    /**
     * By the field's comment "1" means shown and "0" hidden; the default is "0".
     */
    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getPbnn() {
        return pbnn;
    }

    public void setPbnn(String pbnn) {
        this.pbnn = pbnn;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getVipfan() {
        return vipfan;
    }

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    /**
     * Returns 0 when nl is null or empty (TextUtils.isEmpty covers both) or holds any non-digit
     * such as a sign or a letter. Otherwise it returns Integer.parseInt(nl). Examples: "3" gives
     * 3, "" gives 0, "-1" gives 0 and "v2" gives 0. A digit string too big for an int, such as
     * "3000000000", passes the digit check and makes parseInt throw NumberFormatException.
     */
    public int getNobleLevel() {
        if(TextUtils.isEmpty(nl)
                || !TextUtils.isDigitsOnly(nl)
                ){
            return 0;
        }else {
            return Integer.parseInt(nl);
        }
    }

    /**
     * True only for a parsed level of 1 or more, so an empty, zero or non-numeric nl counts as
     * false. It parses nl again on every call.
     */
    public boolean isNoble(){
        return getNobleLevel() >0;
    }

    /**
     * Joins the fields into one line. el prints through ArrayList.toString, which shows each
     * EffectBean's own toString inside brackets, and any unset field prints as null.
     */
    @Override
    public String toString() {
        return "FaceEffectGiftBean{" +
                "gfid='" + gfid + '\'' +
                ", gfcnt='" + gfcnt + '\'' +
                ", hits='" + hits + '\'' +
                ", uid='" + uid + '\'' +
                ", src_ncnm='" + src_ncnm + '\'' +
                ", dw='" + dw + '\'' +
                ", level='" + level + '\'' +
                ", rpid='" + rpid + '\'' +
                ", rpidn='" + rpidn + '\'' +
                ", slt='" + slt + '\'' +
                ", elt='" + elt + '\'' +
                ", pg='" + pg + '\'' +
                ", rg='" + rg + '\'' +
                ", ic='" + ic + '\'' +
                ", cm='" + cm + '\'' +
                ", ct='" + ct + '\'' +
                ", eid='" + eid + '\'' +
                ", nl='" + nl + '\'' +
                ", bnn='" + bnn + '\'' +
                ", bl='" + bl + '\'' +
                ", brid='" + brid + '\'' +
                ", hc='" + hc + '\'' +
                ", fc='" + fc + '\'' +
                ", el=" + el +
                ", pbnn=" + pbnn +
                ", prid=" + prid +
                ", clubId=" + clubId +
                ", vipfan=" + vipfan +
                '}';
    }
}
