/*
 * Bean for a link PK notification: a command, a target prid, both sides' room ids, levels and
 * timers as strings, four LinkPkUserInfo parties, per-side clt values and the peer's resolution.
 * The map constructor runs Response's constructor, sets mType to Response.Type.APKN, and passes
 * itself and the map to MessagePack.getLinkPkNotify. getPinfo finds the party named by prid by
 * matching it against arid and brid, and caches a match in pinfo.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkNotifyBean extends Response implements Serializable {

    // 连麦PK指令
    private String cmd;
    // 指定的连麦PKID
    private String prid;
    // 红手柄主播房间号
    private String arid;
    // 黑手柄主播房间号
    private String brid;
    // 红方粉丝团等级
    private String ac;
    // 黑方粉丝团等级
    private String bc;
    // 惩罚时间
    private String pt;
    // 生命时间
    private String lt;
    // 复活时间
    private String rt;
    // 大主播
    private LinkPkUserInfo ai;
    // 小主播
    private LinkPkUserInfo bi;
    // A用户
    private LinkPkUserInfo ua;
    // B用户
    private LinkPkUserInfo ub;
    // prid对应一方的主播信息
    private LinkPkUserInfo pinfo;

    // 0/1/2
    private String aclt;
    /**
     * This is held as a string with the same values as aclt, and nothing in this class checks it.
     */
    private String bclt;
    // 对端的分辨率信息
    private String peerWidth;
    /**
     * The peer width and height stay strings, so callers must parse them and allow for null.
     */
    private String peerHeight;

    public LinkPkNotifyBean(HashMap<String, String> map) {
        super(map);
        mType = Response.Type.APKN;
        // This runs after mType is set, so MessagePack sees an APKN-tagged object.
        MessagePack.getLinkPkNotify(this, map);
    }

    public String getCmd() {
        return cmd;
    }

    public String getPrid() {
        return prid;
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

    public void setPrid(String prid) {
        this.prid = prid;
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

    /**
     * If pinfo is unset and prid is non-empty, this picks ai when prid equals arid, bi when prid
     * equals brid, and null otherwise. For example, prid "88" with arid "12" and brid "88" returns
     * bi. A match is cached, but a null result is not, so the lookup is tried again on the next
     * call. Once a value is cached, later changes to prid, arid, brid, ai or bi are not reflected.
     */
    public LinkPkUserInfo getPinfo() {
        if (pinfo == null && !TextUtils.isEmpty(prid)) {
            // arid is compared first, so if both room ids equal prid, ai is chosen.
            pinfo = prid.equals(arid) ? ai : prid.equals(brid) ? bi : null;
        }
        return pinfo;
    }

    /**
     * A value set here takes precedence over the lookup, and passing null lets getPinfo derive the
     * value again.
     */
    public void setPinfo(LinkPkUserInfo pinfo) {
        this.pinfo = pinfo;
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

    public String getPeerWidth() {
        return peerWidth;
    }

    public void setPeerWidth(String peerWidth) {
        this.peerWidth = peerWidth;
    }

    public String getPeerHeight() {
        return peerHeight;
    }

    public void setPeerHeight(String peerHeight) {
        this.peerHeight = peerHeight;
    }

    @Override
    public String toString() {
        // This prints the pinfo field directly, so it shows null until getPinfo has found a match
        // or setPinfo has assigned a value.
        return "LinkPkNotifyBean{" +
                "cmd='" + cmd + '\'' +
                ", prid='" + prid + '\'' +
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
                ", pinfo=" + pinfo +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                ", peerWidth='" + peerWidth + '\'' +
                ", peerHeight='" + peerHeight + '\'' +
                '}';
    }

    public LinkPkNotifyBean() {
        mType = Response.Type.APKN;
    }
}
