/*
 * Bean for a link PK broadcast message: room ids, per-side levels, timers, four LinkPkUserInfo
 * parties and per-side clt flags, all stored as received with no parsing. The map constructor runs
 * Response's constructor, sets mType to Type.APKB, and then passes itself and the map to
 * MessagePack.getLinkPkBroadcastBean. The no-argument constructor only sets the type. isPcLinkMic
 * is the only method with logic, and it combines aclt and bclt.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkBroadcastBean extends Response implements Serializable {
    private String cmd;
    private String arid; //红手柄主播房间号
    private String brid; //黑手柄主播房间号
    private String ac; //红方粉丝团等级
    private String bc; //黑方粉丝团等级
    /**
     * The timers are kept as the strings received, so callers must parse them and handle null or
     * non-numeric text.
     */
    private String pt; //惩罚时间
    private String lt; //生命时间
    private String rt; //复活时间
    /**
     * These four stay null unless set, and toString prints them through LinkPkUserInfo.toString or
     * as null.
     */
    private LinkPkUserInfo ai; //A主播
    private LinkPkUserInfo bi; //B主播
    private LinkPkUserInfo ua; //A用户
    private LinkPkUserInfo ub; //B用户
    private String trid;//超过本房间号捷报ID  轮播标识。
    private String cd;//超过倒计时
    private String aclt;//A主播clt，"1"表示PC主播
    private String bclt;//B主播clt，"1"表示PC主播
    private String grid;//赠送送礼的主播房间号

    public LinkPkBroadcastBean(HashMap<String, String> map) {
        super(map);
        mType = Type.APKB;
        // This runs after mType is set, so MessagePack already sees an APKB-tagged object.
        MessagePack.getLinkPkBroadcastBean(this, map);
    }

    public String getCmd() {
        return cmd;
    }

    public String getArid() {
        return arid;
    }

    public String getBrid() {
        return brid;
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

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public LinkPkUserInfo getUa() {
        return ua;
    }

    public LinkPkUserInfo getUb() {
        return ub;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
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

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public void setUa(LinkPkUserInfo ua) {
        this.ua = ua;
    }

    public void setUb(LinkPkUserInfo ub) {
        this.ub = ub;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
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

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    /**
     * This is true only when both aclt and bclt are exactly "1". TextUtils.equals accepts null, so
     * a missing side gives false. For example, "1" and "0" gives false, while "1" and "1" gives
     * true.
     */
    public boolean isPcLinkMic() {
        return TextUtils.equals("1", this.aclt) && TextUtils.equals("1", this.bclt);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, but the LinkPkUserInfo parts are not,
        // because they print their own braces.
        return "LinkPkBroadcastBean{" +
                "cmd='" + cmd + '\'' +
                ", arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ua=" + ua +
                ", ub=" + ub +
                ", trid='" + trid + '\'' +
                ", cd='" + cd + '\'' +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                ", grid='" + grid + '\'' +
                '}';
    }

    public LinkPkBroadcastBean() {
        mType = Type.APKB;
    }
}
