/*
 * Turns one message map into seven string fields tagged Type.HHLD, reading each from the key of
 * the same name. Parsing happens here in parseData rather than through MessagePack. Every field
 * starts as the empty string, and that value survives only when the map itself is null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:幸运霸屏 赠送/广播
 */

public class HhldBean extends Response implements Serializable {

    private String hdata = "";
    private String hltc = "";
    private String rs = "";
    private String hlts = "";
    private String bet = "";
    private String turn = "";
    private String cls = "";

    public HhldBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HHLD;

        // Runs after super(data) and after the tag is set, so the fields are filled last.
        parseData(data);
    }

    /**
     * 解析数据，填充数据实体
     *
     * @param d
     */
    private void parseData(HashMap<String, String> d) {
        // A null map leaves all seven fields at "".
        if (d == null) {
            return;
        }

        // HashMap.get returns null for an absent key, so a key missing from a non-null map
        // replaces the "" default with null; for example a map holding only "bet" leaves bet set
        // and the other six fields null.
        setHdata(d.get("hdata"));
        setHltc(d.get("hltc"));
        setRs(d.get("rs"));
        setHlts(d.get("hlts"));
        setBet(d.get("bet"));
        setTurn(d.get("turn"));
        setCls(d.get("cls"));
    }

    public String getBet() {
        return bet;
    }

    public String getCls() {
        return cls;
    }

    public String getHdata() {
        return hdata;
    }

    public String getHltc() {
        return hltc;
    }

    public String getHlts() {
        return hlts;
    }

    public String getRs() {
        return rs;
    }

    public String getTurn() {
        return turn;
    }

    public void setBet(String bet) {
        this.bet = bet;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public void setHdata(String hdata) {
        this.hdata = hdata;
    }

    public void setHltc(String hltc) {
        this.hltc = hltc;
    }

    public void setHlts(String hlts) {
        this.hlts = hlts;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setTurn(String turn) {
        this.turn = turn;
    }

    @Override
    public String toString() {
        return "HhldBean{" +
                "hdata='" + hdata + '\'' +
                ", hltc='" + hltc + '\'' +
                ", rs='" + rs + '\'' +
                ", hlts='" + hlts + '\'' +
                ", bet='" + bet + '\'' +
                ", turn='" + turn + '\'' +
                '}';
    }

}
