/*
 * Holds one room's ranking-event state as strings. The constructor copies a server map into the
 * fields key by key, and three updateData overloads later merge partial updates from other message
 * beans into the same instance. The AnurkBean and AnndayBean merges keep the stored value when the
 * incoming one is null, blank or the text "null". The AnultpBean merge overwrites its four fields
 * outright. Getters turn a null field into "", so callers never get null through them, but
 * toString prints the raw fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnusumBean extends Response implements Serializable {
    private String schd = "";//赛程赛制(schedule)
    private String day = "";//天数
    private String dsc = "";//当天的描述
    private String didx = "";//当天的指标值
    private String dgap = "";//当天的指标差距
    private String hidx = "";//当前的指标值
    private String hgap = "";//当前的指标差距
    private String dayrid = "";//天下第一房间号
    private String daynkn = "";//天下第一昵称
    private String dayic = "";//天下第一头像

    private String hrid = "";//当前房间号
    private String hnkn = "";//当前房间昵称
    private String hic = "";//当前房间头像
    private String hrct = "";//当前指标排名

    private String ltbuf = "";//预选赛获得的通道buf

    private String isin1 = "";//是否进入预选赛(1:是预选赛，0:不是)
    private String kody = "";//战队组头像
    private String isin11 = "";//是否为竞猜主播(1:是，0:不是)
    private String titl = "";//身份标题(1:top20稳进,2:冲击排名)

    public static final int STAGE1_ENTER = 1;//入预选赛和总决赛
    public static final int STAGE1_OUT = 0;//没入预选赛和总决赛

    public static final int STAGE2_NOTOUT = 0;
    public static final int STAGENEXT_ENTER = 1;
    public static final int IN_SELECTED_COMPET = 1;//直推赛
    public static final int IN_KNOCKOUT_COMPET = 2;//复合制淘汰赛
    public static final int IN_REVIEW = 3;//公测
    public static final int TITLE_BEST = 1;//top20稳进
    public static final int TITLE_GOOD = 2;//冲击排名

    /**
     * mType is set after the Response constructor runs, and then parseInfo runs. A null map leaves
     * every field at its "" default because parseInfo returns early.
     */
    public AnusumBean(HashMap<String, String> objHashMap) {
        super(objHashMap);
        mType = Type.ANUSUM;
        parseInfo(objHashMap);
    }

    /**
     * True for null, for empty or whitespace-only text, and for "null" in any letter case with or
     * without surrounding whitespace. For example, " NULL " and "   " both count as null, while
     * "0" does not.
     */
    private static boolean isStrNull(String paramStr) {
        return paramStr == null || "null".equals(paramStr.toLowerCase()) || "".equals(paramStr.toLowerCase()) ||
                (paramStr.trim().length() == 0) || "null".equals(paramStr.trim().toLowerCase());
    }

    /**
     * Each getter maps a null field to "". This matters after parseInfo, because a key absent from
     * the map stores null.
     */
    public String getDay() {
        return day == null ? "" : day;
    }

    public String getDayic() {
        return dayic == null ? "" : dayic;
    }

    public String getDaynkn() {
        return daynkn == null ? "" : daynkn;
    }

    public String getDayrid() {
        return dayrid == null ? "" : dayrid;
    }

    public String getDgap() {
        return dgap == null ? "" : dgap;
    }

    public String getDidx() {
        return didx == null ? "" : didx;
    }

    public String getDsc() {
        return dsc == null ? "" : dsc;
    }

    public String getHgap() {
        return hgap == null ? "" : hgap;
    }

    public String getHic() {
        return hic == null ? "" : hic;
    }

    public String getHidx() {
        return hidx == null ? "" : hidx;
    }

    public String getHnkn() {
        return hnkn == null ? "" : hnkn;
    }

    public String getHrct() {
        return hrct == null ? "" : hrct;
    }

    public String getHrid() {
        return hrid == null ? "" : hrid;
    }

    public String getIsin1() {
        return isin1 == null ? "" : isin1;
    }

    public String getIsin11() {
        return isin11 == null ? "" : isin11;
    }

    public String getKody() {
        return kody == null ? "" : kody;
    }

    public String getLtbuf() {
        return ltbuf == null ? "" : ltbuf;
    }

    public String getSchd() {
        return schd == null ? "" : schd;
    }

    public String getTitl() {
        return titl == null ? "" : titl;
    }

    /**
     * Copies each key straight into its field with no filtering. A key missing from the map
     * replaces the "" default with null, and a literal "null" string is kept as text; the getters
     * hide only the first case.
     */
    protected void parseInfo(HashMap<String, String> data) {
        if (data == null) {
            return;
        }

        setSchd(data.get("schd"));
        setDay(data.get("day"));
        setDsc(data.get("dsc"));
        setDidx(data.get("didx"));
        setDgap(data.get("dgap"));
        setHidx(data.get("hidx"));
        setHgap(data.get("hgap"));
        setDayrid(data.get("dayrid"));
        setDaynkn(data.get("daynkn"));
        setDayic(data.get("dayic"));
        setHrid(data.get("hrid"));
        setHnkn(data.get("hnkn"));
        setHic(data.get("hic"));
        setHrct(data.get("hrct"));
        setLtbuf(data.get("ltbuf"));
        setIsin1(data.get("isin1"));
        setKody(data.get("kody"));
        setIsin11(data.get("isin11"));
        setTitl(data.get("titl"));

    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayic(String dayic) {
        this.dayic = dayic;
    }

    public void setDaynkn(String daynkn) {
        this.daynkn = daynkn;
    }

    public void setDayrid(String dayrid) {
        this.dayrid = dayrid;
    }

    public void setDgap(String dgap) {
        this.dgap = dgap;
    }

    public void setDidx(String didx) {
        this.didx = didx;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public void setHgap(String hgap) {
        this.hgap = hgap;
    }

    public void setHic(String hic) {
        this.hic = hic;
    }

    public void setHidx(String hidx) {
        this.hidx = hidx;
    }

    public void setHnkn(String hnkn) {
        this.hnkn = hnkn;
    }

    public void setHrct(String hrct) {
        this.hrct = hrct;
    }

    public void setHrid(String hrid) {
        this.hrid = hrid;
    }

    public void setIsin1(String isin1) {
        this.isin1 = isin1;
    }

    public void setIsin11(String isin11) {
        this.isin11 = isin11;
    }

    public void setKody(String kody) {
        this.kody = kody;
    }

    public void setLtbuf(String ltbuf) {
        this.ltbuf = ltbuf;
    }

    public void setSchd(String schd) {
        this.schd = schd;
    }

    public void setTitl(String titl) {
        this.titl = titl;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null field shows as null here even though its getter returns
        // "".
        return "AnusumBean{" +
                "schd='" + schd + '\'' +
                ", day='" + day + '\'' +
                ", dsc='" + dsc + '\'' +
                ", didx='" + didx + '\'' +
                ", dgap='" + dgap + '\'' +
                ", hidx='" + hidx + '\'' +
                ", hgap='" + hgap + '\'' +
                ", dayrid='" + dayrid + '\'' +
                ", daynkn='" + daynkn + '\'' +
                ", dayic='" + dayic + '\'' +
                ", hrid='" + hrid + '\'' +
                ", hnkn='" + hnkn + '\'' +
                ", hic='" + hic + '\'' +
                ", hrct='" + hrct + '\'' +
                ", ltbuf='" + ltbuf + '\'' +
                ", isin1='" + isin1 + '\'' +
                ", kody='" + kody + '\'' +
                ", isin11='" + isin11 + '\'' +
                ", titl='" + titl + '\'' +
                '}';
    }

    /**
     * Merges only dsc, didx, dgap, hidx and hgap. Each incoming value replaces the stored one only
     * if isStrNull rejects it. For example, a didx of "null" leaves the previous didx in place,
     * while a dgap of "0" replaces it.
     */
    public void updateData(AnurkBean anurkData) {
        if (anurkData == null) {
            return;
        }
        if (!isStrNull(anurkData.getDsc())) {
            setDsc(anurkData.getDsc());
        }
        if (!isStrNull(anurkData.getDidx())) {
            setDidx(anurkData.getDidx());
        }
        if (!isStrNull(anurkData.getDgap())) {
            setDgap(anurkData.getDgap());
        }
        if (!isStrNull(anurkData.getHidx())) {
            setHidx(anurkData.getHidx());
        }
        if (!isStrNull(anurkData.getHgap())) {
            setHgap(anurkData.getHgap());
        }

    }

    /**
     * Overwrites hrid, hnkn, hic and hrct with no isStrNull check, so a missing value in
     * anultpData clears the field and its getter then yields "". The source getters are getNkn and
     * getIc, not getHnkn and getHic.
     */
    public void updateData(AnultpBean anultpData) {
        if (anultpData == null) {
            return;
        }
        setHrid(anultpData.getHrid());
        setHnkn(anultpData.getNkn());
        setHic(anultpData.getIc());
        setHrct(anultpData.getHrct());
    }

    /**
     * schd, day, dayic, daynkn and dayrid are merged for any room. isin1, isin11, kody and titl
     * are merged only for the matching room.
     */
    public void updateData(String roomId, AnndayBean anndayData) {
        if (anndayData == null) {
            return;
        }
        if (!isStrNull(anndayData.getSchd())) {
            setSchd(anndayData.getSchd());
        }
        if (!isStrNull(anndayData.getDay())) {
            setDay(anndayData.getDay());
        }
        if (!isStrNull(anndayData.getDayic())) {
            setDayic(anndayData.getDayic());
        }
        // This check uses TextUtils.isEmpty instead of isStrNull, so a nickname that is only
        // whitespace or the text "null" is still stored. Only null or "" is skipped here.
        if (!TextUtils.isEmpty(anndayData.getDaynkn())) {
            setDaynkn(anndayData.getDaynkn());
        }
        if (!isStrNull(anndayData.getDayrid())) {
            setDayrid(anndayData.getDayrid());
        }
        // equals is called on the caller's roomId. A null roomId skips the block, and a null rid
        // from anndayData simply fails the match.
        if (roomId != null && roomId.equals(anndayData.getRid())) {
            if (!isStrNull(anndayData.getIsin1())) {
                setIsin1(anndayData.getIsin1());
            }
            if (!isStrNull(anndayData.getIsin11())) {
                setIsin11(anndayData.getIsin11());
            }
            if (!isStrNull(anndayData.getKody())) {
                setKody(anndayData.getKody());
            }
            if (!isStrNull(anndayData.getTitl())) {
                setTitl(anndayData.getTitl());
            }
        }

    }

}
