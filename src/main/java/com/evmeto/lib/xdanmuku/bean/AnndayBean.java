/*
 * Response subtype tagged Type.ANNDAY with ten string fields. The constructor's parseInfo reads
 * them from the map under keys equal to the field names, after super(map) and the type tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class AnndayBean extends Response implements Serializable {

    private String schd = "";
    private String day = "";
    private String dayrid = "";
    private String daynkn = "";
    private String dayic = "";
    private String rid = "";                        /**直播间id号**/
    private String isin1 = "";
    private String kody = "";
    private String isin11 = "";
    private String titl = "";

    public AnndayBean(HashMap<String, String> map) {

        super(map);
        mType = Type.ANNDAY;

        parseInfo(map);

    }

    private void parseInfo(HashMap<String, String> map){
        // A null map leaves every field at "".
        if(map == null){
            return;
        }

        // A missing key makes map.get return null, which replaces the "" default; for example, a
        // map without "titl" leaves getTitl() returning null.
        setSchd(map.get("schd"));
        setDay(map.get("day"));
        setDayrid(map.get("dayrid"));
        setDaynkn(map.get("daynkn"));
        setDayic(map.get("dayic"));
        setRid(map.get("rid"));
        setIsin1(map.get("isin1"));
        setKody(map.get("kody"));
        setIsin11(map.get("isin11"));
        setTitl(map.get("titl"));
    }

    public String getDay() {
        return day;
    }

    public String getDayic() {
        return dayic;
    }

    public String getDaynkn() {
        return daynkn;
    }

    public String getDayrid() {
        return dayrid;
    }

    public String getIsin1() {
        return isin1;
    }

    public String getIsin11() {
        return isin11;
    }

    public String getKody() {
        return kody;
    }

    public String getRid() {
        return rid;
    }

    public String getSchd() {
        return schd;
    }

    public String getTitl() {
        return titl;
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

    public void setIsin1(String isin1) {
        this.isin1 = isin1;
    }

    public void setIsin11(String isin11) {
        this.isin11 = isin11;
    }

    public void setKody(String kody) {
        this.kody = kody;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSchd(String schd) {
        this.schd = schd;
    }

    public void setTitl(String titl) {
        this.titl = titl;
    }

    /**
     * Lists all ten fields in declaration order.
     */
    @Override
    public String toString() {
        return "AnndayBean{" +
                "schd='" + schd + '\'' +
                ", day='" + day + '\'' +
                ", dayrid='" + dayrid + '\'' +
                ", daynkn='" + daynkn + '\'' +
                ", dayic='" + dayic + '\'' +
                ", rid='" + rid + '\'' +
                ", isin1='" + isin1 + '\'' +
                ", kody='" + kody + '\'' +
                ", isin11='" + isin11 + '\'' +
                ", titl='" + titl + '\'' +
                '}';
    }
}
