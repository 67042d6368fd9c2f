/*
 * Carries a ranked-contest result for the previous day: schedule, day, stage state, PK result, win
 * and loss values, ev and last rank. The map constructor tags it as NOVDAY and copies eight keys
 * straight from the map in parseInfo. The string constants give the code values the fields are
 * compared against. There is no no-arg constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 排位赛-昨日排名
 *
 */

public class NovdayBean extends Response implements Serializable {

    /**
     * Each field starts as "", but parseInfo stores msg.get results directly. A key missing from a
     * non-null map therefore leaves that field null, not "".
     */
    private String sch = "";
    private String day = "";
    private String stas = "";
    private String pkres = "";
    private String win = "";
    private String los = "";
    private String ev = "";
    private String lstrank = "";

    /**
     * The constants come in groups that reuse the same values. For example, "1" is STAGE_RANK,
     * RANK_COMPT_WIN and PK_RESULT_WIN, so compare a field only against the group meant for it.
     * Use String.equals, since all the values are strings.
     */
    public static final String STAGE_RANK = "1"; //排位赛
    public static final String STAGE_PK = "2"; //交换赛
    public static final String STAGE_SPRINT = "3"; //冲刺赛
    public static final String STAGE_REVIEW = "4"; //复盘赛
    public static final String TOP_10_WINNER = "5";   // 前 10 名

    public static final String SPRINT_COMPT_LOSE = "3"; //冲刺赛出局
    public static final String RANK_COMPT_WIN = "1"; //排位赛晋级
    public static final String RANK_COMPT_LOSE = "2"; //排位赛淘汰

    public static final String PK_RESULT_WIN = "1";  //交换赛晋级
    public static final String PK_RESULT_LOSE = "2"; // 交换赛淘汰
    public static final String PK_RESULT_DRAW = "3"; // 交换赛平局
    public static final String INCOMPTING = "0";//无pk结果（未参与比赛）

    public NovdayBean(HashMap<String, String> msg) {
        super(msg);
        mType = Type.NOVDAY;
        // Runs after mType is set, so the object is already tagged when the fields are filled.
        parseInfo(msg);
    }

    /**
     * A null map returns at once and keeps all eight "" defaults. Otherwise each key is read
     * independently, so the order of the setter calls does not matter.
     */
    private void parseInfo(HashMap<String, String> msg) {
        if (msg == null) {
            return;
        }
        setSch(msg.get("sch"));
        setDay(msg.get("day"));
        setPkres(msg.get("pkres"));
        setStas(msg.get("stas"));
        setLstrank(msg.get("lstrank"));
        setWin(msg.get("win"));
        setLos(msg.get("los"));
        setEv(msg.get("ev"));
    }

    public String getDay() {
        return day;
    }

    public String getEv() {
        return ev;
    }

    public String getLos() {
        return los;
    }

    public String getLstrank() {
        return lstrank;
    }

    public String getPkres() {
        return pkres;
    }

    public String getSch() {
        return sch;
    }

    public String getStas() {
        return stas;
    }

    public String getWin() {
        return win;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public void setLos(String los) {
        this.los = los;
    }

    public void setLstrank(String lstrank) {
        this.lstrank = lstrank;
    }

    public void setPkres(String pkres) {
        this.pkres = pkres;
    }

    public void setSch(String sch) {
        this.sch = sch;
    }

    public void setStas(String stas) {
        this.stas = stas;
    }

    public void setWin(String win) {
        this.win = win;
    }

    @Override
    public String toString() {
        return "NovdayBean{" +
                "sch='" + sch + '\'' +
                ", day='" + day + '\'' +
                ", pkres='" + pkres + '\'' +
                ", stas='" + stas + '\'' +
                ", lstrank='" + lstrank + '\'' +
                ", win='" + win + '\'' +
                ", los='" + los + '\'' +
                ", ev='" + ev + '\'' +
                '}';
    }
}
