/*
 * Serializable record for one player report, with every field held as a String. Each setter
 * returns this, so PlayerDotManager builds a complete report in one chain. Only interval ("45"),
 * cdn (""), isp2p ("0") and ct have defaults. Every other field stays null unless it is set, and
 * it is sent that way.
 */
package com.evmeto.xl.douyutv.dot;

import java.io.Serializable;

public class PlayerDot implements Serializable {
    private String aver; //App Version
    private String did; //设备号
    private String ps; //播放状态：0.卡顿数据；1.开始播放；2.心跳数据；3.加载失败；4.暂停；5.结束
    private String uid; //用户ID
    private String vid;
    private String pid;
    /**
     * Holds text, not a number; PlayerDotManager never changes it, so every report it builds
     * carries the default.
     */
    private String interval= "45";//间隔时间，默认45
    private String surl; //播放地址
    /**
     * An empty default, and PlayerDotManager never sets it.
     */
    private String cdn = "";//cdn节点
    private String isp2p= "0";
    /**
     * PlayerDotManager puts a buffering count, a JSON map of the error count, a total time,
     * heartbeat info or an empty string here, depending on the ps value.
     */
    private String ext;//扩展字段
    private String ct = "android_nxl";
    /**
     * PlayerDotManager passes its own type here, which defaults to "1".
     */
    private String type;//播放类型
    /**
     * Every reporting method in PlayerDotManager sets this to "0" before sending.
     */
    private String ec;//错误码

    public String getAver() {
        return aver;
    }

    public String getCdn() {
        return cdn;
    }

    public String getCt() {
        return ct;
    }

    public String getDid() {
        return did;
    }

    public String getEc() {
        return ec;
    }

    public String getExt() {
        return ext;
    }

    public String getInterval() {
        return interval;
    }

    public String getIsp2p() {
        return isp2p;
    }

    public String getPid() {
        return pid;
    }

    public String getPs() {
        return ps;
    }

    public String getSurl() {
        return surl;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public PlayerDot setAver(String aver) {
        this.aver = aver;
        return this;
    }

    public PlayerDot setCdn(String cdn) {
        this.cdn = cdn;
        return this;
    }

    public PlayerDot setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public PlayerDot setDid(String did) {
        this.did = did;
        return this;
    }

    public PlayerDot setEc(String ec) {
        this.ec = ec;
        return this;
    }

    public PlayerDot setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public PlayerDot setInterval(String interval) {
        this.interval = interval;
        return this;
    }

    public PlayerDot setIsp2p(String isp2p) {
        this.isp2p = isp2p;
        return this;
    }

    public PlayerDot setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public PlayerDot setPs(String ps) {
        this.ps = ps;
        return this;
    }

    public PlayerDot setSurl(String surl) {
        this.surl = surl;
        return this;
    }

    public PlayerDot setType(String type) {
        this.type = type;
        return this;
    }

    public PlayerDot setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public PlayerDot setVid(String vid) {
        this.vid = vid;
        return this;
    }
}
