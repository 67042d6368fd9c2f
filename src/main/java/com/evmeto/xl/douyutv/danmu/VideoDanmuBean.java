/*
 * Serializable holder for one stored danmu entry, with public fields plus plain getters and
 * setters. HistoryDanmuManager keeps an entry only when uid, nn and ctt are all non-empty,
 * schedules it by tl, and passes it unchanged to its Listener.
 */
package com.evmeto.xl.douyutv.danmu;

import com.evmeto.lib.utils.DateUtils;
import com.evmeto.lib.utils.NumberUtils;

import java.io.Serializable;

public class VideoDanmuBean implements Serializable {
    public String col;
    // 弹幕内容
    public String ctt;
    public String ft;
    public String mid;
    public String mtype;
    // 用户昵称
    public String nn;
    public String rl;
    public String sid;
    public String sts;
    // 弹幕发送时间戳
    public String tl;
    // 用户ID
    public String uid;
    public String v;
    public String vid;

    public String getCol() {
        return col;
    }

    public String getCtt() {
        return ctt;
    }

    public String getFt() {
        return ft;
    }

    public String getMid() {
        return mid;
    }

    public String getMtype() {
        return mtype;
    }

    public String getNn() {
        return nn;
    }

    public String getRl() {
        return rl;
    }

    public String getSid() {
        return sid;
    }

    public String getSts() {
        return sts;
    }

    public String getTl() {
        return tl;
    }

    public String getUid() {
        return uid;
    }

    public String getV() {
        return v;
    }

    public String getVid() {
        return vid;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Shows only the nickname, the content and the formatted tl; the other fields are left out
        // of log output.
        return "VideoDanmuBean{" +
                "nn='" + nn + '\'' +
                ", ctt='" + ctt + '\'' +
                ", tl='" + DateUtils.formatTimestamp(NumberUtils.parseCeilLong(tl) / 1000) + '\'' +
                '}';
    }
}
