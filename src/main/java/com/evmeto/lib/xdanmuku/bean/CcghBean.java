/*
 * Holds one live-status message of type CCGH, read from a map of string keys to string values: the
 * constructor passes the map to Response, sets the type, then copies the cong, lthrk and hour
 * values into fields. STATUS_START and STATUS_END are the two cong values that callers can compare
 * against.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class CcghBean extends Response implements Serializable{
    public static final String STATUS_END = "0";
    public static final String STATUS_START = "1";

    private String cong = "";//直播状态 cong 等于1的时候开始直播，等于0的时候停止
    private String lthrk = "";//主播停止直播时间
    private String hour = "";//主播直播的时间


    public CcghBean (HashMap<String,String> map){
        super(map);
        mType = Response.Type.CCGH;
        parseInfo(map);
    }

    /**
     * A null map returns early and the empty-string defaults stay. Otherwise a key that is absent
     * from the map sets its field to null, replacing the empty default.
     */
    private void parseInfo(HashMap<String,String> map) {
        if(map == null)
            return;

        setCong(map.get("cong"));
        setLthrk(map.get("lthrk"));
        setHour(map.get("hour"));
    }

    public String getCong() {
        return cong;
    }

    public String getHour() {
        return hour;
    }

    public String getLthrk() {
        return lthrk;
    }

    public void setCong(String cong) {
        this.cong = cong;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setLthrk(String lthrk) {
        this.lthrk = lthrk;
    }

    @Override
    public String toString() {
        return "CcghBean{" +
                "cong='" + cong + '\'' +
                "lthrk='" + lthrk + '\'' +
                "hour='" + hour + '\'' +
                '}';
    }
}
