/*
 * Holds one member-info response in which every value, numeric ones included, is kept as a string,
 * and derives noble (贵族) status and remaining noble days from those strings when asked. The map
 * constructor lets Response take the map first, then tags the bean with Type.MEMBERINFORES and
 * hands itself and the map to MessagePack.getMemberInfoResBean. The no-arg constructor only sets
 * the tag and leaves every field at its default for the setters to fill. The noble checks read nl,
 * npl and nobleCard. The day helpers turn the expiry seconds in nets into remaining days, then
 * into a 1–7 level through getDrawableLevel. boxList is the one list that grows in place, through
 * addBoxList, and its getter returns it live.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberInfoResBean extends Response implements Serializable {

    /**
     * These are string codes, so compare them with equals. The default of speakOnlyFansFlag, "0",
     * matches SPEAK_ONLY_FANS_UNABLE, so a bean that was never filled reads as having no fans-only
     * restriction.
     */
    public static final String SPEAK_ONLY_FANS_ENABLE = "1";//仅粉丝可以发言
    public static final String SPEAK_ONLY_FANS_UNABLE = "0";//仅粉丝不可以发言
    public static final String FINISHED_MISSION = "2";//完成任务
    public static final String UNFINISHED_MISSION = "1";//未完成
    public static final String FINISHED_MISSION_SEND_AGAIN = "3";//完成任务重新发

    public static final String HAVE_NOBLE_DANMU_RIGHT = "1";//有贵族弹幕权限
    public static final String NOT_HAVE_NOBLE_DANMU_RIGHT = "0";//没有贵族弹幕权限

    /**
     * Every scalar field is a String that defaults to "" (or "0" for the noble fields below), so a
     * getter returns null only after a setter has stored null.
     */
    private String silver = "";//银灯牌数量
    private String gold = "";//金灯牌数量
    private String weight = "";//体重
    private String exp = "";//经验值
    private String level = "";//等级
    private String up_need = "";//升级
    private String fans_count = "";//粉丝数

    private String cwgid = "";
    private String ngb = "";// 有贵族权限时 贵族高级弹幕
    private String ngets = "";
    private String speakOnlyFansFlag = "0";// 是否只允许粉丝发弹幕

    /**
     * This field has no initializer and stays null until setListLight is called; getListLight
     * hides that by returning a fresh empty list instead.
     */
    private List<NbscBean> listLight;
    //领取宝箱消息
    private ArrayList<GiftBroadcastBean> boxList = new ArrayList<>();
    // 横幅前三跑道全服直播间喷屏消息
    private ArrayList<GiftBroadcastBean> giftBannerList;

    private String fl = ""; // FansStatus 审核组使用的粉丝牌功能
    private String cm = ""; // GroupPropertySet 群管设置

    private String asc = "";// 管道信息
    private String ads = "";
    private String rc = ""; // RubbishStatus 是否是垃圾用户

    /**
     * The "0" defaults matter. isNoble and isInTermOfProtection read "0" and "" alike as false.
     * With nets = "0", getNobleLeftDay comes out strongly negative because the epoch is long past,
     * and getNobleWeakTipDay maps that to its fallback of 7.
     */
    private String nl = "0";// 贵族等级
    private String npl = "0";//贵族推流保护期状态提醒，其值非零 显示弹窗
    private String npts = "0"; // 贵族生效时间
    private String nets = "0"; // 贵族过期时间（秒）
    private String ih = "";
    private String onl = "";
    private String onets = "";
    private String crnc = "";
    private String oExp = "";
    private String oLev = "";
    private String oMinexp = "";
    private String oUpexp = "";

    /**
     * This field has no initializer, so getNobleBannerList returns null until setNobleBannerList
     * is called.
     */
    private ArrayList<NobleBannerBean> nobleBannerList;// 弹幕贵族横幅

    private String rafst = "";
    private String rafst_v2 = ""; // 跑道样式
    private String raft = "";

    private String rafid = "";
    private String rafgid = "";

    private String rafstt = "";    // 流时间
    private String rafnt = "";     // 次数
    private String rafet = "";

    private String brafsgc = "";
    private String rafgc = "";
    private String rafmc = "";
    private String rafcc = "";
    private String rafdgc = "";

    /**
     * isNobleCard returns true for any non-empty value here other than "0".
     */
    private String nobleCard = "";      // 贵族卡

    /**
     * Field initializers run after super(map) returns, so the defaults above are in place before
     * MessagePack is called, and any field it leaves alone keeps its default. mType is assigned
     * before that call.
     */
    public MemberInfoResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MEMBERINFORES;
        MessagePack.getMemberInfoResBean(this, map);
    }

    /**
     * Creates an empty bean tagged MEMBERINFORES with every field at its default, to be filled
     * through the setters.
     */
    public MemberInfoResBean() {
        mType = Type.MEMBERINFORES;
    }

    /**
     * Appends to the existing list instead of replacing it, so repeated calls pile up entries and
     * keep duplicates. A null argument throws NullPointerException from ArrayList.addAll.
     */
    public void addBoxList(ArrayList<GiftBroadcastBean> boxListAdd) {
        this.boxList.addAll(boxListAdd);
    }

    /**
     * Returns the remaining noble days as a float. nets is read as expiry seconds, scaled to
     * milliseconds, and the current time is subtracted; the result is divided by 86,400,000 ms per
     * day to four decimals, rounding half up. Example: nets set 302,400 seconds past now gives
     * 302,400,000 / 86,400,000 = 3.5. Empty or null nets returns 0, and an expiry in the past
     * gives a negative value. A non-numeric nets makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public float getNobleLeftDay() {
        if (TextUtils.isEmpty(nets))
            return 0;
        return new BigDecimal(nets).multiply(new BigDecimal(1000)).subtract(new BigDecimal(System.currentTimeMillis()))
                .divide(new BigDecimal(86400000L), 4, BigDecimal.ROUND_HALF_UP)
                .floatValue();

    }

    /**
     * nets must be numeric here, because new BigDecimal(nets) runs with no empty check first. The
     * remaining days are rounded to a whole number (half up) and passed as the fallback, so
     * between 0 and 7 days the 1–7 level is returned and otherwise the rounded day count. Example:
     * 3.5 days gives level 4, 10 days gives 10, and an expiry two days ago gives -2.
     */
    public int getNoblePropLeftDay() {
        int leftDay = new BigDecimal(nets).multiply(new BigDecimal(1000)).subtract(new BigDecimal(System.currentTimeMillis()))
                .divide(new BigDecimal(24 * 60 * 60 * 1000L), 0, BigDecimal.ROUND_HALF_UP).intValue();
        return getDrawableLevel(getNobleLeftDay(), leftDay);
    }

    /**
     * Uses the same level mapping with a fixed fallback of 7. An expired noble, an empty nets (0
     * days) and more than 7 days left all return 7; only 0 < days ≤ 7 gives a 1–7 bucket.
     */
    public int getNobleWeakTipDay() {
        return getDrawableLevel(getNobleLeftDay(), 7);
    }

    // 将剩余天数映射为 1~7 的档位，超出范围时返回 defaultLevel
    private int getDrawableLevel(float day, int defaultLevel) {
        // Each bucket is one day wide with its lower edge at x.2: for example, 5.2 ≤ day < 6.2
        // gives 6. The top bucket ends at exactly 7 and the bottom bucket excludes 0. Example:
        // 1.19 gives 1, 1.2 gives 2, and 7.01 or 0 gives the fallback.
        if (day <= 7 && day >= 6.2) {
            return 7;
        } else if (day < 6.2 && day >= 5.2) {
            return 6;
        } else if (day < 5.2 && day >= 4.2) {
            return 5;
        } else if (day < 4.2 && day >= 3.2) {
            return 4;
        } else if (day < 3.2 && day >= 2.2) {
            return 3;
        } else if (day < 2.2 && day >= 1.2) {
            return 2;
        } else if (day < 1.2 && day > 0) {
            return 1;
        } else
            return defaultLevel;
    }

    /**
     * This is a plain string test with no parsing, so "00" or any non-numeric text also counts as
     * having a noble card.
     */
    public boolean isNobleCard() {
        if (!TextUtils.isEmpty(nobleCard) && !"0".equals(nobleCard))
            return true;
        return false;
    }

    /**
     * Like isNobleCard, this compares text rather than numbers, so only null, "" and the exact
     * string "0" count as not noble.
     */
    public boolean isNoble() {
        if (!TextUtils.isEmpty(nl) && !"0".equals(nl))
            return true; //贵族等级大于 0
        return false;
    }

    public boolean isInTermOfProtection() {
        // && binds tighter than ||, so this is true when nl passes the same test as isNoble, or
        // when npl holds any non-empty value other than "0". The timestamps npts and nets are not
        // consulted.
        return !TextUtils.isEmpty(nl) && !"0".equals(nl) || !TextUtils.isEmpty(npl) && !"0".equals(npl);
    }

    public String getCwgid() {
        return cwgid;
    }

    public void setCwgid(String cwgid) {
        this.cwgid = cwgid;
    }


    //    获取是否只允许粉丝发言
    public String getSpeakOnlyFansFlag() {
        return speakOnlyFansFlag;
    }

    public void setSpeakOnlyFansFlag(String speakOnlyFansFlag) {
        this.speakOnlyFansFlag = speakOnlyFansFlag;
    }

    // 审核员专用信息
    public String getFl() { // 设置是否执行粉丝牌功能标识
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    //    审核员专用信息 end
    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    /**
     * Returns the live list, not a copy: whatever the caller changes shows up in this bean and in
     * later addBoxList calls.
     */
    public ArrayList<GiftBroadcastBean> getBoxList() {
        return boxList;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getNpl() {
        return npl;
    }

    public void setNpl(String npl) {
        this.npl = npl;
    }

    public String getNpts() {
        return npts;
    }

    public void setNpts(String npts) {
        this.npts = npts;
    }

    public String getNets() {
        return nets;
    }

    public void setNets(String nets) {
        this.nets = nets;
    }

    public List<NbscBean> getListLight() {
        // Never returns null. When the field is unset, the empty list returned is throwaway, so
        // anything added to it is not stored in this bean.
        if (listLight == null)
            return new ArrayList<>();
        return listLight;
    }

    public void setListLight(List<NbscBean> listLight) {
        this.listLight = listLight;
    }

    public String getIh() {
        return ih;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    public String getOnl() {
        return onl;
    }

    public void setOnl(String onl) {
        this.onl = onl;
    }

    public String getOnets() {
        return onets;
    }

    public void setOnets(String onets) {
        this.onets = onets;
    }

    public String getCrnc() {
        return crnc;
    }

    public void setCrnc(String crnc) {
        this.crnc = crnc;
    }

    public String getoExp() {
        return oExp;
    }

    public void setoExp(String oExp) {
        this.oExp = oExp;
    }

    public String getoLev() {
        return oLev;
    }

    public void setoLev(String oLev) {
        this.oLev = oLev;
    }

    public String getoMinexp() {
        return oMinexp;
    }

    public void setoMinexp(String oMinexp) {
        this.oMinexp = oMinexp;
    }

    public String getoUpexp() {
        return oUpexp;
    }

    public void setoUpexp(String oUpexp) {
        this.oUpexp = oUpexp;
    }

    public String getRafst() {
        return rafst;
    }

    public void setRafst(String rafst) {
        this.rafst = rafst;
    }

    public String getRaft() {
        return raft;
    }

    public void setRaft(String raft) {
        this.raft = raft;
    }

    public String getRafid() {
        return rafid;
    }

    public void setRafid(String rafid) {
        this.rafid = rafid;
    }

    public String getRafgid() {
        return rafgid;
    }

    public void setRafgid(String rafgid) {
        this.rafgid = rafgid;
    }

    public String getRafstt() {
        return rafstt;
    }

    public void setRafstt(String rafstt) {
        this.rafstt = rafstt;
    }

    public String getRafnt() {
        return rafnt;
    }

    public void setRafnt(String rafnt) {
        this.rafnt = rafnt;
    }

    public String getRafet() {
        return rafet;
    }

    public void setRafet(String rafet) {
        this.rafet = rafet;
    }

    public String getBrafsgc() {
        return brafsgc;
    }

    public void setBrafsgc(String brafsgc) {
        this.brafsgc = brafsgc;
    }

    public String getRafgc() {
        return rafgc;
    }

    public void setRafgc(String rafgc) {
        this.rafgc = rafgc;
    }

    public String getRafmc() {
        return rafmc;
    }

    public void setRafmc(String rafmc) {
        this.rafmc = rafmc;
    }

    public String getRafcc() {
        return rafcc;
    }

    public void setRafcc(String rafcc) {
        this.rafcc = rafcc;
    }

    public String getRafdgc() {
        return rafdgc;
    }

    public void setRafdgc(String rafdgc) {
        this.rafdgc = rafdgc;
    }

    public String getNgb() {
        return ngb;
    }

    public void setNgb(String ngb) {
        this.ngb = ngb;
    }

    public String getNgets() {
        return ngets;
    }

    public void setNgets(String ngets) {
        this.ngets = ngets;
    }

    /**
     * May return null; unlike getListLight, there is no empty fallback.
     */
    public ArrayList<NobleBannerBean> getNobleBannerList() {
        return nobleBannerList;
    }

    public void setNobleBannerList(ArrayList<NobleBannerBean> nobleBannerList) {
        this.nobleBannerList = nobleBannerList;
    }

    /**
     * May return null, because giftBannerList has no initializer and is set only through
     * setGiftBannerList.
     */
    public ArrayList<GiftBroadcastBean> getGiftBannerList() {
        return giftBannerList;
    }

    public void setGiftBannerList(ArrayList<GiftBroadcastBean> giftBannerList) {
        this.giftBannerList = giftBannerList;
    }

    public String getNobleCard() {
        return nobleCard;
    }

    public void setNobleCard(String nobleCard) {
        this.nobleCard = nobleCard;
    }

    public String getSilver() {
        return silver;
    }

    public void setSilver(String silver) {
        this.silver = silver;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUp_need() {
        return up_need;
    }

    public void setUp_need(String up_need) {
        this.up_need = up_need;
    }

    public String getFans_count() {
        return fans_count;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    @Override
    public String toString() {
        // listLight, giftBannerList and nobleCard are left out of this text.
        return "MemberInfoResBean{" +
                "silver='" + silver + '\'' +
                ", gold='" + gold + '\'' +
                ", weight='" + weight + '\'' +
                ", exp='" + exp + '\'' +
                ", level='" + level + '\'' +
                ", up_need='" + up_need + '\'' +
                ", fans_count='" + fans_count + '\'' +
                ", cwgid='" + cwgid + '\'' +
                ", speakOnlyFansFlag='" + speakOnlyFansFlag + '\'' +
                ", fl='" + fl + '\'' +
                ", cm='" + cm + '\'' +
                ", asc='" + asc + '\'' +
                ", ads='" + ads + '\'' +
                ", rc='" + rc + '\'' +
                ", nl='" + nl + '\'' +
                ", npl='" + npl + '\'' +
                ", npts='" + npts + '\'' +
                ", nets='" + nets + '\'' +
                ", ih='" + ih + '\'' +
                ", onl='" + onl + '\'' +
                ", onets='" + onets + '\'' +
                ", crnc='" + crnc + '\'' +
                ", oExp='" + oExp + '\'' +
                ", oLev='" + oLev + '\'' +
                ", oMinexp='" + oMinexp + '\'' +
                ", oUpexp='" + oUpexp + '\'' +
                ", rafst='" + rafst + '\'' +
                ", rafst_v2='" + rafst_v2 + '\'' +
                ", raft='" + raft + '\'' +
                ", rafid='" + rafid + '\'' +
                ", rafgid='" + rafgid + '\'' +
                ", rafstt='" + rafstt + '\'' +
                ", rafnt='" + rafnt + '\'' +
                ", rafet='" + rafet + '\'' +
                ", brafsgc='" + brafsgc + '\'' +
                ", rafgc='" + rafgc + '\'' +
                ", rafmc='" + rafmc + '\'' +
                ", rafcc='" + rafcc + '\'' +
                ", rafdgc='" + rafdgc + '\'' +
                ", ngb='" + ngb + '\'' +
                ", ngets='" + ngets + '\'' +
                ", boxList=" + boxList +
                ", nobleBannerList=" + nobleBannerList +
                '}';
    }

    public String getRafst_v2() {
        return rafst_v2;
    }

    public void setRafst_v2(String rafst_v2) {
        this.rafst_v2 = rafst_v2;
    }

}
