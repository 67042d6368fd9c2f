/*
 * Bean for a link PK state message: two room ids, st, per-side levels, the pt/lt/rt/ct timers,
 * anchors ai and bi, a single user ui, a bg outcome code and per-side clt flags, all stored as
 * received. The map constructor runs Response's constructor, sets mType to Type.APKT, and passes
 * itself and the map to MessagePack.getLinkPkStateBean. The no-argument constructor only sets the
 * type. Apart from accessors and toString, isPcLinkMic is the only logic.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkStateBean extends Response implements Serializable {

    private String arid; //红手柄主播房间号
    private String brid; //黑手柄主播房间号
    private String st; //javaScript_time
    private LinkPkUserInfo ai; //A主播
    private LinkPkUserInfo bi; //B主播
    private String ac; //红方粉丝团等级
    private String bc; //黑方粉丝团等级
    private String pt; //惩罚时间
    private String lt; //生命时间
    private String rt; //复活时间
    private String ct; //倒计时时间
    /**
     * This bean holds a single user, where the broadcast and notify beans carry ua and ub.
     */
    private LinkPkUserInfo ui; //用户
    /**
     * bg is a string, so compare it with the string literals "0" to "4", not with ints. Any other
     * value is stored unchanged.
     */
    private String bg; //0红方领先 1红方反超 2黑方领先 3黑方反超 4平局
    private String aclt;//A主播clt，"1"表示PC主播
    private String bclt;//B主播clt，"1"表示PC主播

    public LinkPkStateBean(HashMap<String, String> map) {
        super(map);
        mType = Type.APKT;
        // This is called after mType is set, so the parser sees an APKT-tagged object.
        MessagePack.getLinkPkStateBean(this, map);
    }

    public String getArid() {
        return arid;
    }

    public String getBrid() {
        return brid;
    }

    public String getSt() {
        return st;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public String getAc() {
        return ac;
    }

    public String getBc() {
        return bc;
    }

    public String getPt() {
        return pt;
    }

    public String getLt() {
        return lt;
    }

    public String getRt() {
        return rt;
    }

    public String getCt() {
        return ct;
    }

    public LinkPkUserInfo getUi() {
        return ui;
    }

    public String getBg() {
        return bg;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setUi(LinkPkUserInfo ui) {
        this.ui = ui;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getAclt() {
        return aclt;
    }

    public void setAclt(String aclt) {
        this.aclt = aclt;
    }

    public String getBclt() {
        return bclt;
    }

    public void setBclt(String bclt) {
        this.bclt = bclt;
    }

    /**
     * This is true only when aclt and bclt are both exactly "1". A null or any other value on
     * either side gives false, so "1" and "2" gives false.
     */
    public boolean isPcLinkMic() {
        return TextUtils.equals("1", this.aclt) && TextUtils.equals("1", this.bclt);
    }

    @Override
    public String toString() {
        // The nested ai, bi and ui print through LinkPkUserInfo.toString, which appends the base
        // class's own text.
        return "LinkPkStateBean{" +
                "arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", st='" + st + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ct='" + ct + '\'' +
                ", ui=" + ui +
                ", bg='" + bg + '\'' +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                '}';
    }

    public LinkPkStateBean() {
        mType = Type.APKT;
    }
}
