/*
 * Reads hour and eid from a message map into string fields tagged Type.HTP5.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description:抽奖
 */

public class Htp5Bean extends Response implements Serializable {

    private String hour = "";
    private String eid = "";

    public Htp5Bean(HashMap<String, String> data) {
        super(data);
        mType = Type.HTP5;

        // Parsing runs after super(data) and the tag assignment.
        parseInfo(data);
    }

    /**
     * 解析其他信息
     *
     * @param data
     */
    private void parseInfo(HashMap<String, String> data) {
        // A null map keeps both fields at "", while a non-null map missing "hour" or "eid" stores
        // null for that field.
        if (data == null) {
            return;
        }

        setHour(data.get("hour"));
        setEid(data.get("eid"));

    }

    public String getEid() {
        return eid;
    }

    public String getHour() {
        return hour;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public String toString() {
        // Values are concatenated inside quotes, so a null field prints as 'null'.
        return "Htp5Bean{" +
                "hour='" + hour + '\'' +
                ", eid='" + eid + '\'' +
                '}';
    }

}
