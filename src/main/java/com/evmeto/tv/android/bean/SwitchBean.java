/*
 * Holds the server's feature switches and small settings, which Gson fills from JSON and which can
 * be passed around through Java serialization. Most values stay as raw strings, and any meaning is
 * decided by the code that reads them. Each @SerializedName gives the JSON key, which often
 * differs from the Java field name. Two nested beans carry grouped values, and a list of
 * AppaServerInfo comes from a key that contains slashes. The only logic is getApplyAnchorH5Switch,
 * which turns the applyAnchorH5 string into a boolean.
 */
package com.evmeto.tv.android.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.evmeto.xl.douyutv.bean.AppaServerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Gson matches on the annotation value, not on the field name. A field can be renamed freely, but
 * editing an annotation string stops that value from being parsed.
 */
@Deprecated
public class SwitchBean implements Serializable{
    //region{fields}

    public static final String RANK_ON = "1";
    /**
     * The JSON key muteTimeLimit lands in audioExitTime. It is kept as an unparsed string, so
     * callers must convert it and handle null themselves.
     */
    @SerializedName("muteTimeLimit")
    private String audioExitTime;
    @SerializedName("fansbadgeMaxCnt")
    private String fansMaxCnt;
    @SerializedName("liveHomeSwitch")
    private String liveHomeSwitch;
    /**
     * The JSON key isRatio is read into a float. If the key is missing, the field stays at the
     * primitive default of 0.0f, not null.
     */
    @SerializedName("isRatio")
    private float dnsupload;
    @SerializedName("vivoADSwitch")
    private String vivoADSwitch;
    @SerializedName("siteMsg")
    private String siteMsg;
    /**
     * Gson builds this bean through its implicit no-arg constructor, so the initializer runs first
     * and "30" survives when the key is absent. An explicit JSON null still replaces it with null.
     */
    @SerializedName("lbsRefresh")
    private String lbsRefresh = "30";
    @SerializedName("videoSwitch")
    private String videoSwitch;
    @SerializedName("yumall")
    private Yumall yumall;
    @SerializedName("mgliveCate")
    private MgliveCateBean mgliveCate;
    /**
     * Defaults to "0", the same value as HIDE_NEW_GAME_DOT, so a response without newGame reads as
     * the hide state.
     */
    @SerializedName("newGame")
    private String newGame = "0";
    @SerializedName("rank")
    private String rank;
    @SerializedName("athenaFreq")
    private String sendMessageAlthenaFreq;
    @SerializedName("applyAnchorH5")
    private String applyAnchorH5;
    @SerializedName("guildSwitch")
    private String guildSwitch;
    @SerializedName("ownerLiveSetSwitch")
    private String ownerLiveSetSwitch;//自己的播主，直播提示的开关(展示设置直播)
    @SerializedName("expressActSwitch")
    private String expressActSwitch;//快速开播 开关
    @SerializedName("log")
    private String errorLogSwitch;//异常日志 开关
    @SerializedName("speech")
    private String audioSwitch;
    @SerializedName("liveSocialSwitch")
    private String liveSocialSwitch;
    @SerializedName("shootHelperSwitch")
    private String shootHelperSwitch; //录像直播开关
    @SerializedName("newAdSwitch")
    private String newAdSwitch;
    /**
     * Gson treats the slashes as part of a single flat key name, not as a path into nested
     * objects. The list is null when the key is absent.
     */
    @SerializedName("common/barrage/server")
    private List<AppaServerInfo> appaServerInfos; //弹幕连接地址

    //endregion

    public String getNewAdSwitch() {
        return newAdSwitch;
    }

    public void setNewAdSwitch(String newAdSwitch) {
        this.newAdSwitch = newAdSwitch;
    }

    public String getApplyAnchorH5() {
        return applyAnchorH5;
    }

    public void setApplyAnchorH5(String applyAnchorH5) {
        this.applyAnchorH5 = applyAnchorH5;
    }

    public String getGuildSwitch() {
        return guildSwitch;
    }

    public void setGuildSwitch(String guildSwitch) {
        this.guildSwitch = guildSwitch;
    }

    public String getSendMessageAlthenaFreq() {
        return sendMessageAlthenaFreq;
    }

    public void setSendMessageAlthenaFreq(String sendMessageAlthenaFreq) {
        this.sendMessageAlthenaFreq = sendMessageAlthenaFreq;
    }

    public String getLiveSocialSwitch() {
        return liveSocialSwitch;
    }

    public void setLiveSocialSwitch(String liveSocialSwitch) {
        this.liveSocialSwitch = liveSocialSwitch;
    }

    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getSiteMsg() {
        return siteMsg;
    }

    public void setSiteMsg(String siteMsg) {
        this.siteMsg = siteMsg;
    }

    public String getVivoADSwitch() {
        return vivoADSwitch;
    }

    public void setVivoADSwitch(String vivoADSwitch) {
        this.vivoADSwitch = vivoADSwitch;
    }

    public String getLbsRefresh() {
        return lbsRefresh;
    }

    public void setLbsRefresh(String lbsRefresh) {
        this.lbsRefresh = lbsRefresh;
    }

    public String getLiveHomeSwitch() {
        return liveHomeSwitch;
    }

    public void setLiveHomeSwitch(String liveHomeSwitch) {
        this.liveHomeSwitch = liveHomeSwitch;
    }

    public String getNewGame() {
        return newGame;
    }

