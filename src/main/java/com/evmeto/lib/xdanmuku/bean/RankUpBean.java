/*
 * Carries a rank-change message of type RANKUP as a set of string fields, filled by
 * MessagePack.getRankUpBean when built from a map. Most fields default to "". icon and ri have no
 * initialiser and stay null until set. getTypeName is the only derived value: it maps the rkt code
 * to a display label and falls back to a generic label for any other code.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RankUpBean extends Response implements Serializable {

    /**
     * Codes compared against rkt in getTypeName.
     */
    public final static String TYPE_WEEK = "1";
    public final static String TYPE_TOTAL = "2";
    public final static String TYPE_DAY = "4";
    private String icon;

    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    String rid = "";
    String drid = "";
    String rt = "";
    String bt = "";
    String sz = "";
    String uid = "";
    String nk = "";
    String rkt = ""; //榜单种类 1:周榜，2，总榜，4，日榜
    String rn = "";
    private String level = "";
    private String rg = "";
    private String pg = "";
    private String gt = "";
    /**
     * Unlike most fields, ri and icon start as null, not "".
     */
    private String ri;

    private String ct = "";

    /**
     * The type is set before MessagePack runs, so the instance passed to it already reports
     * RANKUP.
     */
    public RankUpBean(HashMap<String, String> kv) {
        super(kv);
        mType = Type.RANKUP;
        MessagePack.getRankUpBean(this, kv);
    }

    public String getBt() {
        return bt;
    }

    public String getCt() {
        return ct;
    }

    public String getDrid() {
        return drid;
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

    public String getNk() {
        return nk;
    }

    public String getPg() {
        return pg;
    }

    public String getRg() {
        return rg;
    }

    public String getRi() {
        return ri;
    }

    public String getRid() {
        return rid;
    }

    public String getRkt() {
        return rkt;
    }

    public String getRn() {
        return rn;
    }

    public String getRt() {
        return rt;
    }

    public String getSz() {
        return sz;
    }

    /**
     * Example: rkt "2" matches TYPE_TOTAL and returns "贡献总榜". An empty, null or unlisted code such
     * as "3" falls through to "贡献榜". TextUtils.equals tolerates a null rkt, so setRkt(null) does
     * not throw here.
     */
    public String getTypeName() {
        if (TextUtils.equals(rkt, TYPE_WEEK)) {
            return "贡献周榜";
        } else if (TextUtils.equals(rkt, TYPE_TOTAL)) {
            return "贡献总榜";
        } else if (TextUtils.equals(rkt, TYPE_DAY)) {
            return "贡献日榜";
        } else {
            return "贡献榜";
        }
    }

    public String getUid() {
        return uid;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setDrid(String drid) {
        this.drid = drid;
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

    public void setNk(String nk) {
        this.nk = nk;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRkt(String rkt) {
        this.rkt = rkt;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists every field except ri.
        return "RankUpBean{" +
                "rid='" + rid + '\'' +
                ", drid='" + drid + '\'' +
                ", rt='" + rt + '\'' +
                ", bt='" + bt + '\'' +
                ", sz='" + sz + '\'' +
                ", uid='" + uid + '\'' +
                ", nk='" + nk + '\'' +
                ", rkt='" + rkt + '\'' +
                ", rn='" + rn + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", gt='" + gt + '\'' +
                ", ct='" + ct + '\'' +
                '}';
    }

    /**
     * String fields keep their "" defaults, while icon and ri stay null.
     */
    public RankUpBean() {
        mType = Type.RANKUP;
    }
}