    public void setNewGame(String newGame) {
        this.newGame = newGame;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getFansMaxCnt() {
        return fansMaxCnt;
    }

    public String getAudioSwitch() {
        return audioSwitch;
    }

    public void setAudioSwitch(String audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public void setFansMaxCnt(String fansMaxCnt) {
        this.fansMaxCnt = fansMaxCnt;
    }

    public String getAudioExitTime() {
        return audioExitTime;
    }

    public void setAudioExitTime(String audioExitTime) {
        this.audioExitTime = audioExitTime;
    }

    public Yumall getYumall() {
        return yumall;
    }

    public void setYumall(Yumall yumall) {
        this.yumall = yumall;
    }

    public MgliveCateBean getMgliveCate() {
        return mgliveCate;
    }

    public void setMgliveCate(MgliveCateBean mgliveCate) {
        this.mgliveCate = mgliveCate;
    }

    public String getOwnerLiveSetSwitch() {
        return ownerLiveSetSwitch;
    }

    public void setOwnerLiveSetSwitch(String ownerLiveSetSwitch) {
        this.ownerLiveSetSwitch = ownerLiveSetSwitch;
    }

    /**
     * Static accessor for a constant declared further down. Compile-time constants are inlined, so
     * their order in the class does not matter.
     */
    public static String getShowNewGameDot() {
        return SHOW_NEW_GAME_DOT;
    }

    public String getExpressActSwitch() {
        return expressActSwitch;
    }

    public void setExpressActSwitch(String expressActSwitch) {
        this.expressActSwitch = expressActSwitch;
    }

    public String getErrorLogSwitch() {
        return errorLogSwitch;
    }

    public void setErrorLogSwitch(String errorLogSwitch) {
        this.errorLogSwitch = errorLogSwitch;
    }

    public String getShootHelperSwitch() {
        return shootHelperSwitch;
    }

    public void setShootHelperSwitch(String shootHelperSwitch) {
        this.shootHelperSwitch = shootHelperSwitch;
    }

    public float getDnsupload() {
        return dnsupload;
    }

    public void setDnsupload(float dnsupload) {
        this.dnsupload = dnsupload;
    }

    public List<AppaServerInfo> getAppaServerInfos() {
        return appaServerInfos;
    }

    public void setAppaServerInfos(List<AppaServerInfo> appaServerInfos) {
        this.appaServerInfos = appaServerInfos;
    }

    /**
     * Covers most fields but leaves out applyAnchorH5, guildSwitch, liveSocialSwitch, newAdSwitch
     * and appaServerInfos, so those values do not show up in logged output.
     */
    @Override
    public String toString() {
        return "SwitchBean{" +
                "videoSwitch='" + videoSwitch + '\'' +
                ", siteMsg='" + siteMsg + '\'' +
                ", liveHomeSwitch='" + liveHomeSwitch + '\'' +
                ", vivoADSwitch='" + vivoADSwitch + '\'' +
                ", lbsRefresh='" + lbsRefresh + '\'' +
                ", newGame='" + newGame + '\'' +
                ", rank='" + rank + '\'' +
                ", fansMaxCnt='" + fansMaxCnt + '\'' +
                ", audioSwitch='" + audioSwitch + '\'' +
                ", audioExitTime='" + audioExitTime + '\'' +
                ", yumall=" + yumall +
                ", mgliveCate=" + mgliveCate +
                ", ownerLiveSetSwitch='" + ownerLiveSetSwitch + '\'' +
                ", expressActSwitch='" + expressActSwitch + '\'' +
                ", errorLogSwitch='" + errorLogSwitch + '\'' +
                ", sendMessageAlthenaFreq='" + sendMessageAlthenaFreq + '\'' +
                ", shootHelperSwitch='" + shootHelperSwitch + '\'' +
                ", dnsupload='" + dnsupload + '}';
    }

    /**
     * SHOW_NEW_GAME_DOT and HIDE_NEW_GAME_DOT are the two string values paired with the newGame
     * field.
     */
    public static final String SHOW_NEW_GAME_DOT = "1";
    public static final String HIDE_NEW_GAME_DOT = "0";


    /**
     * Only an exact "0" turns this off. For example, null gives true because
     * TextUtils.equals(null, "0") is false, and "1" or "" also give true.
     */
    public boolean getApplyAnchorH5Switch() {
        return !TextUtils.equals(applyAnchorH5, "0");
    }

    /**
     * A static nested bean, so Gson can build it without an outer instance. Either list is null
     * when its key is missing from the response.
     */
    public static class MgliveCateBean implements Serializable {
        @SerializedName("cate1")
        private List<String> cate1;
        @SerializedName("cate2")
        private List<String> cate2;

        public List<String> getCate1() {
            return cate1;
        }

        public void setCate1(List<String> cate1) {
            this.cate1 = cate1;
        }

        public List<String> getCate2() {
            return cate2;
        }

        public void setCate2(List<String> cate2) {
            this.cate2 = cate2;
        }

        @Override
        public String toString() {
            return "MgliveCateBean{" +
                    "cate1=" + cate1 +
                    ", cate2=" + cate2 +
                    '}';
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing SwitchBean.
     * Building one by hand needs outer.new Yumall(), and Java serialization writes the outer bean
     * along with it. Both values stay strings.
     */
    public class Yumall implements Serializable {
        @SerializedName("isOpen")
        String isOpen;
        @SerializedName("host")
        String host;

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
